/*
 * Entry with an id, a name and a checked flag; the flag is the only field with a setter, so
 * selection can change after construction while id and name stay fixed.
 */
package com.drabetec.app.entities;

public class ClassifyLeftData {
    private int id;
    private String name;
    private boolean ischeck;

    public ClassifyLeftData(int id, String name, boolean ischeck) {
        this.id = id;
        this.name = name;
        this.ischeck = ischeck;
    }

    public int getId() { return id; }
    public String getName() { return name; }
    public boolean ischeck() { return ischeck; }
    public void setIscheck(boolean ischeck) { this.ischeck = ischeck; }
}
