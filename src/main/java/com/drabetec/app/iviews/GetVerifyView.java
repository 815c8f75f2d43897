/*
 * Callbacks reporting a verify outcome; neither method receives any data.
 */
package com.drabetec.app.iviews;

public interface GetVerifyView {
    void showVerify();
    void getVerifyFailure();
}
