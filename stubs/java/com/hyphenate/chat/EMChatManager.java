// Stand-in for Easemob's com.hyphenate.chat.EMChatManager: there are no local conversations to load.
package com.hyphenate.chat;

public class EMChatManager {
    public void loadAllConversations() {
    }
}
