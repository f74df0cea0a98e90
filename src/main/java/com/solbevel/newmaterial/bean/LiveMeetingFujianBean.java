/*
 * Wraps a list of attachments, each one a name and path pair.
 */
package com.solbevel.newmaterial.bean;

import java.util.List;

/**
 * 直播会议附件
 */
public class LiveMeetingFujianBean {
    /**
     * Stays null, not empty, unless it is filled, so check for null before iterating.
     */
    private List<ListAttachBean> list_attach;

    public List<ListAttachBean> getList_attach() {
        return list_attach;
    }

    public static class ListAttachBean {
        private String file_name;
        private String file_path;

        public String getFile_name() {
            return file_name;
        }

        public String getFile_path() {
            return file_path;
        }
    }
}
