/*
 * Immutable wrapper around one ActionSheetPicker.PickerType set once in the constructor; null is
 * accepted and stored as given.
 */
package com.solbevel.newmaterial.bean;

import com.solbevel.newmaterial.view.ActionSheetPicker;

/**
 * ActionSheetPicker 的选择器类型（日期/地区）
 */
public class Picker {
    private ActionSheetPicker.PickerType type;

    public Picker(ActionSheetPicker.PickerType type) {
        this.type = type;
    }

    public ActionSheetPicker.PickerType getType() {
        return type;
    }
}
