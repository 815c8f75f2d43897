package com.drabetec.app.entities;

/** A file record of the backend (sysFilesEntity, videoSysFilesEntity, thumSysFilesEntity). */
public class SysFilesEntityBean {
    /**
     * Only url is mapped; Gson ignores the record's other keys.
     */
    private String url;

    public String getUrl() { return url; }
}
