package com.solbevel.newmaterial.view.delview;

/**
 * Implementations add their items to the menu passed in rather than building and returning a new
 * one.
 */
public interface SwipeMenuCreator
{
    /**
     * Called to fill the given swipe menu with its items.
     * @param menu
     */
    void create(SwipeMenu menu);
}
