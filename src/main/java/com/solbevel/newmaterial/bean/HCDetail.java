/*
 * Holds one item's detail: int id, title, category, image, content, its rank, its vote count and a
 * voted flag.
 */
package com.solbevel.newmaterial.bean;

/**
 * 好材推选详情
 */
public class HCDetail {
    private int id;
    private String title;
    private String category;
    private String img_url;
    private String content;
    private int paiwei;// 排位
    private int voteNum;
    /**
     * voteNum and hasVote are independent and read-only, so reflecting a new vote needs a fresh
     * object.
     */
    private int hasVote;// 1已投票

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCategory() {
        return category;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getContent() {
        return content;
    }

    public int getPaiwei() {
        return paiwei;
    }

    public int getVoteNum() {
        return voteNum;
    }

    public int getHasVote() {
        return hasVote;
    }
}
