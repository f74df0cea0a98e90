package com.solbevel.newmaterial.bean;

import java.io.Serializable;

/**
 * 需求广场的需求
 */
public class SquareDemandBean implements Serializable {
    private int demand_id;
    private String title;

    public int getDemand_id() {
        return demand_id;
    }

    public String getTitle() {
        return title;
    }
}
