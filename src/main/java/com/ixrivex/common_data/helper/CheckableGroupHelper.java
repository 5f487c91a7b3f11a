/*
 * Keeps at most one checked CompoundButton, one checked Checkable, one second Checkable and one
 * visible ImageView, and choosing a new one unchecks or hides the one before it. Callers either
 * use the set and toggle methods, which change checked state themselves, or forward a button's
 * checked-change callback to onButtonChanged. The getters then read back the current choice. The
 * Raw setters only store references, so what they store is unchecked or hidden by the next regular
 * setter call.
 */
package com.ixrivex.common_data.helper;

import android.view.View;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class CheckableGroupHelper {
    interface OnButtonCheckedListener {
        void onChecked(View view);
    }

    private CompoundButton checkedButton;
    private Checkable checkedView;
    private Checkable secondCheckedView;
    private ImageView imageView;
    private OnButtonCheckedListener listener;

    /**
     * Returns an empty string both when no button is tracked and when the tracked button is
     * unchecked, so callers cannot tell those two cases apart from the result.
     */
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

    public Checkable getCheckedView() {
        return checkedView;
    }

    @Nullable
    public <T extends Checkable> T getCheckedViewOfType(Class<T> clazz) {
        if (checkedView == null) {
            return null;
        }
        // Compares exact runtime class names, so an instance of a subclass of clazz does not match
        // and null is returned.
        if (checkedView.getClass().getName().equals(clazz.getName())) {
            return (T) checkedView;
        }
        return null;
    }

    @Nullable
    public <T extends Checkable> T getSecondCheckedViewOfType(Class<T> clazz) {
        if (secondCheckedView == null) {
            return null;
        }
        if (secondCheckedView.getClass().getName().equals(clazz.getName())) {
            return (T) secondCheckedView;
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

    public boolean isButtonChecked() {
        if (checkedButton != null) {
            return checkedButton.isChecked();
        }
        return false;
    }

    public void setCheckedView(Checkable view) {
        // The previous view is unchecked before the new one is checked, so passing the same view
        // unchecks and then rechecks it, and passing null leaves nothing checked.
        if (checkedView != null) {
            checkedView.setChecked(false);
        }
        if (view != null) {
            view.setChecked(true);
        }
        checkedView = view;
    }

    /**
     * The previous image view is hidden before the new one is shown, so a null mediaView hides the
     * old one and leaves none tracked.
     */
    public void setViews(Checkable checkable, Checkable secondCheckable, ImageView mediaView) {
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
        if (mediaView != null) {
            mediaView.setVisibility(View.VISIBLE);
        }
        imageView = mediaView;
        setCheckedView(checkable);
        setSecondCheckedView(secondCheckable);
    }

    public void setCheckedButton(CompoundButton button) {
        if (checkedButton != null) {
            checkedButton.setChecked(false);
            checkedButton.invalidate();
        }
        // button must not be null, because it is checked and stored without a test.
        button.setChecked(true);
        button.invalidate();
        checkedButton = button;
    }

    public void setButtonAndView(CompoundButton button, Checkable view) {
        setCheckedButton(button);
        setCheckedView(view);
        // Storing the view as the button's tag lets getButtonTagOfType return it later, provided
        // the class passed there is the view's exact class.
        button.setTag(view);
    }

    public void toggleButton(CompoundButton button) {
        if (checkedButton != null) {
            checkedButton.setChecked(false);
            checkedButton.invalidate();
            // Toggling the tracked button again leaves nothing checked and clears the reference.
            // For example, with A checked, toggling A gives none, and toggling B instead unchecks
            // A and checks B.
            if (checkedButton == button) {
                checkedButton = null;
                return;
            }
        }
        button.setChecked(true);
        button.invalidate();
        checkedButton = button;
    }

    public void toggleButtonAndView(CompoundButton button, Checkable view) {
        toggleButton(button);
        // The view ends up checked whatever toggleButton did, even when the button was just
        // toggled off.
        setCheckedView(view);
    }

    public void onButtonChanged(CompoundButton button, boolean isChecked) {
        // An uncheck only reaches the listener when a button is tracked, and the reference is
        // kept, so afterwards getCheckedText returns "" while getCheckedButton still returns that
        // button.
        if (!isChecked) {
            if (checkedButton == null) {
                return;
            } else {
                if (listener != null) {
                    listener.onChecked(button);
                }
            }
        } else {
            if (checkedButton == null) {
                checkedButton = button;
                if (listener != null) {
                    listener.onChecked(button);
                }
            } else {
                // A different tracked button is set unchecked, while the same button reporting
                // again is set checked, which matches the state it already has.
                checkedButton.setChecked(checkedButton == button);
                checkedButton = button;
                if (listener != null) {
                    listener.onChecked(button);
                }
            }
        }
    }

    /**
     * Drops only the button and view references without unchecking them, and keeps
     * secondCheckedView, imageView and the listener.
     */
    public void clear() {
        checkedButton = null;
        checkedView = null;
    }

    public void setListener(OnButtonCheckedListener listener) {
        this.listener = listener;
    }

    public void setCheckedButtonRaw(CompoundButton checkedButton) {
        this.checkedButton = checkedButton;
    }

    /**
     * Visibility is not touched, so the image view stored here is hidden only by the next setViews
     * call.
     */
    public void setViewsRaw(Checkable checkedView, ImageView imageView) {
        this.checkedView = checkedView;
        this.imageView = imageView;
    }

    public void setSecondCheckedView(Checkable secondCheckedView) {
        if (this.secondCheckedView != null) {
            this.secondCheckedView.setChecked(false);
        }
        if (secondCheckedView != null) {
            secondCheckedView.setChecked(true);
        }
        this.secondCheckedView = secondCheckedView;
    }
}
