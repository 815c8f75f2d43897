/*
 * Login response whose data carries the access token and the user id.
 */
package com.drabetec.app.entities;

public class LoginData {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String accessToken;
        private String id;

        public String getAccessToken() { return accessToken; }
        public String getId() { return id; }
    }
}
