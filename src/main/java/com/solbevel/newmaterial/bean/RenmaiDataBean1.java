package com.solbevel.newmaterial.bean;

public class RenmaiDataBean1 {
}
