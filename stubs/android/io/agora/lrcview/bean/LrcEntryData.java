// Stands in for Agora LrcView's LrcEntryData: one lyric line and when it starts.
package io.agora.lrcview.bean;

public class LrcEntryData {
    public final long startTime;
    public final String text;

    public LrcEntryData(long startTime, String text) {
        this.startTime = startTime;
        this.text = text;
    }
}
