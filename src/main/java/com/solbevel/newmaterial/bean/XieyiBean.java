/*
 * Holds an agreement title and URL with an int show flag; only the flag is mutable, so a caller
 * can change it after the agreement has been handled.
 */
package com.solbevel.newmaterial.bean;

/**
 * 报名协议，show_protocol 为1时先显示协议
 */
public class XieyiBean {
    private String protocol_title;
    private String protocol_url;
    private int show_protocol;

    public String getProtocol_title() {
        return protocol_title;
    }

    public String getProtocol_url() {
        return protocol_url;
    }

    public int getShow_protocol() {
        return show_protocol;
    }

    public void setShow_protocol(int show_protocol) {
        this.show_protocol = show_protocol;
    }
}
