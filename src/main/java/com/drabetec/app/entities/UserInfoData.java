/*
 * User profile answer. ApiManager.getUserInfo stores getData()'s DataBean as JSON and posts it as
 * "USER_INFO", and getRecommendList passes it to its listener. Each RecommendListBean is one
 * recommended user with its own member gift state.
 */
package com.drabetec.app.entities;

import java.util.ArrayList;
import java.util.List;

public class UserInfoData {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String id;
        private String pid;
        private String username;
        private String nickName;
        private String email;
        private String headUrl;
        private String birthday;
        private int sex;
        private String leaderGiftState;
        private String memberGiftState;
        /**
         * The initial empty list stays when the parsed answer omits the field, but an explicit
         * null can still replace it, which is why getRecommendList checks for null.
         */
        private List<RecommendListBean> recommendList = new ArrayList<>();

        public String getId() { return id; }
        public String getPid() { return pid; }
        public String getUsername() { return username; }
        public String getNickName() { return nickName; }
        public String getEmail() { return email; }
        public String getHeadUrl() { return headUrl; }
        public String getBirthday() { return birthday; }
        public int getSex() { return sex; }
        public String getLeaderGiftState() { return leaderGiftState; }
        public String getMemberGiftState() { return memberGiftState; }
        /**
         * Never returns null. A null field yields a fresh empty list that is not stored, so adding
         * to that list leaves this bean unchanged.
         */
        public List<RecommendListBean> getRecommendList() {
            return recommendList == null ? new ArrayList<RecommendListBean>() : recommendList;
        }

        public static class RecommendListBean {
            private String id;
            private String username;
            private String nickName;
            private String headUrl;
            private String memberGiftState;

            public String getId() { return id; }
            public String getUsername() { return username; }
            public String getNickName() { return nickName; }
            public String getHeadUrl() { return headUrl; }
            public String getMemberGiftState() { return memberGiftState; }
        }
    }
}
