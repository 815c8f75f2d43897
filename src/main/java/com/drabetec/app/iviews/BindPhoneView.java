/*
 * Callbacks for phone binding: success carries LoginData, failure carries nothing.
 */
package com.drabetec.app.iviews;

import com.drabetec.app.entities.LoginData;

public interface BindPhoneView {
    void showBindPhoneSuccess(LoginData loginData);
    void getBindPhoneFailure();
}
