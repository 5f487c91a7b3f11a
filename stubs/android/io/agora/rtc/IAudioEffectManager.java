// Stands in for Agora RTC 3.x's IAudioEffectManager.
package io.agora.rtc;

public interface IAudioEffectManager {
    int stopAllEffects();
}
