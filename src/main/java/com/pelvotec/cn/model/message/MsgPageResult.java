/*
 * Holds one page of messages as raw fastjson JSONObject entries plus a boolean flag. Callers must
 * read each entry's fields by key, since no typed model is applied here.
 */
package com.pelvotec.cn.model.message;

import com.alibaba.fastjson.JSONObject;
import java.util.List;

public class MsgPageResult {

    /**
     * A boolean, so it holds only true or false and carries no token value; it reads false until
     * set.
     */
    private boolean nextToken;
    private List<JSONObject> msgList;

    public boolean isNextToken() {
        return nextToken;
    }

    public void setNextToken(boolean nextToken) {
        this.nextToken = nextToken;
    }

    public List<JSONObject> getMsgList() {
        return msgList;
    }

    public void setMsgList(List<JSONObject> msgList) {
        this.msgList = msgList;
    }
}
