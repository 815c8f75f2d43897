/*
 * Share-campaign answer read through getData(). DataBean carries the campaign's begin and end time
 * strings and the leader and member gift counts, and has no setters.
 */
package com.drabetec.app.entities;

public class ShareInfoData {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String beginTime;
        private String endTime;
        private int leaderGiftNum;
        private int memberGiftNum;

        public String getBeginTime() { return beginTime; }
        public String getEndTime() { return endTime; }
        public int getLeaderGiftNum() { return leaderGiftNum; }
        public int getMemberGiftNum() { return memberGiftNum; }
    }
}
