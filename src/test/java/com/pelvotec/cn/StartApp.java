/*
 * start launches the launcher activity through AppTestSupport, shows it, then waits for the
 * LoginActivity the splash opens and shows that too. show prints a screen as a text outline
 * through print and then draws the same decor view into a bitmap saved as a PNG. print walks the
 * view tree depth first, in child order, and prunes at any view that is not VISIBLE.
 */
package com.pelvotec.cn;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.pelvotec.cn.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start command (README): with the stub backend running, Robolectric creates App from the
 * manifest and starts the launcher activity; this prints what the first screen shows and what the
 * splash leads to (the login page for a new install), and saves a PNG of each
 * (-Dstart.out=DIR, default target/).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws IOException {
        System.out.println("backend stub: " + AppTestSupport.server().getApiUrl());
        // Route tables are prepared before the first activity is created, as in the other tests'
        // setUp.
        AppTestSupport.prepareRouteTables();
        Activity splash = AppTestSupport.launch();
        show("first screen", splash, "start-screen.png");
        // Nothing is tapped: the splash moves on by itself, and waitForNext returns the
        // LoginActivity it started.
        Activity login = AppTestSupport.waitForNext(splash, LoginActivity.class);
        show("next screen", login, "start-screen-next.png");
    }

    private static void show(String what, Activity activity, String png) throws IOException {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + what + ": " + activity.getClass().getSimpleName());
        print(root);
        // Math.max(1, …) keeps each side at least 1, since Bitmap.createBitmap throws on a zero
        // width or height, as a never-laid-out decor view would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Painting white first makes transparent regions come out white in the PNG instead of
        // see-through.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        // The start.out system property picks the folder; without it "target" is used, relative to
        // the working directory.
        File dir = new File(System.getProperty("start.out", "target"));
        dir.mkdirs();
        File file = new File(dir, png);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file.getAbsolutePath());
    }

    private static void print(View view) {
        // Returning before the recursion drops an invisible or gone view together with all its
        // children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // A CompoundButton gets [check] even when clickable; other clickable text views get
            // [button]; an empty TextView falls to the branch below.
            String kind = view instanceof CompoundButton ? "[check] " : view.isClickable() ? "[button] " : "";
            System.out.println("   " + kind + ((TextView) view).getText());
        } else if (view.isClickable() && !(view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0)) {
            System.out.println("   [button] " + view.getClass().getSimpleName()
                    + (view.getContentDescription() != null ? " " + view.getContentDescription() : ""));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
