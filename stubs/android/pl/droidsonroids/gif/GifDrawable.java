// Stands in for android-gif-drawable's GifDrawable: reads the GIF's frame delays and loop count and steps through the frames in time (showing the first frame), with loop listeners; no native decoder.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GifDrawable extends Drawable implements Animatable {

    private final int[] delays;
    private final Bitmap firstFrame;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AnimationListener> listeners = new CopyOnWriteArrayList<>();
    private int loopCount;
    private int currentFrame;
    private int completedLoops;
    private boolean running;
    private boolean recycled;
    private final Runnable advance = this::advance;

    public GifDrawable(String filePath) throws IOException {
        this(read(new FileInputStream(filePath)));
    }

    public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
        this(read(res.openRawResource(id)));
    }

    private GifDrawable(byte[] data) throws IOException {
        List<Integer> frameDelays = new ArrayList<>();
        loopCount = parse(data, frameDelays);
        delays = new int[frameDelays.size()];
        for (int i = 0; i < delays.length; i++) delays[i] = frameDelays.get(i);
        // Only the first frame is decoded. A GIF that BitmapFactory can't read leaves it null with
        // no error, where the library's constructor would fail.
        firstFrame = BitmapFactory.decodeByteArray(data, 0, data.length);
        // Starts at once, whether or not the drawable is shown. The library runs the animation
        // only while its view is visible.
        start();
    }

    private static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** Fills the frame delays (ms) and returns the NETSCAPE loop count (0 = forever, 1 when absent). */
    private static int parse(byte[] b, List<Integer> delays) throws IOException {
        if (b.length < 13 || b[0] != 'G' || b[1] != 'I' || b[2] != 'F') throw new IOException("Not a GIF file");
        int p = 13;
        if ((b[10] & 0x80) != 0) p += 3 * (1 << ((b[10] & 7) + 1));
        int loops = 1, delay = 100;
        while (p < b.length) {
            int block = b[p++] & 0xff;
            if (block == 0x3B) break;
            if (block == 0x21) {
                int label = b[p++] & 0xff;
                if (label == 0xF9 && p + 4 < b.length) {
                    int d = ((b[p + 2] & 0xff) | (b[p + 3] & 0xff) << 8) * 10;
                    delay = d <= 10 ? 100 : d;
                } else if (label == 0xFF && p + 15 < b.length && new String(b, p + 1, 11, "US-ASCII").equals("NETSCAPE2.0")) {
                    loops = (b[p + 14] & 0xff) | (b[p + 15] & 0xff) << 8;
                }
                p = skipSubBlocks(b, p);
            } else if (block == 0x2C) {
                if (p + 9 > b.length) break;
                int packed = b[p + 8] & 0xff;
                p += 9;
                if ((packed & 0x80) != 0) p += 3 * (1 << ((packed & 7) + 1));
                p = skipSubBlocks(b, p + 1);
                delays.add(delay);
                delay = 100;
            } else {
                throw new IOException("Malformed GIF block " + block);
            }
        }
        if (delays.isEmpty()) throw new IOException("GIF without frames");
        return loops;
    }

    private static int skipSubBlocks(byte[] b, int p) {
        while (p < b.length) {
            int size = b[p++] & 0xff;
            if (size == 0) break;
            p += size;
        }
        return p;
    }

    private void advance() {
        if (!running || recycled) return;
        currentFrame++;
        if (currentFrame >= delays.length) {
            completedLoops++;
            for (AnimationListener l : listeners) l.onAnimationCompleted(completedLoops - 1);
            if (loopCount != 0 && completedLoops >= loopCount) {
                currentFrame = delays.length - 1;
                running = false;
                return;
            }
            currentFrame = 0;
        }
        invalidateSelf();
        handler.postAtTime(advance, this, SystemClock.uptimeMillis() + delays[currentFrame]);
    }

    @Override
    public void start() {
        if (running || recycled) return;
        running = true;
        handler.postAtTime(advance, this, SystemClock.uptimeMillis() + delays[currentFrame]);
    }

    @Override
    public void stop() {
        running = false;
        handler.removeCallbacksAndMessages(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    public boolean isPlaying() {
        return running;
    }

    public void reset() {
        stop();
        currentFrame = 0;
        completedLoops = 0;
        invalidateSelf();
        start();
    }

    public void recycle() {
        stop();
        recycled = true;
        if (firstFrame != null) firstFrame.recycle();
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public int getLoopCount() {
        return loopCount;
    }

    public int getCurrentFrameIndex() {
        return currentFrame;
    }

    public void seekToFrame(int frameIndex) {
        if (frameIndex < 0) throw new IndexOutOfBoundsException("Frame index is not positive");
        currentFrame = Math.min(frameIndex, delays.length - 1);
        invalidateSelf();
    }

    public void addAnimationListener(AnimationListener listener) {
        listeners.add(listener);
    }

    @Override
    public void draw(Canvas canvas) {
        // Draws the first frame whatever frame index the timer has reached. The library draws the
        // current frame.
        if (firstFrame != null && !recycled) canvas.drawBitmap(firstFrame, null, getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 when the first frame didn't decode. The library would have failed in its constructor
        // instead.
        return firstFrame == null ? -1 : firstFrame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return firstFrame == null ? -1 : firstFrame.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
