/*
 * Holds two counts, noticeNum and newsNum, as ints that read 0 until set; to get a total, add
 * them, e.g. 3 + 5 = 8.
 */
package com.pelvotec.cn.model.msg;

public class MsgCountInfo {

    private int noticeNum;
    private int newsNum;

    public int getNoticeNum() {
        return noticeNum;
    }

    public void setNoticeNum(int noticeNum) {
        this.noticeNum = noticeNum;
    }

    public int getNewsNum() {
        return newsNum;
    }

    public void setNewsNum(int newsNum) {
        this.newsNum = newsNum;
    }
}
