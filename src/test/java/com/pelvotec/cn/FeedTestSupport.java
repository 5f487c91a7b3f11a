package com.pelvotec.cn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.activity.main.page.DynamicTabFragment;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

/** What the feed tests share: another user's post, the feed tab, rows and dialogs found by their texts. */
public final class FeedTestSupport {

    private FeedTestSupport() {
    }

    /** A post with text and a picture by the user of another phone, as their app published it; returns its id. */
    public static String postBy(String phone, String content) {
        String userId = AppTestSupport.server().getStore().userForPhone(phone).userId;
        JSONObject post = new JSONObject(true);
        post.put("content", content);
        post.put("imgArr", Arrays.asList("stub-media/1007/1.jpg"));
        post.put("proportion", 0.75f);
        return AppTestSupport.server().addDynamic(userId, post);
    }

    /** Taps the feed tab of the home screen and returns the feed page (DynamicTabFragment's view). */
    public static View openFeed(Activity main) {
        AppTestSupport.click(main.findViewById(R.id.rb_tab_dynamic));
        View[] feed = new View[1];
        AppTestSupport.waitUntil("the feed page", () -> {
            for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
                if (f instanceof DynamicTabFragment && f.getView() != null) {
                    feed[0] = f.getView();
                }
            }
            return feed[0] != null;
        });
        return feed[0];
    }

    /** Lays the window of the tree out again at its own size (the screen's), so lists bind their rows. */
    public static void layout(View root) {
        root.getRootView().requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A moment passes with the screen drawn, as on a phone: a tapped tab's page slides in (a
     * ViewPager moves as it is drawn, and Robolectric draws nothing by itself).
     */
    public static void settle(View root) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View window = root.getRootView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first shown TextView whose text is {@code text}, after a layout pass; null if none. */
    public static TextView findText(View root, String text) {
        layout(root);
        return find(root, text);
    }

    private static TextView find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for a text to show and taps it (or the row around it that takes the tap). */
    public static void clickText(View root, String text) {
        TextView[] found = new TextView[1];
        AppTestSupport.waitUntil("\"" + text + "\" on screen", () -> (found[0] = findText(root, text)) != null);
        View target = found[0];
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        AppTestSupport.click(target);
    }

    /** The row of a list (a direct child of its RecyclerView) that shows {@code text}. */
    public static View rowShowing(View root, String text) {
        TextView[] found = new TextView[1];
        AppTestSupport.waitUntil("a row showing \"" + text + "\"", () -> (found[0] = findText(root, text)) != null);
        View row = found[0];
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The window of the dialog shown last. */
    public static View latestDialog() {
        AppTestSupport.waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.getWindow().getDecorView();
    }

    /** Writes a comment in the comment dialog that is open and sends it. */
    public static void comment(String text) {
        View dialog = latestDialog();
        AppTestSupport.type(dialog.findViewById(R.id.et_input), text);
        AppTestSupport.click(dialog.findViewById(R.id.common_send));
    }
}
