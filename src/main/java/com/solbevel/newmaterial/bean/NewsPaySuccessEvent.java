package com.solbevel.newmaterial.bean;

/**
 * RxBus 事件：新闻付费成功
 */
public class NewsPaySuccessEvent {
}
