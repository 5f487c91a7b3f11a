/*
 * Tracks one checked button, one checked Checkable and one shown View, and unchecks or hides the
 * previous one whenever a new one is chosen. InspectCheckBox buttons are switched through
 * setCheckedEx and all other buttons through setChecked. A Checkable can be set directly, or
 * toggled so that a second call on the same one releases it, or set together with a View whose
 * visibility follows that Checkable. Button changes can also come in through onButtonChanged,
 * which notifies the registered listener.
 */
package com.ixrivex.common_data.helper;

import android.view.View;
import android.widget.Checkable;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;

import com.ixrivex.common_data.view.check.InspectCheckBox;

public class InspectCheckHelper {
    interface OnInspectCheckedListener {
        void onInspectChecked(View view);
    }

    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTI = 2;
    private CompoundButton checkedButton;
    private Checkable checkedView;
    private View visibleView;
    private int selectMode = MODE_SINGLE;
    private OnInspectCheckedListener listener;
    private boolean canCancel = false;

    public InspectCheckHelper() {
        selectMode = MODE_SINGLE;
    }

    public InspectCheckHelper(int selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * view must not be null. The previously shown view is always hidden first. The new one is
     * shown when no checkable is given or the checkable is checked, otherwise it is hidden, and it
     * becomes the tracked view either way.
     */
    private void updateVisibility(View view, Checkable checkable) {
        if (visibleView != null) {
            visibleView.setVisibility(View.GONE);
        }
        if (checkable == null) {
            view.setVisibility(View.VISIBLE);
        } else {
            if (checkable.isChecked()) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
        visibleView = view;
    }

    public String getCheckedText() {
        if (checkedButton == null) {
            return "";
        }
        if (checkedButton.isChecked()) {
            return checkedButton.getText().toString();
        }
        return "";
    }

    public CompoundButton getCheckedButton() {
        return checkedButton;
    }

    @Nullable
    public Checkable getCheckedView() {
        return checkedView;
    }

    @Nullable
    public <T extends Checkable> T getCheckedViewOfType(Class<T> clazz) {
        if (checkedView == null) {
            return null;
        }
        if (checkedView.getClass().getName().equals(clazz.getName())) {
            return (T) checkedView;
        }
        return null;
    }

    public <T> T getButtonTagOfType(Class<T> clazz) {
        if (checkedButton == null) {
            return null;
        }
        Object tag = checkedButton.getTag();
        if (tag == null) {
            return null;
        }
        if (tag.getClass().getName().equals(clazz.getName())) {
            return (T) tag;
        }
        return null;
    }

    /**
     * The button's state takes precedence, and the view's state is consulted only when no button
     * is tracked.
     */
    public boolean isChecked() {
        if (checkedButton != null) {
            return checkedButton.isChecked();
        }
        if (checkedView != null) {
            return checkedView.isChecked();
        }
        return false;
    }

    public void setCheckedView(Checkable view) {
        if (checkedView != null) {
            checkedView.setChecked(false);
        }
        if (view != null) {
            view.setChecked(true);
        }
        checkedView = view;
    }

    public void setCheckedButton(CompoundButton button) {
        if (checkedButton != null) {
            // InspectCheckBox goes through setCheckedEx rather than plain setChecked, and
            // toggleButton makes the same split.
            if (checkedButton instanceof InspectCheckBox) {
                ((InspectCheckBox) checkedButton).setCheckedEx(false);
            } else {
                checkedButton.setChecked(false);
            }
            checkedButton.invalidate();
        }
        if (button instanceof InspectCheckBox) {
            ((InspectCheckBox) button).setCheckedEx(true);
        } else {
            button.setChecked(true);
        }
        button.invalidate();
        checkedButton = button;
    }

    public void setButtonAndView(CompoundButton button, Checkable view) {
        setCheckedButton(button);
        setCheckedView(view);
        button.setTag(view);
    }

    public void toggleCheckedView(Checkable view) {
        // On the same view the reference is dropped but the view is not unchecked here, so it
        // stays checked on screen. On a different view the previous one is unchecked and the new
        // one is checked.
        if (checkedView == view) {
            checkedView = null;
            return;
        }
        if (checkedView != null) {
            checkedView.setChecked(false);
        }
        if (view != null) {
            view.setChecked(true);
        }
        checkedView = view;
    }

    public void toggleButton(CompoundButton button) {
        if (checkedButton != null) {
            if (checkedButton instanceof InspectCheckBox) {
                ((InspectCheckBox) checkedButton).setCheckedEx(false);
            } else {
                checkedButton.setChecked(false);
            }
            checkedButton.invalidate();
            // Toggling the tracked button again leaves nothing checked and clears the reference.
            if (checkedButton == button) {
                checkedButton = null;
                return;
            }
        }
        if (button instanceof InspectCheckBox) {
            ((InspectCheckBox) button).setCheckedEx(true);
        } else {
            button.setChecked(true);
        }
        button.invalidate();
        checkedButton = button;
    }

    public void toggleButtonAndView(CompoundButton button, Checkable view) {
        toggleButton(button);
        // Uses setCheckedView, so the view always ends up checked. setButtonAndToggleView is the
        // variant that releases the view on a second call.
        setCheckedView(view);
    }

    public void onButtonChanged(CompoundButton button, boolean isChecked) {
        if (!isChecked) {
            if (checkedButton == null) {
                return;
            } else {
                if (listener != null) {
                    listener.onInspectChecked(button);
                }
            }
        } else {
            if (checkedButton == null) {
                checkedButton = button;
                if (listener != null) {
                    listener.onInspectChecked(button);
                }
            } else {
                // Uses plain setChecked even for an InspectCheckBox, unlike the set and toggle
                // methods. A different previous button is unchecked, and the same button is set
                // checked again.
                checkedButton.setChecked(checkedButton == button);
                checkedButton = button;
                if (listener != null) {
                    listener.onInspectChecked(button);
                }
            }
        }
    }

    public void setButtonAndToggleView(CompoundButton button, Checkable view) {
        toggleButton(button);
        toggleCheckedView(view);
    }

    /**
     * The order matters: checking first lets updateVisibility see the checkable as checked, so a
     * non-null checkedView always shows view, and a null one clears the choice and also shows it.
     */
    public void setViewAndCheck(View view, Checkable checkedView) {
        setCheckedView(checkedView);
        updateVisibility(view, checkedView);
    }

    /**
     * Resets the three references without changing checked state or visibility, and keeps the
     * listener and mode.
     */
    public void clear() {
        checkedButton = null;
        checkedView = null;
        visibleView = null;
    }

    public void setListener(OnInspectCheckedListener listener) {
        this.listener = listener;
    }

    public void setCanCancel(boolean canCancel) {
        this.canCancel = canCancel;
    }

    public void setCheckedButtonRaw(CompoundButton checkedButton) {
        this.checkedButton = checkedButton;
    }
}
