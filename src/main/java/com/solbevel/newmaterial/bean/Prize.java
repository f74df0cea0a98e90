/*
 * Prize data plus a Bitmap held on the client. The Bitmap field is transient, so Java
 * serialization and Gson with default settings skip it, and it stays null until setPrizeImg is
 * called after the image loads.
 */
package com.solbevel.newmaterial.bean;

import android.graphics.Bitmap;

/**
 * 抽奖奖品，prizeImg 为已加载的图片
 */
public class Prize {
    private int id;
    private String title;
    private String img_url;
    private transient Bitmap prizeImg;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg_url() {
        return img_url;
    }

    public Bitmap getPrizeImg() {
        return prizeImg;
    }

    public void setPrizeImg(Bitmap prizeImg) {
        this.prizeImg = prizeImg;
    }
}
