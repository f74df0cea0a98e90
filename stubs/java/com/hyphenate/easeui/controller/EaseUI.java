// Stand-in for EaseUI's com.hyphenate.easeui.controller.EaseUI: keeps the current chat user.
package com.hyphenate.easeui.controller;

import com.hyphenate.easeui.domain.EaseUser;

public class EaseUI {
    private static final EaseUI INSTANCE = new EaseUI();
    private EaseUser currentUser;

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    public void setCurrentUser(EaseUser user) {
        currentUser = user;
    }

    public EaseUser getCurrentUser() {
        return currentUser;
    }
}
