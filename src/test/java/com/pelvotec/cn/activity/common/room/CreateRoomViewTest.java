/*
 * Seeds the stub server with a room catalogue, then drives the create-room page: it checks where
 * the title, cover label and the name and intro labels stand, takes the type and template from
 * their dialogs, picks a background and a gallery cover, types a name and saves. It then polls the
 * store for the room and checks its owner, type 31, template 7, background 71 and that its cover
 * URL points at an uploaded object, and finally enters the room and checks the background URL it
 * shows. addCatalogue, pickBackgroundAndCover and assertUploaded are public static, so they can be
 * called without an instance of this test.
 */
package com.pelvotec.cn.activity.common.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixrivex.common_data.view.image.CheckImage1View;
import com.ixrivex.common_data.view.image.MImageView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.CommonActivity;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.activity.room.dialog.RoomDialogTestSupport;
import com.pelvotec.cn.activity.room.service.IRoomSubService;
import com.pelvotec.cn.common.RouterManager;
import com.pelvotec.cn.stub.StubServer;
import com.pelvotec.cn.stub.StubStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

/** room-create: CommonActivity 2 with type, template, background, cover and name stores a room I own, which opens. */
@RunWith(RobolectricTestRunner.class)
public class CreateRoomViewTest {

    @BeforeClass
    public static void startBackend() {
        // Runs once before any test of the class, so the catalogue is in the shared server before
        // the page loads it.
        addCatalogue();
    }

    /** The operator's catalogue: category 娱乐 with type 聊天, its template 八麦 (id 7) with one background (id 71). */
    public static void addCatalogue() {
        StubServer server = AppTestSupport.server();
        server.addRoomType(30, "娱乐");
        // The third argument makes 30 the parent, which gives the 娱乐-聊天 label checked after the
        // type dialog.
        server.addRoomType(31, "聊天", 30);
        // The true flag makes the fastjson object keep its keys in insertion order.
        JSONObject bg = new JSONObject(true);
        bg.put("id", 71);
        bg.put("homeImg", server.getApiUrl() + "bg/71.png");
        JSONObject template = new JSONObject(true);
        template.put("id", 7);
        template.put("name", "八麦");
        // The template hangs under category 30, not under type 31.
        template.put("homeTypeId", 30);
        template.put("backgrounds", new JSONArray(Collections.singletonList(bg)));
        server.addRoomTemplate(template);
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
        RoomTestSupport.followFrontActivity();
    }

    @Test
    public void createdRoomIsStoredAndOpens() throws Exception {
        StubStore store = AppTestSupport.server().getStore();
        Activity main = AppTestSupport.registerNewUser("13800010001");
        RouterManager.navigateTo(main, "创建房间", 2);
        Activity page = AppTestSupport.waitForNext(main, CommonActivity.class);
        // The title reads on the page's top; 房间封面 stands beside the cover, off the screen's edge.
        RoomTestSupport.assertReadable((TextView) AppTestSupport.textView(page.getWindow().getDecorView(), "创建房间"));
        Rect cover = RoomTestSupport.screenRect(page.findViewById(R.id.bg_pic_cover));
        Rect coverLabel = RoomTestSupport.screenRect(page.findViewById(R.id.tv_cover));
        // cover.left > 0 keeps the cover off the left edge; the label starts right of the cover
        // and overlaps it vertically.
        assertTrue("房间封面 beside the cover", cover.left > 0 && coverLabel.left >= cover.right && coverLabel.top < cover.bottom && coverLabel.bottom > cover.top);

        AppTestSupport.click(page.findViewById(R.id.item_create_type));
        // 确定 is tapped without choosing a row, so whatever the dialog starts on is taken; the next
        // line checks it came out as 娱乐-聊天.
        RoomDialogTestSupport.tapText("确定");
        assertTrue(AppTestSupport.shownTexts(page.findViewById(R.id.item_create_type)).contains("娱乐-聊天"));
        AppTestSupport.click(page.findViewById(R.id.item_template_type));
        RoomDialogTestSupport.tapText("确定");
        pickBackgroundAndCover(page);
        View nameBox = page.findViewById(R.id.input_home_name);
        AppTestSupport.scrollTo(nameBox);
        View nameLabel = AppTestSupport.textView(page.getWindow().getDecorView(), "房间名称");
        // The gap limit is 48 dp turned into pixels by the density; at density 2 the label may
        // stand at most 95 px above the box.
        assertTrue("房间名称 right over the name box", nameLabel != null && RoomTestSupport.screenRect(nameLabel).bottom <= RoomTestSupport.screenRect(nameBox).top
                && RoomTestSupport.screenRect(nameBox).top - RoomTestSupport.screenRect(nameLabel).bottom < 48 * page.getResources().getDisplayMetrics().density);
        AppTestSupport.type(nameBox, "周末茶话");
        View intro = page.findViewById(R.id.edit_box_view);
        AppTestSupport.scrollTo(intro);
        View introLabel = AppTestSupport.textView(page.getWindow().getDecorView(), "房间介绍");
        assertTrue("房间介绍 right over the intro box", introLabel != null && RoomTestSupport.screenRect(introLabel).bottom <= RoomTestSupport.screenRect(intro).top
                && RoomTestSupport.screenRect(intro).top - RoomTestSupport.screenRect(introLabel).bottom < 48 * page.getResources().getDisplayMetrics().density);
        AppTestSupport.scrollTo(page.findViewById(R.id.tv_save));
        AppTestSupport.click(page.findViewById(R.id.tv_save));

        AppTestSupport.waitUntil("the room on the server", () -> store.rooms().stream().anyMatch(r -> "周末茶话".equals(r.getString("homeName"))));
        // Fetched again after the wait, since the lambda above only reports whether such a room
        // exists.
        JSONObject room = store.rooms().stream().filter(r -> "周末茶话".equals(r.getString("homeName"))).findFirst().get();
        assertEquals(store.existingUser("13800010001").userId, room.getString("userId"));
        assertEquals(31, room.getIntValue("homeTypeId"));
        assertEquals(7, room.getIntValue("templateId"));
        // 71 is the one background the catalogue gives template 7, tapped in
        // pickBackgroundAndCover.
        assertEquals(71, room.getIntValue("homeImgId"));
        assertUploaded(store, room.getString("homeHead"));
        RoomTestSupport.enter(main, room);
        // The room shows the background picked for it.
        assertEquals(AppTestSupport.server().getApiUrl() + "bg/71.png",
                ARouter.getInstance().navigation(IRoomSubService.class).getRoomInfo().getHomeImg());
    }

    /** Taps the template's background in the list and picks a cover from the gallery. */
    public static void pickBackgroundAndCover(Activity page) throws Exception {
        View list = page.findViewById(R.id.ll_parent);
        CheckImage1View[] bg = new CheckImage1View[1];
        // Each poll lays the whole window out again before searching, so views added to the list
        // since the last poll are measured and visible to the search.
        AppTestSupport.waitUntil("the template's background", () -> (bg[0] = background(laidOut(list))) != null);
        AppTestSupport.scrollTo(bg[0]);
        AppTestSupport.click(bg[0]);

        // A small temporary file stands as the gallery's photo; only its path, type and size go
        // into the picked media.
        File photo = File.createTempFile("cover", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        LocalMedia picked = new LocalMedia();
        picked.setPath(photo.getPath());
        picked.setRealPath(photo.getPath());
        picked.setMimeType("image/jpeg");
        picked.setWidth(300);
        picked.setHeight(300);
        // The result is queued before the cover is tapped; the wait below checks that the cover
        // holds this very LocalMedia instance, compared by reference.
        PictureSelector.queueResult(Collections.singletonList(picked));
        MImageView cover = page.findViewById(R.id.bg_pic_cover);
        AppTestSupport.scrollTo(cover);
        AppTestSupport.click(cover);
        RoomDialogTestSupport.tapText("相册");
        AppTestSupport.waitUntil("the picked cover", () -> cover.getLocalMedia() == picked);
        // Saving is ignored within 3 s of the last throttled step (the splash's), as a user's pace never is.
        Thread.sleep(3100);
    }

    public static void assertUploaded(StubStore store, String url) {
        // A URL matches when it ends with a slash and a stored object's key: key abc.jpg matches a
        // URL ending /abc.jpg; a null URL fails with the message null.
        assertTrue(url, url != null && store.objects.keySet().stream().anyMatch(key -> url.endsWith("/" + key)));
    }

    /**
     * Measures the root at exactly the screen's width and height and lays it out from 0,0, then
     * returns the view it was given so calls can be nested.
     */
    private static View laidOut(View view) {
        View root = view.getRootView();
        android.util.DisplayMetrics screen = root.getResources().getDisplayMetrics();
        root.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, screen.widthPixels, screen.heightPixels);
        return view;
    }

    /** The shown background that a tap selects (the "my backgrounds" add slot hides its image). */
    private static CheckImage1View background(View view) {
        // A view that is not VISIBLE ends the search for its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Only a CheckImage1View with a click listener counts, so an image that does not react to
        // taps is passed over.
        if (view instanceof CheckImage1View && view.hasOnClickListeners()) {
            return (CheckImage1View) view;
        }
        if (view instanceof ViewGroup) {
            // Depth-first in child order; the first match found wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CheckImage1View found = background(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
