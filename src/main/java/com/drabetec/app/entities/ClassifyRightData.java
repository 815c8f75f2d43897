/*
 * Entry with id, name, zhuzhi, location, thumbnail URL, URL and first letter, read-only through
 * getters.
 */
package com.drabetec.app.entities;

public class ClassifyRightData {
    private int id;
    private String name;
    private String zhuzhi;
    private String location;
    /**
     * The constructor sets neither this nor firstLetter, so both getters return null for objects
     * built with it.
     */
    private String thumbUrl;
    private String url;
    private String firstLetter;

    public ClassifyRightData(int id, String name, String zhuzhi, String location, String url) {
        this.id = id;
        this.name = name;
        this.zhuzhi = zhuzhi;
        this.location = location;
        this.url = url;
    }

    public int getId() { return id; }
    public String getName() { return name; }
    public String getZhuzhi() { return zhuzhi; }
    public String getLocation() { return location; }
    public String getThumbUrl() { return thumbUrl; }
    public String getUrl() { return url; }
    public String getFirstLetter() { return firstLetter; }
}
