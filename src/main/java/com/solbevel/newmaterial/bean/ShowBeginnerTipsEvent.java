package com.solbevel.newmaterial.bean;

/**
 * RxBus 事件：显示新手引导
 */
public class ShowBeginnerTipsEvent {
}
