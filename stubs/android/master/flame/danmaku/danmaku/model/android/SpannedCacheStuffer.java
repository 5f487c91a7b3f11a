// Stands in for DanmakuFlameMaster's SpannedCacheStuffer: measures spanned danmaku text with a StaticLayout.
package master.flame.danmaku.danmaku.model.android;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class SpannedCacheStuffer extends BaseCacheStuffer {

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        if (danmaku.text == null) return;
        if (danmaku.textSize > 0) paint.setTextSize(danmaku.textSize);
        int width = (int) Math.ceil(StaticLayout.getDesiredWidth(danmaku.text, paint));
        // The layout is dropped here. The library keeps it on the danmaku to draw the text.
        StaticLayout layout = new StaticLayout(danmaku.text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true);
        danmaku.paintWidth = layout.getWidth() + 2 * danmaku.padding;
        danmaku.paintHeight = layout.getHeight() + 2 * danmaku.padding;
    }
}
