/*
 * Holds one button of a dialog described by the server: its label, a color string, a type and an
 * optional jump target. ResponseListener reads these fields to label and color a dialog button and
 * to decide whether a click only closes the dialog or also navigates.
 */
package com.solbevel.newmaterial.http;

import com.solbevel.newmaterial.bean.HomeBanner;

public class ButtonBean implements java.io.Serializable {

    /**
     * btn_text : 取消
     * btn_color : #ffffff
     * btn_type : 0
     */

    private String btn_text;
    /**
     * Passed to Color.parseColor when the button is set up, so it must be in a form such as
     * "#ffffff".
     */
    private String btn_color;
    /**
     * Type 0 only dismisses the dialog; any other value also jumps, using jumpDic as the target.
     */
    private int btn_type;

    public String getBtn_text() {
        return btn_text;
    }

    public void setBtn_text(String btn_text) {
        this.btn_text = btn_text;
    }

    public String getBtn_color() {
        return btn_color;
    }

    public void setBtn_color(String btn_color) {
        this.btn_color = btn_color;
    }

    public int getBtn_type() {
        return btn_type;
    }

    public void setBtn_type(int btn_type) {
        this.btn_type = btn_type;
    }


    private HomeBanner jumpDic;

    public HomeBanner getJumpDic() {
        return jumpDic;
    }

    public void setJumpDic(HomeBanner jumpDic) {
        this.jumpDic = jumpDic;
    }
}
