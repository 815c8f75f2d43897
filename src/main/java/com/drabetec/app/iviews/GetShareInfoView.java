/*
 * Callbacks for fetching share info: success carries ShareInfoData, failure carries nothing.
 */
package com.drabetec.app.iviews;

import com.drabetec.app.entities.ShareInfoData;

public interface GetShareInfoView {
    void showGetShareInfoSuccess(ShareInfoData shareInfoData);
    void getGetShareInfoFailure();
}
