/*
 * Nested response shape: data holds a list of records, each carrying one string value, all read
 * through getters.
 */
package com.drabetec.app.entities;

import java.util.List;

public class ClassNameData {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() { return records; }

        public static class RecordsBean {
            private String value;

            public String getValue() { return value; }
        }
    }
}
