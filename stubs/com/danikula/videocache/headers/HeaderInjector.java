// Stand-in for VideoCache 2.7.x (com.danikula.videocache, not served): headers added to each request
// the proxy makes for a URL. Written from the app's callers.
package com.danikula.videocache.headers;

import java.util.Map;

public interface HeaderInjector {
    Map<String, String> addHeaders(String url);
}
