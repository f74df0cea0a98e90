/*
 * Read-only pair of an image address and a username describing who a reward goes to.
 */
package com.solbevel.newmaterial.bean;

/**
 * 打赏对象
 */
public class ShangMessageBean {
    private String shang_img;
    private String shang_username;

    public String getShang_img() {
        return shang_img;
    }

    public String getShang_username() {
        return shang_username;
    }
}
