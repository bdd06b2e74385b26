// Stand-in for JsBridge 1.0.x (com.github.lzyzsd.jsbridge, not served): a WebView with a two-way
// bridge. Written from the app's callers.
// - Page to app: the page calls WebViewJavascriptBridge.callHandler(name, data, callback); the handler
//   registered under that name runs and its answer goes back to the page's callback.
// - App to page: callHandler(name, data, callback) runs the handler the page registered with
//   WebViewJavascriptBridge.registerHandler(name, function(data, respond)); its answer comes back to
//   the app's callback.
// The page side is a small script added when each page finishes loading; it talks to the app through
// a JavascriptInterface ("JsBridgeNative") and the app answers with evaluateJavascript.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    static final String SCRIPT =
            "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var handlers={},callbacks={},seq=0;"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(n,f){handlers[n]=f;},"
            + "callHandler:function(n,d,cb){var id='js_'+(++seq);if(cb)callbacks[id]=cb;"
            + "JsBridgeNative.call(n,typeof d==='string'?d:JSON.stringify(d),id);},"
            + "send:function(d,cb){this.callHandler('',d,cb);},"
            + "_respond:function(id,d){var cb=callbacks[id];delete callbacks[id];if(cb)cb(d);},"
            + "_call:function(n,d,id){var h=handlers[n];if(!h){JsBridgeNative.respond(id,'');return;}"
            + "h(d,function(r){JsBridgeNative.respond(id,typeof r==='string'?r:JSON.stringify(r));});}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler;
    private int seq = 0;

    public BridgeWebView(Context context) { super(context); init(); }

    public BridgeWebView(Context context, AttributeSet attrs) { super(context, attrs); init(); }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); init(); }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeSide(), "JsBridgeNative");
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) handlers.put(handlerName, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) { defaultHandler = handler; }

    /** Calls the handler the page registered under handlerName; its answer goes to callBack. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String id = "java_" + (++seq);
        if (callBack != null) callbacks.put(id, callBack);
        evaluate("WebViewJavascriptBridge._call(" + JSONObject.quote(handlerName) + "," + JSONObject.quote(data) + ","
                + JSONObject.quote(id) + ")");
    }

    public void send(String data) { send(data, null); }

    public void send(String data, CallBackFunction callBack) { callHandler("", data, callBack); }

    /** Adds the page side of the bridge to the page shown now. */
    void injectBridge() { evaluate(SCRIPT); }

    private void evaluate(String js) { main.post(() -> evaluateJavascript(js, null)); }

    /** What the page's script calls. */
    class NativeSide {
        @JavascriptInterface
        public void call(String handlerName, String data, String callbackId) {
            main.post(() -> {
                BridgeHandler h = handlers.get(handlerName);
                if (h == null) h = defaultHandler;
                CallBackFunction answer = response -> evaluate("WebViewJavascriptBridge._respond("
                        + JSONObject.quote(callbackId) + "," + JSONObject.quote(response == null ? "" : response) + ")");
                if (h != null) h.handler(data, answer);
                else answer.onCallBack("");
            });
        }

        @JavascriptInterface
        public void respond(String callbackId, String data) {
            main.post(() -> {
                CallBackFunction cb = callbacks.remove(callbackId);
                if (cb != null) cb.onCallBack(data);
            });
        }
    }
}
