package com.ixrivex.common_data.dialog;

/**
 * The list dialog under the name its callers use for its params.
 */
public class ListDialog1Fragment<T> extends ListDialog<T> {

    public static class Params extends ListDialogParams {
    }
}
