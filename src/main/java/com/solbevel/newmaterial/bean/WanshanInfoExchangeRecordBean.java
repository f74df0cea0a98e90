/*
 * One exchange record row: a name and its content, both read-only strings.
 */
package com.solbevel.newmaterial.bean;

/**
 * 完善资料兑换记录
 */
public class WanshanInfoExchangeRecordBean {
    private String name;
    private String content;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
