/*
 * Puts one user straight into the store with a nickname. A second, newly registered user then
 * opens route 7 and searches twice in the same search box. The first search uses an ID nobody
 * holds and must give a miss toast and the empty image. The second uses the stored user's ID and
 * must give a clickable row with their nickname. Tapping that row must open P2PMessageActivity,
 * whose "account" extra is the found user's ID.
 */
package com.pelvotec.cn.activity.common.search;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.ixrivex.common_data.view.SearchView;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.CommonActivity;
import com.pelvotec.cn.common.RouterManager;
import com.pelvotec.cn.net.msg.activity.P2PMessageActivity;
import com.pelvotec.cn.stub.StubServer;
import com.pelvotec.cn.stub.StubStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * search-chat-user: on the chat user search (CommonActivity 7) an ID nobody has shows the empty
 * list, an existing user's ID shows that user, and tapping them opens the chat with them.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchChatUserViewTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void searchFindsUserAndOpensChat() {
        StubServer server = AppTestSupport.server();
        // The nickname is written into the profile directly, and the row lookup below matches on
        // exactly this text.
        StubStore.User other = server.getStore().userForPhone("13800006071");
        other.profile.put("nickname", "聊天阿强");

        Activity main = AppTestSupport.registerNewUser("13800006072");
        RouterManager.navigateTo(main, "", 7);
        Activity page = AppTestSupport.waitForNext(main, CommonActivity.class);
        View list = page.findViewById(R.id.search_chat_user_rv);
        SearchView box = page.findViewById(R.id.search_view);

        // Each miss is told by a toast; each search waits for its answer.
        ShadowToast.reset();
        // The reset just before this clears earlier toasts, so the latest toast checked below can
        // only come from this search.
        AppTestSupport.type(box, "99999999");
        AppTestSupport.click(box.findViewById(R.id.tv_search));
        AppTestSupport.waitUntil("the miss", () -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The null check comes first because findViewById returns null while no view with that id
        // is in the page; isShown then also needs every parent of the view to be visible.
        AppTestSupport.waitUntil("the empty list", () -> page.findViewById(R.id.empty_img) != null && page.findViewById(R.id.empty_img).isShown());

        AppTestSupport.type(box, other.userId);
        AppTestSupport.click(box.findViewById(R.id.tv_search));
        AppTestSupport.waitUntil("the user found", () -> AppTestSupport.clickableRow(list, "聊天阿强") != null);
        AppTestSupport.click(AppTestSupport.clickableRow(list, "聊天阿强"));
        Activity chat = AppTestSupport.waitForNext(page, P2PMessageActivity.class);
        assertEquals(other.userId, chat.getIntent().getStringExtra("account"));
    }
}
