/*
 * Fixed pair of a symptom name and a URL, set at construction and read through getters.
 */
package com.drabetec.app.entities;

public class CommonSymptomData {
    private String name;
    private String url;

    public CommonSymptomData(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() { return name; }
    public String getUrl() { return url; }
}
