package com.solbevel.newmaterial.view.delview;

/**
 * 侧滑菜单，由 SwipeMenuCreator 往里加菜单项(目前没有使用方)
 */
public class SwipeMenu {
}
