/*
 * Static helpers that build, configure and show the library's dialogs: adapter-backed list
 * dialogs, and password, permission, update, date, notice and icon-list dialogs, plus progress
 * "wait" dialogs. Most fragment helpers create a new DialogFragment subclass and copy values from
 * a ListDialogParams or from their arguments into its setters. List helpers also wrap the caller's
 * DataBinder in a StreamBinder that skips null holders. Each then calls show with a fixed or
 * caller-given tag and returns the dialog. Wait dialogs are AlertDialogs held in a static queue of
 * weak references: enqueueWaitDialog first drains that queue through dismissWaitDialog, then adds
 * and shows one new dialog, and hasWaitDialog reports whether any entry remains. showTestWait
 * keeps its dialog in the public static currentWaitDialog field instead of the queue.
 */
package com.ixrivex.common_data.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntRange;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.sysavia.common_lib.R;
import com.ixrivex.common_data.dialog.BottomListDialog.BottomListListener;
import com.ixrivex.common_data.dialog.ListDialog.ListDialogParams;
import com.ixrivex.common_data.dialog.PasswordDialogFragment.PasswordResultListener;
import com.ixrivex.common_data.dialog.PasswordDialogFragment.PasswordInputListener;
import com.ixrivex.common_data.dialog.permission.PermissionDialog;
import com.ixrivex.common_data.helper.LayoutHelperFactory;
import com.ixrivex.common_data.span.NoUnderlineLinkSpan;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.chooser.dialog.BottomDatePickerDialog;
import com.ixrivex.common_data.view.chooser.dialog.BottomPickerDialog;
import com.ixrivex.common_data.view.list.adapter.BaseAdapter;
import com.ixrivex.common_data.view.list.adapter.CommonAdapter;
import com.ixrivex.common_data.view.list.binder.DataBinder;
import com.ixrivex.common_data.view.list.binder.StreamBinder;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.jetbrains.annotations.NotNull;

/**
 * 弹窗管理工具类
 */
public class DialogManager {

    private static final String TAG = "DialogManagerBase";

    /**
     * Shared by every queue-based wait-dialog method. Weak references mean a queued dialog, and
     * the Activity it was built with, can still be garbage-collected. The concurrent queue allows
     * dismissWaitDialog, which is not synchronized, to poll it safely.
     */
    private static Queue<WeakReference<AlertDialog>> waitDialogQueue = new ConcurrentLinkedQueue<>();


    /**
     * 带标题的列表弹窗，可以填写底部按钮文字
     */
    @NotNull
    public static <T> TitleListDialog<T> showTwoTitleList(FragmentManager manager, Context context, ListDialogParams params,
                                                          @LayoutRes int layoutId, List<T> data, DataBinder<DialogFragment, T> binder,
                                                          DialogInterface.OnDismissListener listener, String bottomText, View.OnClickListener bottomClickListener) {
        // The params getters feed setters with different names, for example getMarginBottom into
        // setTextColorRes and getTitleSize into setWidthPercent. Keep each pairing as written when
        // adding fields.
        final TitleListDialog<T> dialog = new TitleListDialog<>();
        dialog.setTitle(params.getTitle());
        dialog.setCompact(params.isShowBottom());
        dialog.setBottomButton(params.getBottomText(), params.getBottomListener());
        dialog.setBottomBackground(params.getBackgroundId());
        dialog.setTextColorRes(params.getMarginBottom());
        dialog.setGravity(params.getGravity());
        dialog.setWidthPercent(params.getTitleSize());
        dialog.setHeightPercent(params.getWidthPercent());
        dialog.setPickerAnim(params.isFakeBold());
        dialog.setShowDivider(params.isCancelable());

        // These three setters were already called above with params values; they run again here,
        // so the fixed white rounded background, the color_333 text colour and the
        // bottomText/bottomClickListener arguments are applied last.
        dialog.setBottomBackground(R.drawable.bg_all_radius_15_white);
        dialog.setTextColorRes(R.color.color_333);
        dialog.setBottomButton(bottomText, bottomClickListener);

        // The dismiss listener is attached before show, so it is in place for the first dismissal.
        dialog.setDismissListener(listener);

        // enableCancel is called only when params ask for it; no code here turns it back off.
        if (params.hasCancel()) {
            dialog.enableCancel();
        }
        // Each row is inflated from layoutId for one element of data; this StreamBinder forwards
        // to the caller's binder and passes the dialog itself as the first argument.
        CommonAdapter<T> adapter = CommonAdapter.createList(context, layoutId, data, new StreamBinder<T>() {
            @Override
            public void bind(SparseViewHolder holder, T data, int position) {
                // A null holder is logged and the row is skipped, so the caller's DataBinder is
                // never called with a null holder.
                if (holder == null) {
                    LogUtils.debug("DialogManager", "bindViewHolder: holder null");
                    return;
                }
                binder.bind(dialog, holder, data, position);
            }
        });
        dialog.setAdapter(adapter);
        // DialogFragment.show commits a normal fragment transaction, which throws
        // IllegalStateException if the manager's state has already been saved.
        dialog.show(manager, "showPersonTwoTitleList");
        return dialog;
    }


    /**
     * Shows a ProgressDialog2 with the given text on an Activity context; a context that is not an
     * Activity is ignored.
     */
    public static void showTestWait(Context context, String text, boolean cancelable) {
        try {
            if (context instanceof Activity) {
                // Drains and dismisses the queued wait dialogs. A dialog stored in
                // currentWaitDialog by an earlier call is not in that queue, so it is not
                // dismissed here.
                DialogManager.dismissWaitDialog();
                // This check runs after the dismissal, so old wait dialogs are closed even when
                // the Activity is finishing.
                if (((Activity) context).isFinishing()) {
                    return;
                }
                LogUtils.debug(TAG, "showTestWait: " + context);
                // The new dialog is stored only in the public static field, not in
                // waitDialogQueue, so hasWaitDialog does not count it.
                currentWaitDialog = new ProgressDialog2(context, cancelable);
                currentWaitDialog.setMessage(text);
                if (currentWaitDialog != null && !currentWaitDialog.isShowing()) {
                    currentWaitDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    public static TreatyReadDialog showPrivacyDialog(FragmentManager manager, String topTitle, SpannableStringBuilder spStr, TreatyReadDialog.TreatyDialogListener linkListener,
                                                  NoUnderlineLinkSpan userAgreementListener, NoUnderlineLinkSpan privacyListener) {
        // Returns null instead of showing once the manager has saved its state, because show would
        // then throw IllegalStateException; callers must handle a null result.
        if (manager.isStateSaved()) {
            return null;
        }
        TreatyReadDialog privacyDialog = new TreatyReadDialog();
        // The dialog takes 70% of the width and 50% of the height.
        privacyDialog.setWidthPercent(0.7f);
        privacyDialog.setHeightPercent(0.5f);
        privacyDialog.setAgreementClickListeners(userAgreementListener, privacyListener);
        privacyDialog.showTextContent(topTitle, spStr, linkListener);
        privacyDialog.show(manager, "user_privacy");

        return privacyDialog;
    }

    /**
     * 展示输入密码的弹窗
     */
    public static PasswordDialogFragment showInputPasswordDialog(FragmentManager manager, String password, PasswordResultListener dialogConfig,
                                                         PasswordInputListener listener) {
        // Builds the dialog through createPasswordDialog (85% width) with a fixed four-digit
        // prompt and the expected password.
        PasswordDialogFragment passwordDialog = createPasswordDialog(dialogConfig);
        passwordDialog.showFourDigitPassword("请输入房间密码", password);
        passwordDialog.setInputListener(listener);
        // Adds the fragment with commitAllowingStateLoss instead of show, so the call does not
        // throw after state is saved; the dialog may be dropped if the state is later restored.
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        fragmentTransaction.add(passwordDialog, "input_pwd");
        fragmentTransaction.commitAllowingStateLoss();
        return passwordDialog;
    }

    /**
     * 展示设置密码的弹窗
     */
    public static void showSetPasswordDialog(FragmentManager manager, PasswordResultListener dialogConfig) {
        // Unlike the input variants, this uses show, with the tag "set_input_pwd".
        PasswordDialogFragment passwordDialog = createPasswordDialog(dialogConfig);
        passwordDialog.showFixedLengthPassword("请设置房间密码");
        passwordDialog.show(manager, "set_input_pwd");
    }

    /**
     * 显示默认样式的列表弹窗
     */
    public static <T> ListDialog<T> showListDialog(FragmentManager manager, Context context, float width, float widthPercent,
                                                   String title, int layoutId, List<T> list, DataBinder<DialogFragment, T> dataBinder) {
        // Passes null bottom text and listener, so only the title, width and height come from the
        // arguments.
        return showListDialogWithTitle(manager, context, width, widthPercent, null, null, title, layoutId, list, dataBinder);
    }

    /**
     * 显示默认样式的列表弹窗 可额外设置一个按钮
     */
    public static <T> ListDialog<T> showListDialogWithTitle(FragmentManager manager, Context context, float width, float widthPercent,
                                                   String titleString, View.OnClickListener titleListener, String title, @LayoutRes int layoutId, List<T> list, DataBinder<DialogFragment, T> dataBinder) {
        // As in showCenterListDialog, setTitleSize carries the width percent and setWidthPercent
        // carries the height percent.
        ListDialogParams listDialogConfig = new ListDialogParams();
        listDialogConfig.setTitleSize(width);
        listDialogConfig.setWidthPercent(widthPercent);
        listDialogConfig.setTitle(title);
        // titleString and titleListener are stored as bottom text and bottom title listener;
        // showCenterListDialog reads them back for the bottom button.
        listDialogConfig.setBottomText(titleString);
        listDialogConfig.setBottomTitleListener(titleListener);
        return showCenterListDialog(manager, context, listDialogConfig, layoutId, list, dataBinder);
    }


    /**
     * 居中显示的列表弹窗
     */
    @NotNull
    public static <T> ListDialog<T> showCenterListDialog(FragmentManager manager, Context context, ListDialogParams params,
                                                         @LayoutRes int layoutId, List<T> list, DataBinder<DialogFragment, T> dataBinder) {

        final ListDialog<T> dialog = new ListDialog<>();
        dialog.setTitle(params.getTitle());
        dialog.setBottomButton(params.getBottomText(), params.getBottomListener());
        dialog.setBottomBackground(params.getBackgroundId());
        // Gravity is fixed to CENTER; any gravity in params is not read by this method.
        dialog.setGravity(Gravity.CENTER);
        dialog.setWidthPercent(params.getTitleSize());
        // Example: showDefaultListDialog passes 0.6f and 0, so the width percent is 0.6 and the
        // height percent is 0.
        dialog.setHeightPercent(params.getWidthPercent());

        // Same null-holder guard as in showTwoTitleList.
        CommonAdapter<T> adapter = CommonAdapter.createList(context, layoutId, list, new StreamBinder<T>() {
            @Override
            public void bind(SparseViewHolder holder, T data, int position) {
                if (holder == null) {
                    LogUtils.debug("DialogManager", "bindViewHolder: holder null");
                    return;
                }
                dataBinder.bind(dialog, holder, data, position);
            }
        });
        dialog.setAdapter(adapter);
        dialog.show(manager, "center_list_dialog");
        return dialog;
    }

    /**
     * 支持adapter的形式列表弹窗,支持传入多个adapter
     */
    public static <T> ListDialog<T> showAdapterListDialog(FragmentManager manager, ListDialogParams listDialogConfig, BaseAdapter... adapters) {
        // Takes ready-made adapters, so no title, layout or DataBinder is involved; it reads only
        // the size, append mode and bottom button from listDialogConfig.
        final ListDialog<T> dialog = new ListDialog<>();
        dialog.setGravity(Gravity.CENTER);
        dialog.setWidthPercent(listDialogConfig.getTitleSize());
        dialog.setHeightPercent(listDialogConfig.getWidthPercent());
        dialog.setAdapters(adapters);
        dialog.setAppendMode(listDialogConfig.isShowTitle());
        dialog.setBottomButton(listDialogConfig.getBottomText(), listDialogConfig.getBottomListener());
        // Uses the same "center_list_dialog" tag as the single-adapter list helpers.
        dialog.show(manager, "center_list_dialog");
        return dialog;
    }

    /**
     * 显示默认样式的列表弹窗
     */
    public static <T> void showDefaultListDialog(FragmentManager manager, Context context, String title, int layoutId, List<T> list, DataBinder<DialogFragment, T> dataBinder) {
        // Fixed width percent 0.6 and height percent 0, with no bottom button.
        showListDialog(manager, context, 0.6f, 0, title, layoutId, list, dataBinder);
    }


    /**
     * 显示居中列表弹窗
     */
    @NotNull
    public static <T> ListDialog<T> showListDialogWithDivider(FragmentManager manager, Context context, ListDialogParams params, @LayoutRes int layoutId,
                                                              List<T> list, DataBinder<DialogFragment, T> dataBinder) {

        // Not declared final, but it is never reassigned, so the anonymous binder below can still
        // capture it.
        ListDialog<T> dialog = new ListDialog<>();

        dialog.setTitle(params.getTitle());
        dialog.setBottomButton(params.getBottomText(), params.getBottomListener());
        dialog.setBottomBackground(params.getBackgroundId());
        dialog.setTextColorRes(params.getMarginBottom());
        dialog.setGravity(params.getGravity());
        dialog.setWidthPercent(params.getTitleSize());
        dialog.setHeightPercent(params.getWidthPercent());
        dialog.setPickerAnim(params.isFakeBold());
        dialog.setShowDivider(params.isCancelable());
        dialog.setAppendMode(params.isShowTitle());
        // The top margin from params goes to setMargin; the bottom margin is used for the divider
        // below.
        dialog.setMargin(params.getTopMargin());

        if (params.hasCancel()) {
            dialog.enableCancel();
        }

        LinearLayoutHelper linearLayoutHelper = LayoutHelperFactory.createLinearHelper();
        int bottomMargin = params.getBottomMargin();
        // -1 keeps the helper's default divider height; any other value, including 0, becomes the
        // gap between rows.
        if (bottomMargin != -1) {
            linearLayoutHelper.setDividerHeight(bottomMargin);
        }

        // The configured LinearLayoutHelper is passed to the adapter so that the divider height
        // applies to this list.
        CommonAdapter<T> adapter = CommonAdapter.createList(context, layoutId, list, linearLayoutHelper, new StreamBinder<T>() {
            @Override
            public void bind(SparseViewHolder holder, T data, int position) {
                if (holder == null) {
                    LogUtils.debug("DialogManager", "bindViewHolder: holder null");
                    return;
                }
                dataBinder.bind(dialog, holder, data, position);
            }
        });

        dialog.setAdapter(adapter);
        dialog.show(manager, "center_list_dialog");
        return dialog;
    }


    public static void showMustUpdateDialog(FragmentManager manager, String content, boolean forceUpdate, UpdateDialog.OnUpdateListener updateListener) {
        UpdateDialog forceUpdateDialog = new UpdateDialog();
        forceUpdateDialog.setContent(content);
        forceUpdateDialog.setUpdateListener(updateListener);
        forceUpdateDialog.setForceUpdate(forceUpdate);
        // setCancelable(false) is applied whatever forceUpdate says, so back presses and outside
        // taps do not dismiss this dialog.
        forceUpdateDialog.setCancelable(false);
        forceUpdateDialog.setWidthPercent(0.7f);
        // showSimpleUpdateDialog uses the same tag.
        forceUpdateDialog.show(manager, "custom_must_update");
    }

    public static void showWaitDialog(Context context) {
        // Goes through enqueueWaitDialog with an empty message.
        showWaitDialogCancelable(context, true);
    }

    public static void showWaitDialogWithMessage(Context context, String msg) {
        // Cancelable is fixed to true.
        enqueueWaitDialog(context, msg, true);
    }

    /**
     * Synchronized on the class, so two shows cannot interleave; when no other thread drains the
     * queue meanwhile, exactly one entry is left after a successful call.
     */
    public static synchronized void enqueueWaitDialog(Context context, String msg, boolean cancelable) {
        // waitDialogQueue is set when it is declared, so this return happens only if the field is
        // later set to null.
        if (waitDialogQueue == null) {
            return;
        }
        try {
            if (context instanceof Activity) {
                // Drains and dismisses every earlier wait dialog first, so a new call replaces the
                // old dialog instead of stacking on it.
                DialogManager.dismissWaitDialog();
                // Besides isFinishing, this also checks isDestroyed; in either case nothing is
                // queued.
                if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                    return;
                }
                LogUtils.debug(TAG, "showWait: " + context);
                ProgressDialog2 progressDialog2 = new ProgressDialog2(context, cancelable);
                progressDialog2.setMessage(msg);
                WeakReference<AlertDialog> currentWaitDialogReference = new WeakReference<AlertDialog>(progressDialog2);
                waitDialogQueue.add(currentWaitDialogReference);
                // progressDialog2 still holds a strong reference at this point, so get() returns
                // the dialog.
                AlertDialog currentWaitDialog = currentWaitDialogReference.get();
                if (currentWaitDialog != null && !currentWaitDialog.isShowing()) {
                    // The dialog is queued even if its context is invalid and show is skipped, so
                    // hasWaitDialog can return true with nothing on screen.
                    if (!CommonUtils.isContextInvalid(currentWaitDialog.getContext())) {
                        currentWaitDialog.show();
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions such as a failing show are printed and not rethrown.
            e.printStackTrace();
        }
    }

    public static void showWaitDialogCancelable(Context context, boolean cancelable) {
        // Empty message; only cancelability is chosen by the caller.
        enqueueWaitDialog(context, "", cancelable);
    }

    public static void dismissWaitDialog() {
        // Polls one entry per call and recurses, so the queue is drained until it is empty.
        // Example: with two entries, the first is polled and dismissed, the recursive call handles
        // the second, and the third call sees size 0 and returns.
        if (waitDialogQueue.size() > 0) {
            LogUtils.debug(TAG, "dismissWait: ");
            WeakReference<AlertDialog> currentWaitDialogReference = waitDialogQueue.poll();
            if (currentWaitDialogReference != null) {
                AppCompatDialog appCompatDialog = currentWaitDialogReference.get();
                // Entries whose dialog was already collected are dropped without action.
                if (appCompatDialog != null) {
                    try {
                        appCompatDialog.dismiss();
                    } catch (Exception e) {
                        // A failing dismiss is logged and draining continues.
                        LogUtils.debug(TAG, "dismissWait: ", e);
                    }
                }
                dismissWaitDialog();
            }
        }
    }

    /**
     * Written only by showTestWait; the queue-based methods neither read nor clear it.
     */
    public static ProgressDialog2 currentWaitDialog;

    @NotNull
    private static PasswordDialogFragment createPasswordDialog(PasswordResultListener dialogConfig) {
        PasswordDialogFragment passwordDialog = new PasswordDialogFragment();
        // Every password helper goes through here, so all of them get 85% width and the given
        // result listener.
        passwordDialog.setWidthPercent(0.85f);
        passwordDialog.setResultListener(dialogConfig);
        return passwordDialog;
    }

    public static BottomListDialog showBottomList(FragmentManager manager, BottomListListener bottomListListener, List<String> items) {
        BottomListDialog bottomListDialog = new BottomListDialog();
        bottomListDialog.setItems(items);
        // enableCancel is called for every bottom list built by these helpers.
        bottomListDialog.enableCancel();
        bottomListDialog.setResultListener(bottomListListener);
        bottomListDialog.show(manager, "bottom_list_dialog");
        return bottomListDialog;
    }

    public static BottomListDialog showBottomListWithTag(FragmentManager manager, BottomListListener bottomListListener, List<String> items, String tag) {
        BottomListDialog bottomListDialog = new BottomListDialog();
        bottomListDialog.setItems(items);
        bottomListDialog.enableCancel();
        bottomListDialog.setResultListener(bottomListListener);
        // Same as showBottomList, but with the caller's tag instead of "bottom_list_dialog".
        bottomListDialog.show(manager, tag);
        return bottomListDialog;
    }

    public static BottomListDialog showBottomListArray(FragmentManager manager, BottomListListener bottomListListener,String... extraOptions) {
        BottomListDialog bottomListDialog = new BottomListDialog();
        // Takes the options as varargs through setExtraOptions instead of setItems.
        bottomListDialog.setExtraOptions(extraOptions);
        bottomListDialog.enableCancel();
        bottomListDialog.setResultListener(bottomListListener);
        bottomListDialog.show(manager, "bottom_list_dialog");
        return bottomListDialog;
    }


    public static boolean hasWaitDialog() {
        // Counts queue entries, not visible dialogs, so it returns true even when a queued dialog
        // was collected, not shown, or dismissed by other means.
        if (waitDialogQueue.size() > 0) {
            return true;
        }
        return false;
    }

    public static void showPermissionDialog(FragmentManager manager, boolean cancelable, int layoutId, PermissionDialog.PermissionListener permissionListener) {
        // Empty title and tips text, so only the permission list from layoutId is shown.
        showPermissionDialogFull(manager, cancelable, "", layoutId, "", permissionListener);
    }

    public static void showPermissionDialogFull(FragmentManager manager, boolean cancelable, String title, int layoutId, String tipsText, PermissionDialog.PermissionListener permissionListener) {
        PermissionDialog permissionDialog = new PermissionDialog();
        permissionDialog.setDialogCancelable(cancelable);
        permissionDialog.setTitle(title);


        // A layoutId of 0 skips the permission list.
        if (layoutId != 0) {
            permissionDialog.showPermissionList(layoutId);
        }

        // Empty or null tips text skips the prompt.
        if (!TextUtils.isEmpty(tipsText)) {
            permissionDialog.showPromptText(tipsText);
        }

        permissionDialog.setListener(permissionListener);

        permissionDialog.show(manager, "permission_dialog");
    }

    public static void showPermissionDialogWithTitle(FragmentManager manager, boolean cancelable, String title, String tipsText, PermissionDialog.PermissionListener permissionListener) {
        // Passes layoutId 0, so this variant shows no permission list.
        showPermissionDialogFull(manager, cancelable, title, 0, tipsText, permissionListener);
    }

    @NotNull
    public static <T> ListDialog<T> showListDialogWithTag(FragmentManager manager, Context context, ListDialogParams params,
                                                   @LayoutRes int layoutId, List<T> list, DataBinder<DialogFragment, T> dataBinder) {
        final ListDialog<T> dialog = new ListDialog<>();
        dialog.setTitle(params.getTitle());
        // Unlike the other list helpers, this one also sets the title gravity, and below it maps
        // getBottomHeight to setBottomWidthPercent.
        dialog.setTitleGravity(params.getTitleGravity());
        dialog.setCompact(params.isShowBottom());
        dialog.setBottomButton(params.getBottomText(), params.getBottomListener());
        dialog.setBottomBackground(params.getBackgroundId());
        dialog.setTextColorRes(params.getMarginBottom());
        dialog.setBottomWidthPercent(params.getBottomHeight());
        dialog.setGravity(params.getGravity());
        dialog.setWidthPercent(params.getTitleSize());
        dialog.setHeightPercent(params.getWidthPercent());
        dialog.setPickerAnim(params.isFakeBold());
        dialog.setShowDivider(params.isCancelable());
        if (params.hasCancel()) {
            dialog.enableCancel();
        }
        CommonAdapter<T> adapter = CommonAdapter.createList(context, layoutId, list, new StreamBinder<T>() {
            @Override
            public void bind(SparseViewHolder holder, T data, int position) {
                if (holder == null) {
                    LogUtils.debug("DialogManager", "bindViewHolder: holder null");
                    return;
                }
                dataBinder.bind(dialog, holder, data, position);
            }
        });

        dialog.setAdapter(adapter);
        // 有自定义tag时使用自定义tag显示
        String tag = params.getSubtitle();
        // The params subtitle is used as the fragment tag; when it is null or empty, the shared
        // "center_list_dialog" tag is used.
        if (TextUtils.isEmpty(tag)) {
            dialog.show(manager, "center_list_dialog");
        } else {
            dialog.show(manager, tag);
        }
        return dialog;
    }

    public static void showSimpleUpdateDialog(FragmentManager manager, String hintContent, boolean forceUpdate, SimpleUpdateDialog.UpdateListener updateListener) {
        SimpleUpdateDialog simpleUpdateDialog = new SimpleUpdateDialog();
        simpleUpdateDialog.setContent(hintContent);
        simpleUpdateDialog.setUpdateListener(updateListener);
        simpleUpdateDialog.setForceUpdate(forceUpdate);
        // Not cancelable whatever forceUpdate says, as in showMustUpdateDialog.
        simpleUpdateDialog.setCancelable(false);
        simpleUpdateDialog.setWidthPercent(0.7f);
        simpleUpdateDialog.show(manager, "custom_must_update");
    }


    public static void showDateDialog(FragmentManager manager, @IntRange(from = 0, to = 2) int type, BottomPickerDialog.SelectionListener<String> selectionListener) {
        BottomDatePickerDialog bottomDatePickerDialog = new BottomDatePickerDialog();
        bottomDatePickerDialog.setPickerType(type);
        bottomDatePickerDialog.setOnSelectionListener(selectionListener);
        bottomDatePickerDialog.show(manager, "date_dialog");
    }

    public static void showDateDialogType1(FragmentManager manager, BottomPickerDialog.SelectionListener<String> selectionListener) {
        // Fixed picker type 1.
        showDateDialog(manager,1,selectionListener);
    }

    public static void showDateDialogType0(FragmentManager manager, BottomPickerDialog.SelectionListener<String> selectionListener) {
        // Fixed picker type 0.
        showDateDialog(manager,0,selectionListener);
    }


    public static void showNotice(FragmentManager manager, int style, String title, String message) {
        // Chain: showNotice → showNoticeWithGravity(CENTER) → showNoticeCancelable(true) →
        // showNoticeFull with width and height percent 0.
        showNoticeWithGravity(manager, style, title, message, Gravity.CENTER);
    }

    public static void showNoticeWithGravity(FragmentManager manager, int style, String title, String message, int gravity) {
        showNoticeCancelable(manager, true, style, title, message, gravity);
    }

    public static void showNoticeSimple(FragmentManager manager, String title, String message) {
        // Style 1 and centered gravity.
        showNoticeWithGravity(manager, 1, title, message, Gravity.CENTER);
    }

    /**
     * 弹窗默认宽度为wrap_content
     */
    public static void showNoticeCancelable(FragmentManager manager, boolean cancelable, int style, String title, String message, int gravity) {
        // 0f for both percents gives a WRAP_CONTENT width and leaves the height percent unset.
        showNoticeFull(manager, cancelable, style, title, message, gravity, 0f, 0f);
    }


    /**
     * 设置弹窗宽度为百分比,默认=0，弹窗宽度为wrap_content
     */
    public static void showNoticeFull(FragmentManager manager, boolean cancelable, int style, String title, String message, int gravity, float widthPercent, float heightPercent) {
        ConfirmDialogFragment noticeDialog = new ConfirmDialogFragment();
        noticeDialog.setTitle(title, true);
        // A width percent of 0 means WRAP_CONTENT; any other value is passed on as a percent.
        // Example: 0.8f gives 80% width.
        if (widthPercent != 0) {
            noticeDialog.setWidthPercent(widthPercent);
        } else {
            noticeDialog.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The height percent is set only when it is non-zero; otherwise the dialog's own default
        // stays.
        if (heightPercent != 0) {
            noticeDialog.setHeightPercent(heightPercent);
        }
        noticeDialog.setStyle(style);
        noticeDialog.setMessageWithGravity(message, gravity);
        // The cancelable flag controls whether a tap on the message dismisses the dialog; it is
        // not passed to setCancelable.
        noticeDialog.setDismissOnMessageClick(cancelable);
        noticeDialog.show(manager, "show_notice");
    }

    public static void showNoticeNotCancelable(FragmentManager manager, boolean cancelable, String title, String message, int gravity) {
        // The cancelable parameter is not read; false and style 1 are always passed.
        showNoticeCancelable(manager, false, 1, title, message, gravity);
    }

    @NotNull
    public static <T> ListDialog<T> showCenterListDialogWithListener(FragmentManager manager, Context context, ListDialogParams params,
                                                                     @LayoutRes int layoutId, List<T> list, DataBinder<DialogFragment, T> dataBinder, DialogInterface.OnDismissListener dismissListener) {
        // Same steps as showCenterListDialogWithDismiss, including the dismiss listener and the
        // "center_list_dialog" tag.
        final ListDialog<T> dialog = new ListDialog<>();
        dialog.setTitle(params.getTitle());
        dialog.setCompact(params.isShowBottom());
        dialog.setBottomButton(params.getBottomText(), params.getBottomListener());
        dialog.setBottomBackground(params.getBackgroundId());
        dialog.setTextColorRes(params.getMarginBottom());
        dialog.setGravity(params.getGravity());
        dialog.setWidthPercent(params.getTitleSize());
        dialog.setHeightPercent(params.getWidthPercent());
        dialog.setPickerAnim(params.isFakeBold());
        dialog.setShowDivider(params.isCancelable());
        dialog.setDismissListener(dismissListener);
        if (params.hasCancel()) {
            dialog.enableCancel();
        }
        CommonAdapter<T> adapter = CommonAdapter.createList(context, layoutId, list, new StreamBinder<T>() {
            @Override
            public void bind(SparseViewHolder holder, T data, int position) {
                if (holder == null) {
                    LogUtils.debug("DialogManager", "bindViewHolder: holder null");
                    return;
                }
                dataBinder.bind(dialog, holder, data, position);
            }
        });
        dialog.setAdapter(adapter);
        dialog.show(manager, "center_list_dialog");
        return dialog;
    }

    public static void showIconList(FragmentManager manager, int type, float widthPercent, List<BottomListDialog.IconItem> iconItems) {
        BottomListDialog bottomListDialog = new BottomListDialog();
        bottomListDialog.setMenuItems(iconItems);
        // type is passed through as the list orientation.
        bottomListDialog.setOrientation(type);
        bottomListDialog.setGravity(Gravity.CENTER);
        // 0 gives a WRAP_CONTENT width; any other value is used as the width percent.
        if (widthPercent == 0) {
            bottomListDialog.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            bottomListDialog.setWidthPercent(widthPercent);
        }
        bottomListDialog.show(manager, "show_icon_list");
    }

    public static void showIconListDefault(FragmentManager manager, List<BottomListDialog.IconItem> iconItems) {
        // Orientation 1 and width 0, so the list wraps its content.
        showIconList(manager, 1, 0, iconItems);
    }

    public static void showIconListWithConfig(FragmentManager manager, BottomListDialog.IconListConfig listConfig, List<BottomListDialog.IconItem> iconItems) {
        BottomListDialog bottomListDialog = new BottomListDialog();
        bottomListDialog.setMenuItems(iconItems);
        bottomListDialog.setListStyle(listConfig);
        // The config's getRadius value is used as the orientation, as the file already does with
        // other renamed getters.
        bottomListDialog.setOrientation(listConfig.getRadius());
        bottomListDialog.setGravity(Gravity.CENTER);
        // getAlpha supplies the width percent; 0 means WRAP_CONTENT.
        float alpha = listConfig.getAlpha();
        if (alpha == 0) {
            bottomListDialog.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            bottomListDialog.setWidthPercent(alpha);
        }
        bottomListDialog.show(manager, "show_icon_list");
    }

    // 只需要验证密码
    public static PasswordDialogFragment showPasswordInputDialog(FragmentManager manager, String password, PasswordResultListener dialogConfig) {
        PasswordDialogFragment passwordDialog = createPasswordDialog(dialogConfig);
        // Verification only: no input listener is set, and it uses the same "input_pwd" tag and
        // state-loss commit as showInputPasswordDialog.
        passwordDialog.showVerifyPassword("请输入房间密码", password);
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        fragmentTransaction.add(passwordDialog, "input_pwd");
        fragmentTransaction.commitAllowingStateLoss();
        return passwordDialog;
    }

    @NotNull
    public static <T> ListDialog<T> showCenterListDialogWithDismiss(FragmentManager manager, Context context, ListDialogParams params,
                                                                      @LayoutRes int layoutId, List<T> list, DataBinder<DialogFragment, T> dataBinder, DialogInterface.OnDismissListener dismissListener) {
        // Same steps as showCenterListDialogWithListener.
        final ListDialog<T> dialog = new ListDialog<>();
        dialog.setTitle(params.getTitle());
        dialog.setCompact(params.isShowBottom());
        dialog.setBottomButton(params.getBottomText(), params.getBottomListener());
        dialog.setBottomBackground(params.getBackgroundId());
        dialog.setTextColorRes(params.getMarginBottom());
        dialog.setGravity(params.getGravity());
        dialog.setWidthPercent(params.getTitleSize());
        dialog.setHeightPercent(params.getWidthPercent());
        dialog.setPickerAnim(params.isFakeBold());
        dialog.setShowDivider(params.isCancelable());
        dialog.setDismissListener(dismissListener);
        if (params.hasCancel()) {
            dialog.enableCancel();
        }
        CommonAdapter<T> adapter = CommonAdapter.createList(context, layoutId, list, new StreamBinder<T>() {
            @Override
            public void bind(SparseViewHolder holder, T data, int position) {
                if (holder == null) {
                    LogUtils.debug("DialogManager", "bindViewHolder: holder null");
                    return;
                }
                dataBinder.bind(dialog, holder, data, position);
            }
        });
        dialog.setAdapter(adapter);
        dialog.show(manager, "center_list_dialog");
        return dialog;
    }
}
