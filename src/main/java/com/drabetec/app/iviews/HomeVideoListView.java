/*
 * Callbacks delivering NewHomeVideoData on success, or a bare failure signal.
 */
package com.drabetec.app.iviews;

import com.drabetec.app.entities.NewHomeVideoData;

public interface HomeVideoListView {
    void showHomeVideoListSuccess(NewHomeVideoData newHomeVideoData);
    void getHomeVideoListFailure();
}
