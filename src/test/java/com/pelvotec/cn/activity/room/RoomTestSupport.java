package com.pelvotec.cn.activity.room;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.stub.StubStore;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/** Entering a voice room as a user does: a room the stub stores, opened from the page the user is on. */
public final class RoomTestSupport {
    private RoomTestSupport() {
    }

    /**
     * The app asks the system which activity is in front (ActivityManager.getRunningTasks) before
     * it opens a room from it; a device reports the resumed one, so this keeps Robolectric's task
     * list on the activity that resumed last. Call it in @Before.
     */
    public static void followFrontActivity() {
        Application app = RuntimeEnvironment.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
                task.topActivity = activity.getComponentName();
                shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** Taps the room's gift button and returns the gift panel's window (the dialog with the send button). */
    public static View openGiftPanel(RoomActivity room) {
        AppTestSupport.click(room.findViewById(R.id.iv_gift));
        View[] panel = new View[1];
        AppTestSupport.waitUntil("the gift panel", () -> {
            for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(R.id.common_send) != null) {
                    panel[0] = d.getWindow().getDecorView();
                }
            }
            return panel[0] != null;
        });
        return panel[0];
    }

    /** A room owned by a user of that phone, as addHome stores it (the store's live object). */
    public static JSONObject createRoom(String ownerPhone, String name) {
        StubStore store = AppTestSupport.server().getStore();
        JSONObject fields = new JSONObject(true);
        fields.put("homeName", name);
        fields.put("homeTypeId", 1);
        fields.put("isPublic", true);
        return store.addRoom(store.userForPhone(ownerPhone), fields);
    }

    /** A gift of the gift mall (id, title, price) for the caller to add its other fields to and hand to addGift. */
    public static JSONObject gift(String id, String title, int price) {
        JSONObject gift = new JSONObject(true);
        gift.put("id", id);
        gift.put("title", title);
        gift.put("price", price);
        return gift;
    }

    /** A room card's tap, a second after the user's last tap: joinRoom drops a tap that follows the last one within a second, as a double tap. */
    public static void tapRoom(String roomId) {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        RoomActivity.openRoom(roomId);
    }

    /** Opens the room from the page the user is on (a room card's tap) and waits until it shows the room's name. */
    public static RoomActivity enter(Activity from, JSONObject home) {
        tapRoom(home.getString("id"));
        RoomActivity room = (RoomActivity) AppTestSupport.waitForNext(from, RoomActivity.class);
        AppTestSupport.waitUntil("the room's name", () -> shown(room).contains(home.getString("homeName")));
        return room;
    }

    /** The texts the page shows, after a layout pass (lists bind their rows when laid out). */
    public static List<String> shown(Activity page) {
        View root = page.getWindow().getDecorView();
        layoutWindow(root);
        return AppTestSupport.shownTexts(root);
    }

    /** Where the view stands on the screen; it must show there. */
    public static Rect screenRect(View view) {
        Rect rect = new Rect();
        assertTrue(view + " on the screen", view.getGlobalVisibleRect(rect));
        return rect;
    }

    /**
     * Fails unless the text can be read where it stands: its window drawn as the screen shows it
     * (over white), the text's colour against the colour most of its box shows (what lies behind
     * the letters), at a contrast of 3:1 or more.
     */
    public static void assertReadable(TextView text) {
        View window = text.getRootView();
        Bitmap frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.WHITE);
        window.draw(canvas);
        int[] at = new int[2];
        text.getLocationInWindow(at);
        java.util.Map<Integer, Integer> counts = new java.util.HashMap<>();
        for (int x = Math.max(0, at[0]); x < Math.min(frame.getWidth(), at[0] + text.getWidth()); x++) {
            for (int y = Math.max(0, at[1]); y < Math.min(frame.getHeight(), at[1] + text.getHeight()); y++) {
                counts.merge(frame.getPixel(x, y), 1, Integer::sum);
            }
        }
        assertTrue(text.getText() + " has no box on the screen", !counts.isEmpty());
        int behind = Collections.max(counts.entrySet(), java.util.Map.Entry.comparingByValue()).getKey();
        int color = text.getCurrentTextColor();
        float alpha = Color.alpha(color) / 255f;
        int ink = Color.rgb(Math.round(Color.red(color) * alpha + Color.red(behind) * (1 - alpha)),
                Math.round(Color.green(color) * alpha + Color.green(behind) * (1 - alpha)),
                Math.round(Color.blue(color) * alpha + Color.blue(behind) * (1 - alpha)));
        double lighter = Math.max(Color.luminance(ink), Color.luminance(behind));
        double darker = Math.min(Color.luminance(ink), Color.luminance(behind));
        assertTrue(String.format("\"%s\" in #%06x on #%06x", text.getText(), ink & 0xffffff, behind & 0xffffff),
                (lighter + 0.05) / (darker + 0.05) >= 3);
    }

    /**
     * Lays a window's view tree (a page's or a dialog's decor view) out at the window's size, as
     * its next frame does: the size the window sets, else the screen's (at most, for a window that
     * wraps its content).
     */
    public static void layoutWindow(View decor) {
        WindowManager.LayoutParams window = (WindowManager.LayoutParams) decor.getLayoutParams();
        int width = window.width > 0 ? window.width : decor.getResources().getDisplayMetrics().widthPixels;
        int height = window.height > 0 ? window.height : decor.getResources().getDisplayMetrics().heightPixels;
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, window.height == WindowManager.LayoutParams.WRAP_CONTENT
                        ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, decor.getMeasuredHeight());
    }

    /** How many mic seats the room's seat list holds. */
    public static int seatCount(RoomActivity room) {
        return seatList(room).getAdapter().getItemCount();
    }

    /** The mic seat at that position as the seat list shows it, after a layout pass of the page. */
    public static View seat(RoomActivity room, int position) {
        shown(room);
        return seatList(room).getLayoutManager().findViewByPosition(position);
    }

    /** Every text of the public screen's rows (each page of the room's chat). */
    public static List<String> publicScreen(RoomActivity room) {
        return rowTexts(room.findViewById(R.id.vp_room_chat_view));
    }

    /** Every text of the rows of the lists under that view, each row bound by its list's adapter. */
    public static List<String> rowTexts(View root) {
        List<RecyclerView> lists = new java.util.ArrayList<>();
        lists(root, lists);
        List<String> texts = new java.util.ArrayList<>();
        for (RecyclerView list : lists) {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                texts.addAll(AppTestSupport.shownTexts(row(list, i)));
            }
        }
        return texts;
    }

    private static void lists(View view, List<RecyclerView> into) {
        if (view instanceof RecyclerView) {
            into.add((RecyclerView) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                lists(((android.view.ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** A list's row at that position, bound by the list's own adapter (the one the list shows, if it does). */
    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder shown = list.findViewHolderForAdapterPosition(position);
        if (shown != null) {
            return shown.itemView;
        }
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static RecyclerView seatList(RoomActivity room) {
        return room.findViewById(R.id.room_place_view).findViewById(R.id.cus_list_view);
    }
}
