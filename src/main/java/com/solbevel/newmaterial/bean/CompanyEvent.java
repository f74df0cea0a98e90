package com.solbevel.newmaterial.bean;

/**
 * RxBus 事件：企业信息有变化，企业页重新加载
 */
public class CompanyEvent {
}
