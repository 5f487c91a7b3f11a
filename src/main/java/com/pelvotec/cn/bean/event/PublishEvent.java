/*
 * Carries a post's content, a topic id and a list of picked LocalMedia items as one object. It has
 * only plain getters and setters with no checks, so any field may be null until it is set.
 */
package com.pelvotec.cn.bean.event;

import com.luck.picture.lib.entity.LocalMedia;
import java.util.List;

public class PublishEvent {

    private String content;
    private String topicId;
    /**
     * The setter keeps the caller's list itself, not a copy, so later changes to that list show
     * through here.
     */
    private List<LocalMedia> mediaList;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public List<LocalMedia> getMediaList() {
        return mediaList;
    }

    public void setMediaList(List<LocalMedia> mediaList) {
        this.mediaList = mediaList;
    }
}
