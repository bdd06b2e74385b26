// Stand-in for JsBridge 1.0.x (com.github.lzyzsd.jsbridge, not served): the answer to a bridge call.
// Written from the app's callers.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
