// Stands in for JsBridge's DefaultHandler: answers a message sent without a handler name.
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) function.onCallBack("DefaultHandler response data");
    }
}
