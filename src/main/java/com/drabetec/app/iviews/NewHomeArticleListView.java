/*
 * Callbacks delivering NewHomeArticleData on success; failure is reported with no arguments.
 */
package com.drabetec.app.iviews;

import com.drabetec.app.entities.NewHomeArticleData;

public interface NewHomeArticleListView {
    void showHomeArticleSuccess(NewHomeArticleData newHomeArticleData);
    void getHomeArticleListFailure();
}
