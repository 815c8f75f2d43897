/*
 * Pairs an int id with a name; both are fixed at construction, and only the name has a getter.
 */
package com.drabetec.app.entities;

public class ClassName {
    private int id;
    private String name;

    public ClassName(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() { return name; }
}
