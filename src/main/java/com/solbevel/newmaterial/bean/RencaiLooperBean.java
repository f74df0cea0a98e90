package com.solbevel.newmaterial.bean;

public class RencaiLooperBean {
}
