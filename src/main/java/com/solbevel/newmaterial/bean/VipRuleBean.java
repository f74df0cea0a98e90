/*
 * Read-only VIP rule with a title and its text content.
 */
package com.solbevel.newmaterial.bean;

/**
 * VIP规则
 */
public class VipRuleBean {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
