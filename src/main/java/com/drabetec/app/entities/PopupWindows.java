/*
 * Popup message holder with setters only: recipients, description, title, type, target type and
 * target URL, with the two types as plain ints.
 */
package com.drabetec.app.entities;

public class PopupWindows {
    private String recipientsare;
    private String describe;
    private String title;
    private int type;
    private int targettype;
    private String targeturl;

    public void setRecipientsare(String recipientsare) { this.recipientsare = recipientsare; }
    public void setDescribe(String describe) { this.describe = describe; }
    public void setTitle(String title) { this.title = title; }
    public void setType(int type) { this.type = type; }
    public void setTargettype(int targettype) { this.targettype = targettype; }
    public void setTargeturl(String targeturl) { this.targeturl = targeturl; }
}
