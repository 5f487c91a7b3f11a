// Stands in for DanmakuFlameMaster's BaseDanmakuParser: supplies the initial danmakus of a view.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.android.Danmakus;

public abstract class BaseDanmakuParser {

    private Danmakus danmakus;

    public Danmakus getDanmakus() {
        if (danmakus == null) danmakus = parse();
        return danmakus;
    }

    protected abstract Danmakus parse();
}
