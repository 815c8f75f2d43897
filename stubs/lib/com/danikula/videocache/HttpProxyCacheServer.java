// Stand-in for AndroidVideoCache's HttpProxyCacheServer (com.danikula.videocache), written from the
// app's callers: no caching proxy runs, so the player gets the original url.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
