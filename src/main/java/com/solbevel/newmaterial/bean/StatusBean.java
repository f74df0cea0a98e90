package com.solbevel.newmaterial.bean;

public class StatusBean {
}
