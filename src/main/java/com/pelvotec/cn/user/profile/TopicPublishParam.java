/*
 * Mutable pair of a title and an int topic id; the id defaults to 0 until setTopicId is called.
 */
package com.pelvotec.cn.user.profile;

public class TopicPublishParam {

    private String title;
    private int topicId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }
}
