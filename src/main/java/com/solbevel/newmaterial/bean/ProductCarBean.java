package com.solbevel.newmaterial.bean;

public class ProductCarBean {

    public static class CarOrder {
    }

    public static class OderGood {
    }
}
