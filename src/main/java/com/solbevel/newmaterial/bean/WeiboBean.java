package com.solbevel.newmaterial.bean;

public class WeiboBean {

    public class WeiboAlbum {
    }
}
