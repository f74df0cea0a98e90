/*
 * Holds an upload reply: an int status, a message and the stored path of the uploaded file.
 */
package com.solbevel.newmaterial.bean;

/**
 * 上传图片结果
 */
public class FileUpLoadResult {
    private int status;
    private String msg;
    private String path;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getPath() {
        return path;
    }
}
