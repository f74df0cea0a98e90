// Stand-in for Easemob's com.hyphenate.chat.EMClient. The chat cloud can't be had: nobody is logged in, login
// answers onError and logout answers onSuccess.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {
    /** The code login answers with: the chat server can't be reached. */
    public static final int SERVER_NOT_REACHABLE = 300;
    private static final EMClient INSTANCE = new EMClient();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedInBefore() {
        return false;
    }

    public void login(String username, String password, EMCallBack callback) {
        if (callback != null) callback.onError(SERVER_NOT_REACHABLE, "cannot reach the chat cloud");
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        if (callback != null) callback.onSuccess();
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
