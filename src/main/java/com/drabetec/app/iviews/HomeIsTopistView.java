/*
 * Callbacks delivering NewHomeArticleData on success, or a bare failure signal.
 */
package com.drabetec.app.iviews;

import com.drabetec.app.entities.NewHomeArticleData;

public interface HomeIsTopistView {
    void showHomeIsTopSuccess(NewHomeArticleData newHomeArticleData);
    void getHomeIsTopListFailure();
}
