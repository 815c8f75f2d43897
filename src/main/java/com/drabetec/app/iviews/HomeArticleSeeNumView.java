/*
 * Callbacks delivering HomeArticleSeeNumData on success; the failure callback takes no arguments.
 */
package com.drabetec.app.iviews;

import com.drabetec.app.entities.HomeArticleSeeNumData;

public interface HomeArticleSeeNumView {
    void showHomeArticleSeeNumSuccess(HomeArticleSeeNumData homeArticleSeeNumData);
    void getHomeArticlSeeNumFailure();
}
