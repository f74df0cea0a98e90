/*
 * The outer class has no members of its own; its nested Address holds one region as an int id and
 * a title.
 */
package com.solbevel.newmaterial.bean;

/**
 * 地区
 */
public class CapitalAddress {
    public static class Address {
        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
