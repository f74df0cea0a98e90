/*
 * Holds eight values: an int ID, six Strings (Comment, NickName, UserAvatar, Time, Place) and two
 * ints for the thumb-up count and status. Each has a plain getter and setter, with no other logic.
 */
package com.solbevel.newmaterial.bean;

public class VideoComment {
    private int ID;
    private String Comment;
    private String NickName;
    private String UserAvatar;
    /**
     * Kept as a String; this class does no date parsing or formatting.
     */
    private String Time;
    private String Place;
    private int ThumbupCount;
    private int ThumbupStatus;

    public int getThumbupCount() {
        return ThumbupCount;
    }

    public void setThumbupCount(int thumbupCount) {
        // The parameter name differs in case from the field, so a plain assignment reaches the
        // field without this; setThumbupStatus relies on the same difference.
        ThumbupCount = thumbupCount;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String Comment) {
        this.Comment = Comment;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public String getUserAvatar() {
        return UserAvatar;
    }

    public void setUserAvatar(String UserAvatar) {
        this.UserAvatar = UserAvatar;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String Time) {
        this.Time = Time;
    }

    public String getPlace() {
        return Place;
    }

    public void setPlace(String Place) {
        this.Place = Place;
    }

    public int getThumbupStatus() {
        return ThumbupStatus;
    }

    public void setThumbupStatus(int thumbupStatus) {
        ThumbupStatus = thumbupStatus;
    }
}
