/*
 * Callbacks for requesting a code; neither outcome receives any data.
 */
package com.drabetec.app.iviews;

public interface GetCodeView {
    void showGetCodeSuccess();
    void getGetCodeFailure();
}
