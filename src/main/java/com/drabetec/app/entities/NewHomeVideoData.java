/*
 * Video list response: each record holds an id, a title, and separate file entities for the video
 * and its thumbnail. HomeVideoAdapter reads the title and the thumbnail's URL.
 */
package com.drabetec.app.entities;

import java.util.List;

public class NewHomeVideoData {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() { return records; }

        public static class RecordsBean {
            private String id;
            private String title;
            private SysFilesEntityBean videoSysFilesEntity;
            private SysFilesEntityBean thumSysFilesEntity;

            public String getId() { return id; }
            public String getTitle() { return title; }
            public SysFilesEntityBean getVideoSysFilesEntity() { return videoSysFilesEntity; }
            public SysFilesEntityBean getThumSysFilesEntity() { return thumSysFilesEntity; }
        }
    }
}
