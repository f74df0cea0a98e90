package com.solbevel.newmaterial.bean;

/**
 * RxBus 事件：关闭小视频详情页
 */
public class FinishActivityEvent {
}
