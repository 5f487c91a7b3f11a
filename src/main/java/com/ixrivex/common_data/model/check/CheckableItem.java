package com.ixrivex.common_data.model.check;

/** An item that can be checked in a single-choice list. */
public class CheckableItem {

    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
