// Stands in for JsBridge's BridgeWebView: a WebView that routes a page's bridge calls to registered handlers and sends native calls and replies back to the page.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {

    static final String YY_OVERRIDE_SCHEMA = "yy://";
    static final String YY_RETURN_DATA = YY_OVERRIDE_SCHEMA + "return/";
    private static final String FETCH_QUEUE = "_fetchQueue";

    /** The page side: a queue the page fills and native code fetches through yy:// navigations. */
    static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var q=[],h={},c={},n=1,f=document.createElement('iframe');f.style.display='none';document.documentElement.appendChild(f);"
            + "function send(m,cb){if(cb){var id='cb_'+(n++)+'_'+Date.now();c[id]=cb;m.callbackId=id;}q.push(m);f.src='yy://__QUEUE_MESSAGE__/';}"
            + "window.WebViewJavascriptBridge={init:function(d){this._d=d;},registerHandler:function(k,fn){h[k]=fn;},"
            + "callHandler:function(k,d,cb){send({handlerName:k,data:d},cb);},send:function(d,cb){send({data:d},cb);},"
            + "_fetchQueue:function(){var s=JSON.stringify(q);q=[];f.src='yy://return/_fetchQueue/'+encodeURIComponent(s);},"
            + "_handleMessageFromNative:function(s){var m=JSON.parse(s),r;if(m.responseId){r=c[m.responseId];if(r){delete c[m.responseId];r(m.responseData);}return;}"
            + "var reply=m.callbackId?function(d){send({responseId:m.callbackId,responseData:d});}:null;"
            + "var fn=m.handlerName?h[m.handlerName]:WebViewJavascriptBridge._d;if(fn)fn(m.data,reply);}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');e.bridge=WebViewJavascriptBridge;document.dispatchEvent(e);})();";

    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    private List<JSONObject> startupMessages = new ArrayList<>();
    private long uniqueId = 0;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) messageHandlers.put(handlerName, handler);
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject m = new JSONObject();
        try {
            if (data != null) m.put("data", data);
            if (callBack != null) {
                String callbackId = String.format("JAVA_CB_%s", (++uniqueId) + ("_" + System.currentTimeMillis()));
                responseCallbacks.put(callbackId, callBack);
                m.put("callbackId", callbackId);
            }
            if (handlerName != null && !handlerName.isEmpty()) m.put("handlerName", handlerName);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        queueMessage(m);
    }

    private void queueMessage(JSONObject m) {
        if (startupMessages != null) startupMessages.add(m);
        else dispatchMessage(m);
    }

    void dispatchStartupMessages() {
        List<JSONObject> pending = startupMessages;
        startupMessages = null;
        if (pending != null) for (JSONObject m : pending) dispatchMessage(m);
    }

    private void dispatchMessage(JSONObject m) {
        String js = "javascript:WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(m.toString()) + ");";
        // Off the main thread the script is posted to the main looper; JsBridge's dispatchMessage
        // loads it only when already on the main thread and otherwise drops it.
        if (Looper.myLooper() == Looper.getMainLooper()) loadUrl(js);
        else mainHandler.post(() -> loadUrl(js));
    }

    /** Asks the page for its queued messages; they come back as a yy://return/_fetchQueue/ navigation. */
    void flushMessageQueue() {
        // Off the main thread this posts itself to the main looper rather than doing nothing,
        // unlike JsBridge. It also registers no _fetchQueue response callback; the reply is
        // handled directly in handlerReturnData.
        if (Looper.myLooper() == Looper.getMainLooper()) loadUrl("javascript:WebViewJavascriptBridge." + FETCH_QUEUE + "();");
        else mainHandler.post(this::flushMessageQueue);
    }

    void handlerReturnData(String url) {
        String rest = url.substring(YY_RETURN_DATA.length());
        int slash = rest.indexOf('/');
        String function = slash < 0 ? rest : rest.substring(0, slash);
        String data = slash < 0 ? "" : rest.substring(slash + 1);
        // Only the _fetchQueue return is acted on and any other function name is dropped; JsBridge
        // looks the name up among its registered response callbacks.
        if (FETCH_QUEUE.equals(function)) handleQueue(data);
    }

    private void handleQueue(String queueJson) {
        JSONArray list;
        try {
            list = new JSONArray(queueJson);
        } catch (JSONException e) {
            return;
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject m = list.optJSONObject(i);
            if (m == null) continue;
            String responseId = m.optString("responseId", null);
            if (responseId != null && !responseId.isEmpty()) {
                CallBackFunction function = responseCallbacks.remove(responseId);
                if (function != null) function.onCallBack(m.optString("responseData", null));
                continue;
            }
            final String callbackId = m.optString("callbackId", null);
            CallBackFunction reply = data -> {
                if (callbackId == null || callbackId.isEmpty()) return;
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    response.put("responseData", data);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                queueMessage(response);
            };
            String handlerName = m.optString("handlerName", null);
            BridgeHandler handler = handlerName != null && !handlerName.isEmpty() ? messageHandlers.get(handlerName) : defaultHandler;
            if (handler != null) handler.handler(m.optString("data", null), reply);
        }
    }
}
