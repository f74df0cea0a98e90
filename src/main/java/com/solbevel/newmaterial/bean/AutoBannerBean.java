package com.solbevel.newmaterial.bean;

public class AutoBannerBean {
}
