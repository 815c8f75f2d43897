/*
 * Disease entry with no constructor or setters, so its values arrive by JSON parsing, as in
 * SearchByNameActivity's Gson read of disease.json.
 */
package com.drabetec.app.entities;

public class DiseaseData {
    private String id;
    private String name;
    private String zhuzhi;
    private String url;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getZhuzhi() { return zhuzhi; }
    public String getUrl() { return url; }
}
