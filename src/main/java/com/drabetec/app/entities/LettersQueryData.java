/*
 * Named group of ClassifyRightData entries; the list is stored by reference, not copied.
 */
package com.drabetec.app.entities;

import java.util.List;

public class LettersQueryData {
    private String name;
    private List<ClassifyRightData> list;

    public LettersQueryData(String name, List<ClassifyRightData> list) {
        this.name = name;
        this.list = list;
    }

    public String getName() { return name; }
    public List<ClassifyRightData> getList() { return list; }
}
