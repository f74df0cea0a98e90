package com.solbevel.newmaterial.bean;

/**
 * RxBus 通用事件：邀请分享完成后通知刷新
 */
public class CommonEvent {
}
