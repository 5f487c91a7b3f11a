/*
 * Extends ModuleContract with EventCallback<JSONObject> as its type argument and adds no members.
 */
package com.pelvotec.cn.ui.callback;

import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.transfer.callback.EventCallback;
import com.pelvotec.cn.transfer.websocket.contract.ModuleContract;

public interface MessageChangeListener extends ModuleContract<EventCallback<JSONObject>> {

}
