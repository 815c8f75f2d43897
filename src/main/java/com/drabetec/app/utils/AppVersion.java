/*
 * Parsed answer of the newest-version query, read through getData(). ApiManager.versionUpdate
 * compares versionNo with the installed version and sends the DataBean on in a handler message.
 */
package com.drabetec.app.utils;

/**
 * Newest-version answer of app/findNewestApp: {"data":{versionNo, versionContent, versionUrl, upgradeType}}.
 */
public class AppVersion {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * An unreadable value here makes versionUpdate treat the version as not newer.
         */
        private String versionNo;
        private String versionContent;
        private String versionUrl;
        /** "1" = forced update. */
        private String upgradeType;

        public String getVersionNo() {
            return versionNo;
        }

        public String getVersionContent() {
            return versionContent;
        }

        public String getVersionUrl() {
            return versionUrl;
        }

        public String getUpgradeType() {
            return upgradeType;
        }
    }
}
