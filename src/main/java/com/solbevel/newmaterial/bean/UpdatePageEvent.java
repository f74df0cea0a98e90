package com.solbevel.newmaterial.bean;

/**
 * 用于发射实现,更新页面数据。
 */
public class UpdatePageEvent {
}
