package com.solbevel.newmaterial.bean;

/**
 * 编辑个人资料更新我的界面
 */
public class UpdateMinePageEvent {// 编辑自己页面
}
