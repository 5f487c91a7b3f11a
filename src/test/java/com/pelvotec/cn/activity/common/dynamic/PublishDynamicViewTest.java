/*
 * Tests publishing a post with a picture through the feed's new-post page, checking both the
 * backend and the feed. Another user's post is seeded so the feed has content. The new user opens
 * the new-post page from the feed's right tab, types a text, and queues a temporary image as the
 * picker's result before tapping the add button. After 图片 is chosen and the post submitted, the
 * store's first post must carry the text and an image URL ending in an uploaded object key. It
 * must also hold a 3:4 proportion, and the feed's second row must show the post.
 */
package com.pelvotec.cn.activity.common.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.ixrivex.common_data.view.media.MediaSelectView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.FeedTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.CommonActivity;
import com.pelvotec.cn.stub.StubStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

/**
 * dynamic-publish: the feed's "+" opens the new-post page; a text and a picture from the picker
 * are uploaded to object storage, the post is published and tops the recommended list.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishDynamicViewTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void postWithPictureTopsTheFeed() throws Exception {
        StubStore store = AppTestSupport.server().getStore();
        FeedTestSupport.postBy("13800005002", "早上好");
        Activity main = AppTestSupport.registerNewUser("13800005001");
        View feed = FeedTestSupport.openFeed(main);
        FeedTestSupport.rowShowing(feed, "早上好");
        AppTestSupport.click(((ViewGroup) feed.findViewById(R.id.ll_tab_right)).getChildAt(0));
        Activity compose = AppTestSupport.waitForNext(main, CommonActivity.class);

        AppTestSupport.type(compose.findViewById(R.id.edit_box_view), "今天的晚霞");
        File photo = File.createTempFile("sunset", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        LocalMedia picked = new LocalMedia();
        picked.setPath(photo.getPath());
        picked.setRealPath(photo.getPath());
        picked.setMimeType("image/jpeg");
        picked.setWidth(300);
        picked.setHeight(400);
        // The result is queued before the add button is tapped, so it is ready when the picker is
        // asked for its result.
        PictureSelector.queueResult(Collections.singletonList(picked));
        // Laying out the decor view gives the page's views real sizes before they are clicked.
        FeedTestSupport.layout(compose.getWindow().getDecorView());
        AppTestSupport.click(compose.findViewById(R.id.iv_select_data));
        // The add button asks for a picture or a video first; the user picks 图片.
        FragmentManager fragments = ((FragmentActivity) compose).getSupportFragmentManager();
        // The one-element array lets the wait lambda hand the found view back out, since a lambda
        // can only capture effectively final locals.
        View[] picture = new View[1];
        AppTestSupport.waitUntil("the picture-or-video choice", () -> {
            DialogFragment choice = (DialogFragment) fragments.findFragmentByTag("xuanze");
            // The button is looked up only once the fragment and its dialog both exist and the
            // dialog is showing. The assignment inside the condition keeps the found view for the
            // click.
            return choice != null && choice.getDialog() != null && choice.getDialog().isShowing()
                    && (picture[0] = choice.getDialog().findViewById(R.id.iv_tupian)) != null;
        });
        AppTestSupport.click(picture[0]);
        MediaSelectView media = compose.findViewById(R.id.media_select_view);
        // Waiting for exactly one selected item makes sure the picked picture has arrived before
        // the post is submitted.
        AppTestSupport.waitUntil("the picked picture", () -> media.getSelectList().size() == 1);
        AppTestSupport.click(compose.findViewById(R.id.tv_submit));

        AppTestSupport.waitUntil("the post on the backend", () -> "今天的晚霞".equals(store.dynamics.get(0).getString("content")));
        JSONObject post = store.dynamics.get(0);
        String url = post.getJSONArray("imgArr").getString(0);
        // The URL must end with "/" followed by one of the keys stored as uploaded objects, which
        // ties the post to the upload.
        assertTrue(url, store.objects.keySet().stream().anyMatch(key -> url.endsWith("/" + key)));
        // The proportion is the picked image's width over its height: 300 / 400 = 0.75.
        assertEquals(0.75f, post.getFloatValue("proportion"), 0.001f);

        // Row 0 of the feed holds the banners; the posts follow.
        RecyclerView list = feed.findViewById(R.id.new_dynamic_recommend_rv);
        // Each check lays out the whole window again, so rows inserted since the last pass get
        // attached children before they are counted.
        AppTestSupport.waitUntil("the post at the top of the feed", () -> {
            FeedTestSupport.layout(feed.getRootView());
            // More than two children means row 1 exists, and the new post must be in row 1, right
            // after the banner row.
            return list.getChildCount() > 2 && AppTestSupport.shownTexts(list.getChildAt(1)).contains("今天的晚霞");
        });
    }
}
