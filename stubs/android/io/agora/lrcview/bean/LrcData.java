// Stands in for Agora LrcView's LrcData: the parsed lyric lines of a song, in time order.
package io.agora.lrcview.bean;

import java.util.ArrayList;
import java.util.List;

public class LrcData {
    public enum Type {
        Default, Migu
    }

    public Type type;
    public List<LrcEntryData> entrys = new ArrayList<>();

    public LrcData(Type type) {
        this.type = type;
    }
}
