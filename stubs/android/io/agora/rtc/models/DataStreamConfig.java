// Stands in for Agora RTC 3.x's DataStreamConfig.
package io.agora.rtc.models;

public class DataStreamConfig {
    public boolean syncWithAudio = false;
    public boolean ordered = false;
}
