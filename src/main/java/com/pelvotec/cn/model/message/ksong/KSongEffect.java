/*
 * Pairs an effect id with an int picture value; there is no no-argument constructor.
 */
package com.pelvotec.cn.model.message.ksong;

public class KSongEffect {

    private int effectId;
    private int resPic;

    public int getEffectId() {
        return effectId;
    }

    public void setEffectId(int effectId) {
        this.effectId = effectId;
    }

    public int getResPic() {
        return resPic;
    }

    public void setResPic(int resPic) {
        this.resPic = resPic;
    }

    /**
     * Takes resPic first and then effectId, the reverse of the field order; both are ints, so
     * swapped arguments still compile.
     */
    public KSongEffect(int resPic, int effectId) {
        this.resPic = resPic;
        this.effectId = effectId;
    }
}
