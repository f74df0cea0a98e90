/*
 * Wraps a course's comment list, where each comment carries its author, its like state and its own
 * child_comment_list of the same type, so replies form a tree of any depth. The comment and User
 * types are Serializable, so a comment and its author can go through Java serialization; the outer
 * wrapper cannot.
 */
package com.solbevel.newmaterial.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 课程评论列表
 */
public class CailiaoDaxueCoursePinglunBean {
    private ArrayList<CailiaoDaxueCoursePinglun> comment_list;

    public ArrayList<CailiaoDaxueCoursePinglun> getComment_list() {
        return comment_list;
    }

    public static class CailiaoDaxueCoursePinglun implements Serializable {
        private int id;
        private String content;
        private String add_time;
        private int is_like;
        private int like_count;
        private User user;
        /**
         * Same type as the parent, so walking replies is recursive; as a reference field it stays
         * null unless filled, so check before iterating.
         */
        private ArrayList<CailiaoDaxueCoursePinglun> child_comment_list;

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getAdd_time() {
            return add_time;
        }

        public int getIs_like() {
            return is_like;
        }

        /**
         * Like flag and like count are set separately and nothing links them, so a toggle must
         * update both, e.g. is_like 0 to 1 with like_count 4 to 5.
         */
        public void setIs_like(int is_like) {
            this.is_like = is_like;
        }

        public int getLike_count() {
            return like_count;
        }

        public void setLike_count(int like_count) {
            this.like_count = like_count;
        }

        public User getUser() {
            return user;
        }

        public ArrayList<CailiaoDaxueCoursePinglun> getChild_comment_list() {
            return child_comment_list;
        }
    }

    public static class User implements Serializable {
        private String user_id;
        private String name;
        private String avatar;

        public String getUser_id() {
            return user_id;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
