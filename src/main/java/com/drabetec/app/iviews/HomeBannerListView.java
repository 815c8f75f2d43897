/*
 * Callbacks delivering NewHomeBannerData on success; failure is reported with no arguments.
 */
package com.drabetec.app.iviews;

import com.drabetec.app.entities.NewHomeBannerData;

public interface HomeBannerListView {
    void showHomeBannerListSuccess(NewHomeBannerData newHomeBannerData);
    void getHomeBannerListFailure();
}
