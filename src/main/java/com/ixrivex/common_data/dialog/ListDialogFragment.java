package com.ixrivex.common_data.dialog;

/**
 * The list dialog under the name its callers use for its params and for a bottom-list listener
 * that reports the tapped row through onItemClick.
 */
public class ListDialogFragment<T> extends ListDialog<T> {

    public abstract static class MListener extends SimpleResultListener {

        public abstract void onItemClick(String label);

        @Override
        public void onResult(String result) {
            onItemClick(result);
        }
    }
}
