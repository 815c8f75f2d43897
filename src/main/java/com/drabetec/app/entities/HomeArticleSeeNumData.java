/*
 * Response whose data carries an article's content and its page view count.
 */
package com.drabetec.app.entities;

public class HomeArticleSeeNumData {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String content;
        private int pageview;

        public String getContent() { return content; }
        public int getPageview() { return pageview; }
    }
}
