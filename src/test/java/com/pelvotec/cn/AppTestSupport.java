package com.pelvotec.cn;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvotec.cn.stub.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContextWrapper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * What the start tests share: the stub backend (started once, before the app reads its
 * settings), ARouter's route tables, waiting for the app's asynchronous work, and a user's taps.
 */
public final class AppTestSupport {
    private static StubServer server;

    private AppTestSupport() {
    }

    /**
     * Starts the stub servers once per run and points the app's API host at them (AppConfig reads
     * app.api.url / app.web.url when it loads).
     */
    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start(0, 0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("app.api.url", server.getApiUrl());
            System.setProperty("app.web.url", server.getApiUrl());
        }
        return server;
    }

    /**
     * ARouter finds its route tables by reading the dex files of the installed APK, which the JVM
     * doesn't have; on a first start it stores their class names in SP_AROUTER_CACHE and reads
     * them from there later. This writes that cache for the tables that are on the class path, so
     * ARouter.init (run by App.baseInit) loads them.
     */
    public static void prepareRouteTables() {
        Application app = RuntimeEnvironment.getApplication();
        String[] names = {"Root$$arouterapi", "Providers$$arouterapi", "Root$$app", "Providers$$app", "Interceptors$$app"};
        Set<String> tables = new HashSet<>();
        for (String name : names) {
            String className = "com.alibaba.android.arouter.routes.ARouter$$" + name;
            try {
                Class.forName(className);
                tables.add(className);
            } catch (ClassNotFoundException ignored) {
                // a module without interceptors (or providers) has no such table
            }
        }
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            app.getSharedPreferences("SP_AROUTER_CACHE", 0).edit()
                    .putStringSet("ROUTER_MAP", tables)
                    .putString("LAST_VERSION_NAME", info.versionName)
                    .putInt("LAST_VERSION_CODE", info.versionCode)
                    .commit();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads), for a minute at most. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                // The backend answers each request holding its store: what the check saw may come from a
                // request still being handled, so wait for the store before reading on.
                synchronized (server == null ? condition : server.getStore()) {
                    return;
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** The activity started next by the app, driven through its lifecycle, or null. */
    public static Activity nextStarted(Activity from) {
        Intent next = peekStarted(from);
        if (next != null) {
            (shadowOf(from).peekNextStartedActivity() == next ? shadowOf(from) : shadowOf(RuntimeEnvironment.getApplication()))
                    .getNextStartedActivity();
        }
        if (next == null || next.getComponent() == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, next).setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The next activity started from {@code from} or the app, past the system's permission
     * dialogs (which the user leaves unanswered here), or null.
     */
    public static Intent peekStarted(Activity from) {
        for (ShadowContextWrapper starter : new ShadowContextWrapper[]{shadowOf(from), shadowOf(RuntimeEnvironment.getApplication())}) {
            Intent next = starter.peekNextStartedActivity();
            while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                starter.getNextStartedActivity();
                next = starter.peekNextStartedActivity();
            }
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    /** Waits until the app starts another activity from {@code from} and brings it up. */
    public static Activity waitForNext(Activity from, Class<? extends Activity> expected) {
        final Intent[] found = new Intent[1];
        waitUntil(expected.getSimpleName() + " to start", () -> {
            Intent i = peekStarted(from);
            found[0] = i;
            return i != null;
        });
        Activity next = nextStarted(from);
        if (!expected.isInstance(next)) {
            fail("expected " + expected.getName() + " but " + found[0] + " was started");
        }
        return next;
    }

    /** Types into an InputBoxView1 (or any view holding an EditText) as a user would: a field a finger can't reach takes no text. */
    public static void type(View inputBox, String text) {
        EditText editText = inputBox instanceof EditText ? (EditText) inputBox : firstOf(inputBox, EditText.class);
        reach(editText, "type into");
        editText.requestFocus();
        editText.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view as a finger can: a view that is disabled, not shown or off the screen takes no tap. */
    public static void click(View view) {
        reach(view, "tap");
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the view long as a finger can: a view that is disabled, not shown or off the screen takes no press. */
    public static void longPress(View view) {
        reach(view, "press");
        view.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the page (the view's scrolling parents) as a finger would until the view is on the screen, if it isn't already. */
    public static void scrollTo(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls the view down as a finger does to refresh a list: pressed near its top, dragged 200dp down, released. A view a finger can't reach takes no pull. */
    public static void pull(View view) {
        reach(view, "pull");
        Rect shown = new Rect();
        view.getGlobalVisibleRect(shown);
        float x = shown.centerX(), y = shown.top + shown.height() / 10f;
        float distance = 200 * view.getResources().getDisplayMetrics().density;
        long down = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, x, y + distance * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, x, y + distance, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fails unless a finger can reach the view: shown, enabled and with some of it on the screen. */
    private static void reach(View view, String verb) {
        String why = !view.isShown() ? "not shown" : !view.isEnabled() ? "disabled"
                : !view.getGlobalVisibleRect(new Rect()) ? "off the screen or sizeless (" + view.getWidth() + "x" + view.getHeight() + ")" : null;
        if (why != null) {
            fail("a finger can't " + verb + " " + view + ": it is " + why);
        }
    }

    /** Ticks the privacy treaty box of a TreatyConfirmView, the user's acceptance, unless it shows ticked already (a later login page). */
    public static void acceptTreaty(View treatyView) {
        if (!((CheckBox) treatyView.findViewById(R.id.cb_check)).isChecked()) {
            click(treatyView.findViewById(R.id.cb_check));
        }
    }

    /** Every text shown in the view tree, in drawing order, for checks and the start printout. */
    public static List<String> shownTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T firstOf(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = firstOf(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Logs a new phone in through the login page as a user would: number, SMS code (read from the
     * stub, as from the phone), treaty box, login button. Returns the page the app opens next.
     */
    public static Activity loginWithCode(Activity loginActivity, String phone) {
        View loginView = loginActivity.findViewById(R.id.loginView);
        type(loginView.findViewById(R.id.input_box_phone), phone);
        View codeBox = loginView.findViewById(R.id.input_box_code);
        click(codeBox.findViewById(R.id.common_bt_get_code));
        waitUntil("the SMS code for " + phone, () -> server().lastCode(phone) != null);
        type(codeBox, server().lastCode(phone));
        acceptTreaty(loginView.findViewById(R.id.tc_confirm));
        return tapUntilNext(loginActivity, loginView.findViewById(R.id.cbt_login), Activity.class);
    }

    /**
     * Taps the view, and again every 3 s while no page has opened (buttons ignore a tap that
     * follows another one too closely, and a user taps again); returns the page the app opened.
     */
    public static Activity tapUntilNext(Activity from, View view, Class<? extends Activity> expected) {
        tapUntil(view, "the page after the tap", () -> peekStarted(from) != null);
        return waitForNext(from, expected);
    }

    /** Taps the view, and again every 3 s until the app has answered as {@code done} says, as a user taps again. */
    public static void tapUntil(View view, String what, BooleanSupplier done) {
        click(view);
        final long[] retryAt = {System.currentTimeMillis() + 3000};
        waitUntil(what, () -> {
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > retryAt[0]) {
                retryAt[0] = System.currentTimeMillis() + 3000;
                click(view);
            }
            return false;
        });
    }

    /** The first TextView under the view whose whole text is {@code text}; null if none. */
    public static View textView(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The clickable view (the text's own, or its nearest parent's) of the shown text; null if none. */
    public static View clickableRow(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            View v = view;
            while (v != null && !v.hasOnClickListeners()) {
                v = v.getParent() instanceof View ? (View) v.getParent() : null;
            }
            return v;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickableRow(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row (a RecyclerView's child) that shows the text, after a layout pass at the screen's size. */
    public static View rowShowing(View root, String text) {
        int width = root.getResources().getDisplayMetrics().widthPixels;
        int height = root.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        return rowIn(root, text);
    }

    private static View rowIn(View view, String text) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (view instanceof RecyclerView && shownTexts(child).contains(text)) {
                    return child;
                }
                View found = rowIn(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The launcher's first screen, as the system starts it. */
    public static Activity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(com.pelvotec.cn.activity.WelcomeActivity.class, launcher).setup().get();
    }

    /**
     * A new user from the launcher to the home screen: splash, login with an SMS code, the
     * new-user page (nickname typed, birthday preset), then MainActivity.
     */
    public static Activity registerNewUser(String phone) {
        Activity login = waitForNext(launch(), com.pelvotec.cn.activity.LoginActivity.class);
        Activity newUser = loginWithCode(login, phone);
        type(newUser.findViewById(com.bobmiyu.kjnet.R.id.ibv_nickname), "用户" + phone.substring(phone.length() - 4));
        click(newUser.findViewById(R.id.cbt_entry));
        return waitForNext(newUser, com.pelvotec.cn.activity.MainActivity.class);
    }

    /**
     * Another user's phone calling the backend: signs the phone in (a session of its own) and
     * posts the form; returns the answer's data.
     */
    public static Object callAs(String phone, String path, String form) {
        try {
            String token = server().getStore().newSession(server().getStore().userForPhone(phone)).accessToken;
            java.net.HttpURLConnection conn = (java.net.HttpURLConnection) new java.net.URL(server().getApiUrl() + path).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Authorization", "bearer " + token);
            conn.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            com.alibaba.fastjson.JSONObject answer = com.alibaba.fastjson.JSON.parseObject(
                    new String(conn.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
            if (answer.getIntValue("code") != 0) {
                fail(path + ": " + answer.getString("message"));
            }
            return answer.get("data");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }
}
