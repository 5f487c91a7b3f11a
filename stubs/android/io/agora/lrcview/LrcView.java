// Stands in for Agora LrcView: shows the lyric line at the current time between its neighbours; when drag is enabled, a vertical drag seeks by lines.
package io.agora.lrcview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import io.agora.lrcview.bean.LrcData;
import io.agora.lrcview.bean.LrcEntryData;

import java.util.List;

public class LrcView extends View {

    public interface OnActionListener {
        void onProgressChanged(long position);

        void onStartTrackingTouch();

        void onStopTrackingTouch();
    }

    private static LrcData lrcData;

    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnActionListener actionListener;
    private boolean enableDrag = true;
    private boolean inDrag;
    private float downY;
    private long totalDuration;
    private long time;
    private int dragLines;

    public LrcView(Context context) {
        this(context, null);
    }

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        normalPaint.setTextSize(15 * density);
        normalPaint.setColor(Color.WHITE);
        normalPaint.setTextAlign(Paint.Align.CENTER);
        currentPaint.set(normalPaint);
        currentPaint.setColor(Color.parseColor("#FF8AB4"));
    }

    public static LrcData getLrcData() {
        return lrcData;
    }

    public void setLrcData(LrcData data) {
        lrcData = data;
        invalidate();
    }

    public void setActionListener(OnActionListener listener) {
        actionListener = listener;
    }

    public void setEnableDrag(boolean enableDrag) {
        this.enableDrag = enableDrag;
    }

    public boolean isInDrag() {
        return inDrag;
    }

    public long getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(long duration) {
        totalDuration = duration;
    }

    public void updateTime(long time) {
        this.time = time;
        invalidate();
    }

    public void updateTimeAnim(long time) {
        updateTime(time);
    }

    /** Forgets the lyrics; the view shows nothing until new data is set. */
    public void resetData() {
        lrcData = null;
        time = 0;
        invalidate();
    }

    public void reset() {
        resetData();
        totalDuration = 0;
    }

    private List<LrcEntryData> entries() {
        return lrcData == null ? null : lrcData.entrys;
    }

    /** Index of the last line starting at or before t, or 0. */
    private int lineAt(long t) {
        List<LrcEntryData> lines = entries();
        if (lines == null || lines.isEmpty()) return -1;
        int lo = 0, hi = lines.size() - 1, found = 0;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            if (lines.get(mid).startTime <= t) {
                found = mid;
                lo = mid + 1;
            } else {
                hi = mid - 1;
            }
        }
        return found;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        List<LrcEntryData> lines = entries();
        if (!enableDrag || lines == null || lines.isEmpty()) return super.onTouchEvent(event);
        float lineHeight = normalPaint.getTextSize() * 2;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                inDrag = true;
                downY = event.getY();
                dragLines = 0;
                if (actionListener != null) actionListener.onStartTrackingTouch();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragLines = Math.round((downY - event.getY()) / lineHeight);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int target = Math.max(0, Math.min(lines.size() - 1, lineAt(time) + dragLines));
                inDrag = false;
                dragLines = 0;
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    time = lines.get(target).startTime;
                    if (actionListener != null) actionListener.onProgressChanged(time);
                }
                if (actionListener != null) actionListener.onStopTrackingTouch();
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        List<LrcEntryData> lines = entries();
        if (lines == null || lines.isEmpty()) return;
        int current = Math.max(0, Math.min(lines.size() - 1, lineAt(time) + dragLines));
        float lineHeight = normalPaint.getTextSize() * 2;
        float centerY = getHeight() / 2f;
        int visible = (int) (getHeight() / lineHeight / 2) + 1;
        for (int i = Math.max(0, current - visible); i <= Math.min(lines.size() - 1, current + visible); i++) {
            // Each line is drawn as one unwrapped run of text, so a long line runs past the view's
            // edges; the library's view wraps long lines.
            canvas.drawText(lines.get(i).text, getWidth() / 2f, centerY + (i - current) * lineHeight, i == current ? currentPaint : normalPaint);
        }
    }
}
