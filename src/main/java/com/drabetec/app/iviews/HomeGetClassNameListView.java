/*
 * Callbacks delivering ClassNameData on success; failure is reported with no arguments.
 */
package com.drabetec.app.iviews;

import com.drabetec.app.entities.ClassNameData;

public interface HomeGetClassNameListView {
    void showHomeGetClassNameListSuccess(ClassNameData classNameData);
    void getHomeGetClassNameListFailure();
}
