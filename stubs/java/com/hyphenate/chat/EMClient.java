// Stand-in for Easemob's com.hyphenate.chat.EMClient. The chat cloud can't be had: login records the user
// as the logged-in one and answers onSuccess, logout forgets it and answers onSuccess.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {
    /** The code login answers with for an empty user name. */
    public static final int INVALID_USER_NAME = 101;
    private static final EMClient INSTANCE = new EMClient();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();

    public static EMClient getInstance() {
        return INSTANCE;
    }

    private String currentUser;

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    /** The user name of the last login, null after logout. */
    public String getCurrentUser() {
        return currentUser;
    }

    public void login(String username, String password, EMCallBack callback) {
        if (username == null || username.isEmpty()) {
            if (callback != null) callback.onError(INVALID_USER_NAME, "empty user name");
            return;
        }
        currentUser = username;
        if (callback != null) callback.onSuccess();
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        if (callback != null) callback.onSuccess();
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
