/*
 * Carries the error-dialog payload a response can attach: a code, a place, the message text and a
 * list of buttons. ResponseListener shows it only when the code is 1 or 2. Content containing a
 * specific phrase is posted to an event bus, and any other content goes to the listener's own
 * dialog.
 */
package com.solbevel.newmaterial.http;

import java.util.ArrayList;

public class EData implements java.io.Serializable {

    /**
     * code : 0
     * place : 0
     * content : 由于您上传了较多的数据，造成此次系统交互用时较长，您可以回“发布资源”页认真检查下资料，若无问题，点击“确认上传”接着提交资料。为避免资料丢失，建议您点击“取消上传”，完成上传操作后再进入“发布资源”页重新填写。
     * btn_list : [{"btn_text":"取消","btn_color":"#ffffff","btn_type":0},{"btn_text":"确定","btn_color":"#ffffff","btn_type":0}]
     */

    private int code;
    private int place;
    private String content;
    /**
     * ResponseListener fills buttons only for lists of size 1, 2 or 3; a null or empty list hides
     * the whole button row.
     */
    private ArrayList<ButtonBean> btn_list;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getPlace() {
        return place;
    }

    public void setPlace(int place) {
        this.place = place;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ArrayList<ButtonBean> getBtn_list() {
        return btn_list;
    }

    public void setBtn_list(ArrayList<ButtonBean> btn_list) {
        this.btn_list = btn_list;
    }

}
