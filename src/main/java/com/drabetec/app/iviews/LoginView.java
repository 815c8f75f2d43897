/*
 * Login callbacks: success receives LoginData, failure receives no arguments.
 */
package com.drabetec.app.iviews;

import com.drabetec.app.entities.LoginData;

public interface LoginView {
    void showLoginSuccess(LoginData loginData);
    void getLoginFailure();
}
