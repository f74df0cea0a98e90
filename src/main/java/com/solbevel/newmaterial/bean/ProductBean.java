/*
 * Read-only shop item. id, price and origin_price are Strings, so any arithmetic or comparison on
 * the prices needs parsing first.
 */
package com.solbevel.newmaterial.bean;

/**
 * 商城商品，jump_type 为1是团购
 */
public class ProductBean {
    private String id;
    private String title;
    private String img_url;
    private String price;
    private String origin_price;
    /**
     * Int code that reads 0 when the data is absent.
     */
    private int jump_type;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getPrice() {
        return price;
    }

    public String getOrigin_price() {
        return origin_price;
    }

    public int getJump_type() {
        return jump_type;
    }
}
