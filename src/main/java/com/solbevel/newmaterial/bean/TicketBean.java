/*
 * Describes a ticket option along with the buyer's local choices about it. Id, title, price, type,
 * minimum count and can_buy have only getters. The countdown, quantity, selected flag, redeem
 * flag, redeem code and total price have setters, so these hold state the app updates on the same
 * object. Serializable, so a ticket with its current choices can be passed on as one object.
 */
package com.solbevel.newmaterial.bean;

import java.io.Serializable;

/**
 * 票种，ticket_type 为2是兑换票；checked 之后为本地选择状态
 */
public class TicketBean implements Serializable {
    private int id;
    private String title;
    private String price;
    private int ticket_type;
    private int min_count;// 最少购买数
    private int can_buy;
    /**
     * Has a setter, so a countdown can store the remaining seconds back into this object.
     */
    private int counter_seconds;// 倒计时秒数
    private int voteNum;// 购买数量
    private boolean checked;
    private boolean canDuihuan;
    private String ticketCode;// 兑换码
    /**
     * Kept as a string, like price, so any arithmetic on it must parse the text first.
     */
    private String totalPrice;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public int getTicket_type() {
        return ticket_type;
    }

    public int getMin_count() {
        return min_count;
    }

    public int getCan_buy() {
        return can_buy;
    }

    public int getCounter_seconds() {
        return counter_seconds;
    }

    public void setCounter_seconds(int counter_seconds) {
        this.counter_seconds = counter_seconds;
    }

    public int getVoteNum() {
        return voteNum;
    }

    public void setVoteNum(int voteNum) {
        this.voteNum = voteNum;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isCanDuihuan() {
        return canDuihuan;
    }

    public void setCanDuihuan(boolean canDuihuan) {
        this.canDuihuan = canDuihuan;
    }

    public String getTicketCode() {
        return ticketCode;
    }

    public void setTicketCode(String ticketCode) {
        this.ticketCode = ticketCode;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }
}
