package com.solbevel.newmaterial.bean;

public class EncyclopediaBean {

    public static class Category {
    }
}
