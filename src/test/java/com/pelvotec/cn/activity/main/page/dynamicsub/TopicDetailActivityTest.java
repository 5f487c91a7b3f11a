/*
 * Exercises a topic's detail page against a topic added straight to the stub server. The test
 * follows the topic, then writes a post from the page's publish button in the compose screen (a
 * CommonActivity). It checks the store until the post carries the topic's id. It then builds a new
 * page from the same intent and checks that the post is listed, the count reads 1条内容 and the
 * follow state reads 已关注.
 */
package com.pelvotec.cn.activity.main.page.dynamicsub;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.FeedTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.CommonActivity;
import com.pelvotec.cn.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * topic-detail: a topic's page takes a follow; a post written from it lands in the topic, and the
 * page opened again lists it, counts it and still shows the follow.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailActivityTest {

    @BeforeClass
    public static void startBackend() {
        // The backend is started before any test runs.
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        // Route tables are prepared before each test, which the compose screen opened from the
        // topic page needs.
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void postFromTopicPageLandsInTopic() {
        StubServer server = AppTestSupport.server();
        JSONObject topic = new JSONObject();
        topic.put("title", "晒晒晚餐");
        topic.put("remark", "今天吃什么");
        // The server assigns the topic's int id, and that id is the key used by both the page
        // intent and the post check.
        int topicId = server.addTopic(topic);
        Activity main = AppTestSupport.registerNewUser("13800005041");
        // The topic is chosen only by the "topicId" extra; the same intent is reused later to
        // reopen the same topic.
        Intent open = new Intent(main, TopicDetailActivity.class).putExtra("topicId", topicId);
        Activity page = Robolectric.buildActivity(TopicDetailActivity.class, open).setup().get();
        TextView follow = page.findViewById(R.id.iv_top_focus);
        // Follow is tapped only after the title has loaded, so the tap acts on a page that already
        // holds the topic.
        AppTestSupport.waitUntil("the topic", () -> "晒晒晚餐".contentEquals(((TextView) page.findViewById(R.id.topic_detail_title)).getText()));
        AppTestSupport.click(follow);
        // The button's text switching to 已关注 shows that the follow went through.
        AppTestSupport.waitUntil("the follow", () -> "已关注".contentEquals(follow.getText()));

        AppTestSupport.click(page.findViewById(R.id.publish_topic_dynamic));
        Activity compose = AppTestSupport.waitForNext(page, CommonActivity.class);
        AppTestSupport.type(compose.findViewById(R.id.edit_box_view), "番茄炒蛋");
        AppTestSupport.click(compose.findViewById(R.id.tv_submit));
        // The post's topicId is read with getString and compared with the decimal form of the int
        // id, so a match needs the stored value to print the same digits.
        AppTestSupport.waitUntil("the post in the topic", () -> server.getStore().dynamics.stream()
                .anyMatch(d -> "番茄炒蛋".equals(d.getString("content")) && String.valueOf(topicId).equals(d.getString("topicId"))));

        // A second instance, rather than the first, proves the list, count and follow state are
        // loaded from the server.
        Activity again = Robolectric.buildActivity(TopicDetailActivity.class, open).setup().get();
        FeedTestSupport.rowShowing(again.findViewById(R.id.dynamic_rv), "番茄炒蛋");
        // With one post in the topic, the count text reads 1条内容.
        AppTestSupport.waitUntil("the topic's count", () -> "1条内容".contentEquals(((TextView) again.findViewById(R.id.topic_content_num)).getText()));
        assertEquals("已关注", ((TextView) again.findViewById(R.id.iv_top_focus)).getText().toString());
    }
}
