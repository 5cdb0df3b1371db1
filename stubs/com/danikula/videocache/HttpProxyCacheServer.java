// Stand-in for danikula videocache (not served): the caching proxy the app keeps while its video list is open.
package com.danikula.videocache;

import android.content.Context;

public final class HttpProxyCacheServer {
    /**
     * Empty here, so no proxy server starts; the videocache library's constructor starts a local
     * proxy server.
     */
    public HttpProxyCacheServer(Context context) {
    }
}
