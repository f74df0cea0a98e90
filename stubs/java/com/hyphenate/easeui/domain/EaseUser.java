// Stand-in for EaseUI's com.hyphenate.easeui.domain.EaseUser: a chat user's name, avatar, nickname and weibo name.
package com.hyphenate.easeui.domain;

public class EaseUser {
    private final String username;
    private String avatar, nickname, weiboName;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setWeiboName(String weiboName) {
        this.weiboName = weiboName;
    }
}
