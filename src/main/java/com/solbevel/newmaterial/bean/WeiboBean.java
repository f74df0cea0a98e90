/*
 * One post with an author nickname, avatar, content, display time and a list of album images. The
 * post and its album class both implement Serializable, so a post together with its images can be
 * serialized whole.
 */
package com.solbevel.newmaterial.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 微博
 */
public class WeiboBean implements Serializable {
    private String id;
    private String nick_name;
    private String avatar;
    private String content;
    private String add_time_show;
    private ArrayList<WeiboAlbum> albums;

    public String getId() {
        return id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getAdd_time_show() {
        return add_time_show;
    }

    public ArrayList<WeiboAlbum> getAlbums() {
        return albums;
    }

    /**
     * A non-static inner class, so each album holds a hidden reference to its enclosing post,
     * needs an outer instance to be created, and serializing an album also serializes that post.
     */
    public class WeiboAlbum implements Serializable {
        private String thumb_path;
        private String original_path;

        public String getThumb_path() {
            return thumb_path;
        }

        public void setThumb_path(String thumb_path) {
            this.thumb_path = thumb_path;
        }

        public String getOriginal_path() {
            return original_path;
        }

        public void setOriginal_path(String original_path) {
            this.original_path = original_path;
        }
    }
}
