/*
 * Article list response: data.records holds each article's id, title, class name, creation time,
 * page views, content and attached file entity.
 */
package com.drabetec.app.entities;

import java.util.List;

public class NewHomeArticleData {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() { return records; }

        public static class RecordsBean {
            private String id;
            private String title;
            private String className;
            private String createTime;
            private int pageview;
            private String content;
            private SysFilesEntityBean sysFilesEntity;

            public String getId() { return id; }
            public String getTitle() { return title; }
            public String getClassName() { return className; }
            public String getCreateTime() { return createTime; }
            public int getPageview() { return pageview; }
            /**
             * The only setter in the record, so the view count can be raised locally without
             * refetching the article.
             */
            public void setPageview(int pageview) { this.pageview = pageview; }
            public String getContent() { return content; }
            public SysFilesEntityBean getSysFilesEntity() { return sysFilesEntity; }
        }
    }
}
