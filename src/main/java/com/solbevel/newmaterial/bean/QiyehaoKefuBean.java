/*
 * Read-only contact data: a phone string and an image address, both null until filled.
 */
package com.solbevel.newmaterial.bean;

/**
 * 课程客服
 */
public class QiyehaoKefuBean {
    private String mobile;
    private String qr_img;// 微信二维码

    public String getMobile() {
        return mobile;
    }

    public String getQr_img() {
        return qr_img;
    }
}
