package com.pelvotec.cn.activity.room.dialog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.pelvotec.cn.AppTestSupport;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pelvotec.cn.activity.helper.RoomMidListenerImpl;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.activity.room.service.IRoomSubService;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.message.RoomInfo;
import com.pelvotec.cn.stub.StubStore;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/**
 * The room menu's dialogs as the room opens them: the room presenter (RoomMidListenerImpl) bound,
 * as the room screen binds it, to the page and to the room data the app's joinHome returns; and a
 * user's taps on the dialogs' rows.
 */
public final class RoomDialogTestSupport {
    private RoomDialogTestSupport() {
    }

    /** A room owned by the user of that phone, as addHome stores it. */
    public static JSONObject createRoom(String ownerPhone, String name) {
        StubStore store = AppTestSupport.server().getStore();
        JSONObject fields = new JSONObject(true);
        fields.put("homeName", name);
        fields.put("homeTypeId", 1);
        return store.addRoom(store.userForPhone(ownerPhone), fields);
    }

    /** Joins the room through the app's API and binds the room presenter to the page with its data. */
    public static RoomMidListenerImpl joinRoom(Activity page, String roomId) {
        RoomInfo[] info = new RoomInfo[1];
        ApiHolder.getGuildDetailApi().joinHome(roomId).compose(ResponseTransformers.<RoomInfo>transform())
                .subscribe(i -> info[0] = i);
        AppTestSupport.waitUntil("the room data", () -> info[0] != null);
        // As the room's join request does: the room service makes its presenter, which is bound to the page and the data.
        IRoomSubService service = ARouter.getInstance().navigation(IRoomSubService.class);
        service.stopRoom();
        RoomMidListenerImpl presenter = (RoomMidListenerImpl) service.getSeatInfo();
        presenter.bindRoomInfo(page, info[0]);
        return presenter;
    }

    /** Waits until a shown dialog holds the text, and returns that text's view. */
    public static View waitForText(String text) {
        View[] found = new View[1];
        try {
            AppTestSupport.waitUntil("\"" + text + "\" in a dialog", () -> (found[0] = findInDialogs(text)) != null);
        } catch (AssertionError e) {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                System.out.println("DIALOG " + dialog + " " + dialog.isShowing() + " " + AppTestSupport.shownTexts(dialog.getWindow().getDecorView()));
            }
            throw e;
        }
        return found[0];
    }

    /** Waits until that page of a dialog (not another page beside it) holds the text, and returns that text's view. */
    public static View waitForText(View page, String text) {
        View[] found = new View[1];
        AppTestSupport.waitUntil("\"" + text + "\" on " + page.getClass().getSimpleName(), () -> {
            forceLayout(page.getRootView());
            RoomTestSupport.layoutWindow(page.getRootView());
            return (found[0] = find(page, text)) != null;
        });
        return found[0];
    }

    /** Taps the row (the nearest clickable view) that shows the text in a dialog. */
    public static void tapText(String text) {
        View view = clickable(waitForText(text));
        if (!view.getGlobalVisibleRect(new Rect())) {
            view = turnToPage(view, text);
        }
        AppTestSupport.click(view);
    }

    private static View clickable(View view) {
        while (!view.hasOnClickListeners() && !view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * A view on another page of a paged menu or pager: lets a swipe in progress come to rest, then
     * swipes to the page that holds the view, as a user does; returns the view as shown there.
     */
    private static View turnToPage(View view, String text) {
        for (View page = view; page.getParent() instanceof View; page = (View) page.getParent()) {
            if (page.getParent() instanceof ViewPager) {
                ViewPager pager = (ViewPager) page.getParent();
                // The pager's scroll moves on as frames are drawn; the frame a second later.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                pager.computeScroll();
                view = clickable(waitForText(text));
                if (view.getGlobalVisibleRect(new Rect())) {
                    return view;
                }
                int index = pager.getCurrentItem() + Math.round((page.getLeft() - pager.getScrollX()) / (float) pager.getWidth());
                pager.setCurrentItem(index, false);
                shadowOf(Looper.getMainLooper()).idle();
                return clickable(waitForText(text));
            }
        }
        return view;
    }

    public static View findInDialogs(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (!dialog.isShowing() || dialog.getWindow() == null) {
                continue;
            }
            View root = dialog.getWindow().getDecorView();
            forceLayout(root);
            RoomTestSupport.layoutWindow(root);
            View found = find(root, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A full layout pass, as the window's next traversal makes after the lists' data changed. */
    private static void forceLayout(View v) {
        v.forceLayout();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                forceLayout(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
