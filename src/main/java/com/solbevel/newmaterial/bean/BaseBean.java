package com.solbevel.newmaterial.bean;

import java.io.Serializable;

/**
 * 请求入参model的基类，整个对象经AESUtil加密后作为param提交
 */
public class BaseBean implements Serializable {
}
