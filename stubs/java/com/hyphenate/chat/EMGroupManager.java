// Stand-in for Easemob's com.hyphenate.chat.EMGroupManager: there are no local groups to load.
package com.hyphenate.chat;

public class EMGroupManager {
    public void loadAllGroups() {
    }
}
