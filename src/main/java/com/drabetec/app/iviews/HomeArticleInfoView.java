/*
 * Callbacks delivering ArticleInfoData on success, or signalling failure without details.
 */
package com.drabetec.app.iviews;

import com.drabetec.app.entities.ArticleInfoData;

public interface HomeArticleInfoView {
    void showHomeList(ArticleInfoData articleInfoData);
    void getHomeListFailure();
}
