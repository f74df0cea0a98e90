package com.solbevel.newmaterial.bean;

public class XChildBean {
}
