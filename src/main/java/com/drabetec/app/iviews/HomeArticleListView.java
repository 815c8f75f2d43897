/*
 * Callbacks delivering HomeArticleListData on success, or a bare failure signal.
 */
package com.drabetec.app.iviews;

import com.drabetec.app.entities.HomeArticleListData;

public interface HomeArticleListView {
    void showHomeList(HomeArticleListData homeArticleListData);
    void getHomeListFailure();
}
