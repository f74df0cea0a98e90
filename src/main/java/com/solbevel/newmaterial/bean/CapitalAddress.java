package com.solbevel.newmaterial.bean;

public class CapitalAddress {

    public static class Address {
    }
}
