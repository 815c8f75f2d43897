/*
 * Write-only holder for a prize claim. ApiManager.prize converts it to a JSON tree with Gson and
 * posts each field as a form pair. Renaming a field therefore renames the form key that is sent.
 */
package com.drabetec.app.entities;

public class PrizeData {
    private String userName;
    private String phone;
    private String address;
    private String userId;
    private String giftType;
    private String status;
    private String phoneMac;
    private String androidId;

    public void setUserName(String userName) { this.userName = userName; }
    public void setPhone(String phone) { this.phone = phone; }
    public void setAddress(String address) { this.address = address; }
    public void setUserId(String userId) { this.userId = userId; }
    public void setGiftType(String giftType) { this.giftType = giftType; }
    public void setStatus(String status) { this.status = status; }
    public void setPhoneMac(String phoneMac) { this.phoneMac = phoneMac; }
    public void setAndroidId(String androidId) { this.androidId = androidId; }
}
