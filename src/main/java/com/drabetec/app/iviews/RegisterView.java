/*
 * Registration callbacks; neither success nor failure receives any data.
 */
package com.drabetec.app.iviews;

public interface RegisterView {
    void showRegisterSuccess();
    void getRegisterFailure();
}
