/*
 * Login-result callbacks: success receives LoginData, failure receives no arguments.
 */
package com.drabetec.app.iviews;

import com.drabetec.app.entities.LoginData;

public interface VersionUpdateView {
    void showWXLoginSuccess(LoginData loginData);
    void getWXLoginFailure();
}
