/*
 * Callbacks for code-based login: success carries LoginData, failure carries nothing.
 */
package com.drabetec.app.iviews;

import com.drabetec.app.entities.LoginData;

public interface CodeLoginView {
    void showCodeLoginSuccess(LoginData loginData);
    void getCodeFailure();
}
