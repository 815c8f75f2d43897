/*
 * Fixed pair of an int id and a URL, read through getters.
 */
package com.drabetec.app.entities;

public class MeridianData {
    private int id;
    private String url;

    public MeridianData(int id, String url) {
        this.id = id;
        this.url = url;
    }

    public int getId() { return id; }
    public String getUrl() { return url; }
}
