// Stand-in for JsBridge 1.0.x (com.github.lzyzsd.jsbridge, not served): a native handler the page
// calls by name. Written from the app's callers.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
