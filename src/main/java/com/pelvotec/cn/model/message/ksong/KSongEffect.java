package com.pelvotec.cn.model.message.ksong;

public class KSongEffect {

    private int effectId;
    private String resPic;

    public int getEffectId() {
        return effectId;
    }

    public void setEffectId(int effectId) {
        this.effectId = effectId;
    }

    public String getResPic() {
        return resPic;
    }

    public void setResPic(String resPic) {
        this.resPic = resPic;
    }
}
