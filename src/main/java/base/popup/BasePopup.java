package base.popup;

import android.content.Context;
import android.view.View;

import razerdp.basepopup.BasePopupWindow;

/**
 * Popup over BasePopupWindow whose content comes from createContentView(), set while the popup is
 * constructed, so a subclass can look its views up right after super().
 */
public abstract class BasePopup extends BasePopupWindow {

    public BasePopup(Context context) {
        super(context);
        setContentView(createContentView());
    }

    public abstract View createContentView();

    protected View inflateLayout(int layoutId) {
        return createPopupById(layoutId);
    }

    public void setDismissListener(OnDismissListener listener) {
        setOnDismissListener(listener);
    }

    /** Shows the popup placed against anchor by the popup gravity. */
    public void showAt(View anchor) {
        showPopupWindow(anchor);
    }

    /** Lays the showing popup out again. */
    public void refresh() {
        update();
    }
}
