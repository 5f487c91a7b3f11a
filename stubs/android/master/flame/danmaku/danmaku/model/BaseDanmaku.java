// Stands in for DanmakuFlameMaster's BaseDanmaku: one comment's text, look and time.
package master.flame.danmaku.danmaku.model;

/**
 * Concrete in this stub and keeps any type as given; in DanmakuFlameMaster BaseDanmaku is
 * abstract, with one subclass per type.
 */
public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;

    public CharSequence text;
    public Object tag;
    public boolean isLive;
    public int padding;
    public int textColor;
    public int textShadowColor;
    public int underlineColor;
    public float textSize = -1;
    public float paintWidth = -1;
    public float paintHeight = -1;
    private final int type;
    private long time;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
