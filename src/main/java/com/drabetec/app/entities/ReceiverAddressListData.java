/*
 * Read-only receiver address whose fields are filled from outside, such as by a JSON parser, since
 * it has no setters. Serializable lets the whole object travel in an Intent or Bundle.
 */
package com.drabetec.app.entities;

import java.io.Serializable;

public class ReceiverAddressListData implements Serializable {
    private boolean isDefault;
    private String userName;
    private String phone;
    private String areaFullName;
    private String address;

    public boolean isIsDefault() { return isDefault; }
    public String getUserName() { return userName; }
    public String getPhone() { return phone; }
    public String getAreaFullName() { return areaFullName; }
    public String getAddress() { return address; }
}
