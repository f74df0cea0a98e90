/*
 * One read-only demand entry with an id, title, description and time; Serializable so it can be
 * passed on in serialized form.
 */
package com.solbevel.newmaterial.bean;

import java.io.Serializable;

/**
 * 需求广场的需求
 */
public class SquareDemandBean implements Serializable {
    private int demand_id;
    private String title;
    private String content;// 需求描述
    private String add_time;

    public int getDemand_id() {
        return demand_id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAdd_time() {
        return add_time;
    }
}
