package com.solbevel.newmaterial.base;

/**
 * 微博模块页面的基类
 */
public abstract class WeiboBaseActivity extends BaseActivity {
}
