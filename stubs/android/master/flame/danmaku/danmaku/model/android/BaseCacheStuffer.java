// Stands in for DanmakuFlameMaster's BaseCacheStuffer: measures and draws a danmaku; Proxy hears about drawing and release.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public abstract class BaseCacheStuffer {

    public static abstract class Proxy {
        public abstract void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread);

        public abstract void releaseResource(BaseDanmaku danmaku);
    }

    public abstract void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread);

    public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
    }

    /**
     * Empty in this stub. The library's text stuffer draws the line's text with this paint.
     */
    public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
    }
}
