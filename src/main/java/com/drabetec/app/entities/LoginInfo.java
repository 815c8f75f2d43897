/*
 * Mutable holder of a user name and password.
 */
package com.drabetec.app.entities;

public class LoginInfo {
    private String userName;
    private String pwd;

    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getPwd() { return pwd; }
    public void setPwd(String pwd) { this.pwd = pwd; }
}
