/*
 * Serializable bean for one job posting. Plain getters and setters hold its text fields and int
 * codes, and only the image getter does any work. getImg_url turns a relative image path into a
 * full one by putting the server prefix from the NewMaterialApplication singleton in front of it.
 * It then keeps that result in the field, so later reads and toString see the prefixed form.
 */
package com.solbevel.newmaterial.bean;

import com.solbevel.newmaterial.base.NewMaterialApplication;

import java.io.Serializable;

public class TalentInfo implements Serializable {
    /**
     * Like-count is held as a String, not a number, so callers must parse it before doing
     * arithmetic.
     */
    private String zan_num;// 点赞数

    private int id;
    private String title;// 职位
    /**
     * Any other int is stored as is, since nothing here checks the range.
     */
    private int status;// 0 长期招聘  1 急聘
    private String salary;// 薪资范围
    private String dizhi;// 工作地点
    private String company_xingzhi;// 公司性质
    private String major;// 所属专业
    private String img_url;// 寻聘封面
    private String qiye;// 企业
    private String diqu;// 地区
    private String jingyan;// 经验要求
    private String xueli;
    private String xingzhi;// 工作性质
    private String update_time;
    private int sort_id;// 标签类型

    public String getXueli() {
        return xueli;
    }

    public void setXueli(String xueli) {
        this.xueli = xueli;
    }

    public void setZan_num(String zan_num) {
        this.zan_num = zan_num;
    }

    public String getZan_num() {
        return zan_num;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getDizhi() {
        return dizhi;
    }

    public void setDizhi(String dizhi) {
        this.dizhi = dizhi;
    }

    public String getCompany_xingzhi() {
        return company_xingzhi;
    }

    public void setCompany_xingzhi(String company_xingzhi) {
        this.company_xingzhi = company_xingzhi;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    /**
     * A null path is returned as null, and a path starting with "http" is returned unchanged.
     * Anything else, e.g. "/upload/a.jpg", becomes getServerPre() + "/upload/a.jpg". The check is
     * a plain prefix test, so a path like "httpdocs/a.jpg" also counts as already complete.
     */
    public String getImg_url() {
        if(img_url != null && !img_url.startsWith("http")) {
            // The result is assigned back to img_url, so after the first call the raw relative
            // path is no longer kept and only setImg_url can restore it.
            img_url = NewMaterialApplication.getInstance().getServerPre() + img_url;
        }
        return img_url;
    }

    public void setQiye(String qiye) {
        this.qiye = qiye;
    }

    public String getQiye() {
        return qiye;
    }

    public void setDiqu(String diqu) {
        this.diqu = diqu;
    }

    public String getDiqu() {
        return diqu;
    }

    public void setJingyan(String jingyan) {
        this.jingyan = jingyan;
    }

    public String getJingyan() {
        return jingyan;
    }

    public void setXingzhi(String xingzhi) {
        this.xingzhi = xingzhi;
    }

    public String getXingzhi() {
        return xingzhi;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setSort_id(int sort_id) {
        this.sort_id = sort_id;
    }

    public int getSort_id() {
        return sort_id;
    }

    /**
     * Lists only some fields: salary, dizhi, company_xingzhi, major and xueli are left out.
     * img_url shows whatever the field holds at that moment, raw or already prefixed.
     */
    @Override
    public String toString() {
        return "TalentInfo [zan_num=" + zan_num + ", id=" + id
                + ", title=" + title + ", status=" + status + ", img_url="
                + img_url + ", qiye=" + qiye + ", diqu=" + diqu
                + ", jingyan=" + jingyan + ", xingzhi=" + xingzhi
                + ", update_time=" + update_time + ", sort_id=" + sort_id + "]";
    }

}
