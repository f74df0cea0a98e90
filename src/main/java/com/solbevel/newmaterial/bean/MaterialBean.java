/*
 * Read-only material card with a title, an image and its pixel size, counters, a type code, review
 * status and a nested company object. Image width and height are plain ints that default to 0, so
 * any aspect ratio computed from them must guard against dividing by zero.
 */
package com.solbevel.newmaterial.bean;

/**
 * 材料。m_type 为材料类型角标
 */
public class MaterialBean {
    private String title;
    private String img_url;
    private int img_width;
    private int img_height;
    private int click;
    private int collect_num;
    private int m_type;
    private int status;// 我的发布：0通过 1待审核 2不通过
    private String remark;// 不通过的原因
    /**
     * Stays null when absent, so calls through getCompany() need a null check.
     */
    private Company company;

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getImg_width() {
        return img_width;
    }

    public int getImg_height() {
        return img_height;
    }

    public int getClick() {
        return click;
    }

    public int getCollect_num() {
        return collect_num;
    }

    public int getM_type() {
        return m_type;
    }

    public int getStatus() {
        return status;
    }

    public String getRemark() {
        return remark;
    }

    public Company getCompany() {
        return company;
    }

    /**
     * Static nested type, so it can be created without a MaterialBean instance; it holds only
     * display strings for the company.
     */
    public static class Company {
        private String company_name;
        private String main_pic;
        private String ruzhu_type_image;

        public String getCompany_name() {
            return company_name;
        }

        public String getMain_pic() {
            return main_pic;
        }

        public String getRuzhu_type_image() {
            return ruzhu_type_image;
        }
    }
}
