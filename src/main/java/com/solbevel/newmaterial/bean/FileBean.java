/*
 * Holds one attachment's identity, name, extension, path, size, price texts, a template_type and
 * button titles, and is Serializable so it can be passed whole.
 */
package com.solbevel.newmaterial.bean;

import java.io.Serializable;

/**
 * 附件。template_type 决定下载/购买/开通会员按钮的组合
 */
public class FileBean implements Serializable {
    private String id;
    private String file_name;
    private String file_ext;
    private String file_path;
    /**
     * For display divide by 1024 per unit, e.g. 1536000 bytes is 1500 KB or about 1.46 MB.
     */
    private long file_size;// 字节
    /**
     * Prices are Strings here, unlike the doubles in the course detail, so parse before comparing.
     */
    private String price;
    private String vip_price;
    private int template_type;
    private int is_report;
    private String btn1_title;
    private String btn2_title;

    public String getId() {
        return id;
    }

    public String getFile_name() {
        return file_name;
    }

    public String getFile_ext() {
        return file_ext;
    }

    public String getFile_path() {
        return file_path;
    }

    public long getFile_size() {
        return file_size;
    }

    public String getPrice() {
        return price;
    }

    public String getVip_price() {
        return vip_price;
    }

    public int getTemplate_type() {
        return template_type;
    }

    public int getIs_report() {
        return is_report;
    }

    public String getBtn1_title() {
        return btn1_title;
    }

    public String getBtn2_title() {
        return btn2_title;
    }
}
