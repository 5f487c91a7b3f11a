/*
 * Builds RxJava transformers that turn a stream of ApiResponse wrappers into their data. The core
 * chain moves work from an io thread to the main thread through Transformers, drops responses that
 * StatusCodeManager rejects, dismisses the wait dialog on the first item or on an error, reports
 * errors to an analytics event and unwraps getData. A wait dialog, where requested, is shown when
 * the transformer is built, before anything subscribes, and is dismissed through the static
 * DialogManager. Most public methods only fix some flags and delegate to transformWithOptions. The
 * paging, list and refresh variants also hand each response to a PagingHelper or RefreshLayout,
 * which can reset paging or stop the refresh animation.
 */
package com.ixrivex.common_data.rx;

import android.content.Context;

import androidx.annotation.Nullable;

import com.sysavia.common_lib.AppBase;
import com.ixrivex.common_data.dialog.DialogManager;
import com.ixrivex.common_data.helper.PagingHelper;
import com.ixrivex.common_data.j.a.ApiResponse;
import com.ixrivex.common_data.j.a.PagingResponse;
import com.ixrivex.common_data.net.transformer.Transformers;
import com.ixrivex.common_data.net.status.StatusCodeManager;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.HashMap;
import java.util.List;

/**
 * Rx流传换器
 */
@SuppressWarnings("unused")
public class ResponseTransformers extends Transformers {
    /**
     * 转换等待框总入口
     *
     * @param context     上下文
     * @param showDialog  是否显示Dialog
     * @param dialogClose 传给状态码检查的标记
     * @return .
     */
    public static <T> ObservableTransformer<ApiResponse<T>, T> transformWithDialog
    (Context context, boolean showDialog, boolean dialogClose, Callback callback) {
        // Arguments shift here: the caller's dialogClose goes into the framClose slot and
        // dialogClose is fixed to true. For example, transformWithDialog(ctx, true, false, cb)
        // becomes transformWithOptions(ctx, true, true, true, false, cb), so the dialog always
        // closes on an outside touch and false reaches the status check.
        return transformWithFlags(context, showDialog, true, dialogClose, callback);
    }

    /**
     * 转换等待框总入口
     *
     * @param context       上下文
     * @param showDialog    是否显示Dialog
     * @param dialogClose   外框关闭
     * @param framClose     传给状态码检查的标记
     * @param errorCallback 错误回调
     * @return .
     */
    public static <T> ObservableTransformer<ApiResponse<T>, T> transformWithFlags
    (Context context, boolean showDialog, boolean dialogClose, boolean framClose, Callback errorCallback) {
        // isMain is fixed to true, so every path through this method receives its results on the
        // main thread.
        return transformWithOptions(context, true, showDialog, dialogClose, framClose, errorCallback);
    }

    /**
     * 带Dialog以及状态码回调的底层结合方法
     *
     * @param context       上下文
     * @param isMain        是否在主线程
     * @param showDialog    是否显示框
     * @param dialogClose   点击框以外的地方是否关闭框
     * @param framClose     传给状态码检查的标记
     * @param errorCallback 错误回调
     * @param <T>           .
     * @return .
     */
    public static <T> ObservableTransformer<ApiResponse<T>, T> transformWithOptions(@Nullable Context context,
                                                                 boolean isMain,
                                                                 boolean showDialog,
                                                                 boolean dialogClose,
                                                                 boolean framClose,
                                                                 Callback errorCallback) {
        // Runs when the transformer is created, not on subscribe, and needs a non-null Context;
        // when it is null no dialog is shown but the later dismiss calls still run when showDialog
        // is true.
        if (showDialog && context != null) {
            DialogManager.showWaitDialogCancelable(context, dialogClose);
        }
        // The thread switch comes first, so the filter and map below run on whatever thread the
        // chosen transformer delivers on: the main thread when isMain is true, otherwise the io
        // scheduler's thread.
        return tApiDataObservable ->
                tApiDataObservable.compose(isMain ? Transformers.ioToMainTransformer() :
                                Transformers.ioTransformer())
                        .filter(tApiData -> {
                            // Dismissed before the status check, so the dialog closes for accepted
                            // and rejected responses alike.
                            if (showDialog) {
                                DialogManager.dismissWaitDialog();
                            }
                            // A false result drops the response: the subscriber gets no onNext,
                            // only the completion that follows.
                            return StatusCodeManager.checkStatusWithCallback(tApiData, framClose, errorCallback);
                        })
                        .compose(errorHandler(throwable -> {
                            if (showDialog) {
                                DialogManager.dismissWaitDialog();
                            }
                            logRequestFailure(throwable);
                        }))
                        .map(new Function<ApiResponse<T>, T>() {
                            @Override
                            public T apply(ApiResponse<T> tApiData) throws Exception {
                                //这里不能返回Null
                                T t = tApiData.getData();
                                // RxJava 2 does not allow null items, so a response with no data
                                // emits the object from CommonUtils.getInstance().getLock(), cast
                                // to T, instead of failing the stream.
                                if (tApiData.getData() == null) {
                                    t = (T) CommonUtils.getInstance().getLock();
                                }
                                return t;
                            }
                        });
    }

    /**
     * 使用带回调兼容
     */
    public static <T> ObservableTransformer<ApiResponse<T>, T> transformWithCallback(Callback callback) {
        // Chain: transformWithCallbackOnly(null, false, cb) leads to transformWithOptions(null,
        // true, false, true, true, cb), so there is no dialog, results arrive on the main thread
        // and the callback reaches the status check.
        return transformWithCallbackOnly(null, false, callback);
    }

    /**
     * 使用带监听兼容
     */
    public static <T> ObservableTransformer<ApiResponse<T>, T> transformWithListener(ThrowingCallback listener) {
        // ThrowingCallback is handed on to transformWithDialog's Callback parameter, so it serves
        // as that callback in the status check.
        return transformWithListenerOnly(null, false, listener);
    }

    /**
     * 只需要实体的数据转换
     */
    public static <T extends ApiResponse> ObservableTransformer<T, T> transformEntity() {
        // No Context and no dialog; unlike the other paths, the whole response is emitted rather
        // than its data.
        return transformEntityWithOptions(null, false, true);
    }

    /**
     * 带选项的实体转换
     */
    public static <T extends ApiResponse> ObservableTransformer<T, T> transformEntityWithOptions
    (Context context, boolean showDialog, boolean dialogClose) {
        if (showDialog && context != null) {
            DialogManager.showWaitDialogCancelable(context, dialogClose);
        }
        // Same thread switch and dialog handling as transformWithOptions, but the check is the
        // plain isOk without any flag or callback, and there is no map, so null data never matters
        // here.
        return tApiDataObservable ->
                tApiDataObservable.compose(Transformers.ioToMainTransformer())
                        .filter(new Predicate<T>() {
                            @Override
                            public boolean test(T tApiData) throws Exception {
                                //处理对话框渴求
                                if (showDialog) {
                                    DialogManager.dismissWaitDialog();
                                }
                                return StatusCodeManager.isOk(tApiData);
                            }
                        })
                        .compose(errorHandler(new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (showDialog) {
                                    DialogManager.dismissWaitDialog();
                                }
                                logRequestFailure(throwable);
                            }
                        }));
    }

    /**
     * 不需要回调的数据返回
     */
    public static <T> ObservableTransformer<ApiResponse<T>, T> transformWithoutCallback
    (Context context, boolean showDialog) {
        // Through transformWithCallbackAndFlags, isMain becomes false, so items are delivered on
        // the io transformer's thread, not the main thread.
        return transformWithCallbackAndFlags(context, showDialog, null);
    }

    /**
     * 带标记以及回调的转换
     */
    public static <T> ObservableTransformer<ApiResponse<T>, T> transformWithCallbackAndFlags(Context context, boolean showDialog, Callback callback) {
        return transformWithOptions(context, false, showDialog, true, true, callback);
    }

    /**
     * 带对话框的数据转换
     */
    public static <T> ObservableTransformer<ApiResponse<T>, T> applyWithProgress(Context context) {
        // The dialog is requested with no null check on the Context. Here errorHandler sits before
        // the filter, so exceptions thrown by the filter skip this dismiss, and errors are not
        // reported to analytics.
        DialogManager.showWaitDialog(context);
        return tApiDataObservable ->
                tApiDataObservable
                        .compose(Transformers.ioTransformer())
                        .compose(errorHandler(new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                DialogManager.dismissWaitDialog();
                            }
                        }))
                        .filter(new Predicate<ApiResponse<T>>() {
                            @Override
                            public boolean test(ApiResponse<T> tApiData) {
                                //处理对话框渴求
                                DialogManager.dismissWaitDialog();
                                return StatusCodeManager.isOk(tApiData);
                            }
                        })
                        .map(new Function<ApiResponse<T>, T>() {
                            @Override
                            public T apply(ApiResponse<T> tApiData) {
                                return tApiData.getData();
                            }
                        });
    }
    ////////////////////////////////////////////新方法/////////////////////////////////////

    /**
     * 标准带等待框以及状态码回调的transform方法方法
     *
     * @param context       上下文
     * @param showDialog    展示等待框
     * @param dialogClose   传给状态码检查的标记
     * @param <T>           泛型
     * @return 核心处理的Observable
     */
    public static <T> ObservableTransformer<ApiResponse<T>, T> transformWithOptionsNoCallback
    (Context context, boolean showDialog, boolean dialogClose) {
        // Same as transformWithDialog with no callback, so dialogClose again becomes the
        // status-check flag.
        return transformWithDialog(context, showDialog, dialogClose, null);
    }

    /**
     * 默认的transform方法
     *
     * @return 核心处理的Observable
     */
    public static <T> ObservableTransformer<ApiResponse<T>, T> transformDefault() {
        // Uses the application Context from CommonUtils with the dialog on, so through
        // transformWithOptions a wait dialog is requested on every call.
        return transformWithDefaultListener(CommonUtils.getInstance().getAppContext(), true);
    }

    /**
     * 标准的带状态码回调的结构
     *
     * @return 核心处理的Observable
     */
    public static <T> ObservableTransformer<ApiResponse<T>, T> applyWithProgressFlag
    (Context context, boolean dialogClose) {
        // The dialog is always requested here. The dialogClose argument is passed as dialogClose
        // and only decides whether touching outside closes it; framClose is fixed to true.
        return transformWithFlags(context, true, dialogClose, true, null);
    }

    /**
     * 默认的transform方法(没有Context，不能提示和进行弹窗)
     *
     * @return 核心处理的Observable
     */
    public static <T> ObservableTransformer<ApiResponse<T>, T> applySchedulers() {
        // With a null Context the dialog is never shown, but showDialog true still makes the
        // filter and the error path call dismissWaitDialog, which closes any wait dialog
        // DialogManager is showing at that moment.
        return transformWithDefaultListener(null, true);
    }

    /**
     * 错误回调的Observable，用于接住onError然后做对应的处理
     */
    private static <T> ObservableTransformer<T, T> errorHandler(Consumer<Throwable> consumer) {
        // Only observes the error; the stream still ends with it.
        return upstream -> upstream.doOnError(consumer);
    }

    ///////////////////////////下拉刷新的转换器的处理///////////////////////////////

    /**
     * 上拉下拉刷新
     */
    private static <T> ObservableTransformer<T, T> refreshErrorHandler(final PagingHelper pagingHelper) {
        // Placed last in the paging and list chains, so it also sees exceptions thrown by their
        // filters and maps.
        return upstream -> upstream.doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // The helper may be null here, but the paging filters that run before this call
                // processPaging or processList on it without checking.
                if (pagingHelper != null) {
                    pagingHelper.finishRefreshLayout();
                    // Page status 0 is set on every error, after the refresh layout has been
                    // stopped.
                    pagingHelper.setStatusPage(0);
                }
                DialogManager.dismissWaitDialog();
                logRequestFailure(throwable);
            }
        });
    }

    ////////////////下拉刷新布局通用的////////////////

    /**
     * 通用的刷新
     *
     * @param pagingHelper .
     * @return .
     */
    public static <M, T extends PagingResponse<M>> ObservableTransformer<ApiResponse<? extends T>, T> transformPaging/*Paging*/
    (Context context, PagingHelper pagingHelper) {
        // autoByPosition defaults to false here.
        return transformPagingWithFlag(context, pagingHelper, false);
    }

    /**
     * 通用的刷新，带autoByPosition标志
     *
     * @param pagingHelper   .
     * @param autoByPosition .
     * @return .
     */
    public static <M, T extends PagingResponse<M>> ObservableTransformer<ApiResponse<? extends T>, T> transformPagingWithFlag/*Paging*/
    (final Context context, final PagingHelper pagingHelper, final boolean autoByPosition) {
        // No dialog is shown or dismissed here and the Context is not used; responses first pass
        // isOk, then the helper decides what is emitted.
        return upstream ->
                upstream.compose(Transformers.ioToMainTransformer())
                        .filter(new Predicate<ApiResponse<? extends T>>() {
                            @Override
                            public boolean test(ApiResponse<? extends T> tApiData) throws Exception {
                                return StatusCodeManager.isOk(tApiData);
                            }
                        })
                        .compose(pagingTransformer(pagingHelper, autoByPosition));
    }

    /**
     * 属性获得完全独立的paging接收
     *
     * @param pagingHelper .
     * @param <T>          页面中的数据
     * @return .
     */
    private static <M, T extends PagingResponse<M>> ObservableTransformer<ApiResponse<? extends T>, T> pagingTransformer
    (final PagingHelper pagingHelper, final boolean autoByPosition) {
        return upstream ->
                upstream
                        .filter(new Predicate<ApiResponse<? extends T>>() {
                            @Override
                            public boolean test(ApiResponse<? extends T> tApiData) throws Exception {
                                // The helper decides whether this page reaches the subscriber; a
                                // false result drops it without an error.
                                return pagingHelper.processPaging(tApiData, autoByPosition);
                            }
                        })
                        .map(new Function<ApiResponse<? extends T>, T>() {
                            @Override
                            public T apply(ApiResponse<? extends T> tApiData) throws Exception {
                                // Emits the whole paging object, not just its list.
                                return tApiData.getData();
                            }
                        })
                        .compose(refreshErrorHandler(pagingHelper));
    }

    //////////////////////////下拉刷新列表///////////////////////////

    public static <T> ObservableTransformer<ApiResponse<? extends List<T>>, List<T>> transformList
    (PagingHelper pagingHelper) {
        // The list variant with no callback for the status check.
        return transformListWithCallback(pagingHelper, null);
    }

    /**
     * 列表的下拉刷新布局
     *
     * @param pagingHelper .
     * @return .
     */
    public static <T> ObservableTransformer<ApiResponse<? extends List<T>>, List<T>> transformListWithCallback
    (final PagingHelper pagingHelper, Callback callback) {
        return upstream ->
                upstream.compose(Transformers.ioToMainTransformer())
                        .filter(new Predicate<ApiResponse<? extends List<T>>>() {
                            @Override
                            public boolean test(ApiResponse<? extends List<T>> tApiData) throws Exception {
                                // The status check here also receives the helper and callback, so
                                // a rejected response can update paging or call back before it is
                                // dropped.
                                return StatusCodeManager.isOkWithRefresh(tApiData, pagingHelper, callback);
                            }
                        })
                        .compose(listTransformer(pagingHelper));
    }

    /**
     * 列表转换器
     *
     * @param pagingHelper .
     * @param <T>          页面中的数据
     * @return .
     */
    private static <T> ObservableTransformer<ApiResponse<? extends List<T>>, List<T>/*这里返回的是结果的接收类型*/> listTransformer
    (final PagingHelper pagingHelper) {
        return upstream ->
                upstream
                        .filter(new Predicate<ApiResponse<? extends List<T>>>() {
                            @Override
                            public boolean test(ApiResponse<? extends List<T>> tApiData) throws Exception {
                                // Runs only for responses that passed the status check; a false
                                // result from processList drops the response.
                                return pagingHelper.processList(tApiData);
                            }
                        })
                        .map(new Function<ApiResponse<? extends List<T>>, List<T>>() {
                            @Override
                            public List<T> apply(ApiResponse<? extends List<T>> tApiData) throws Exception {
                                return tApiData.getData();
                            }
                        })
                        .compose(refreshErrorHandler(pagingHelper));
    }

    //////////////////////////PagedList型列表转换器///////////////////////////

    /**
     * 默认的transform方法(没有Context，不能提示和进行弹窗)
     *
     * @return .
     */
    // The names callers use for the transformers beside them.
    public static <T> ObservableTransformer<ApiResponse<T>, T> transform() {
        return applySchedulers();
    }

    /**
     * Same chain as transform and applySchedulers.
     */
    public static <T> ObservableTransformer<ApiResponse<T>, T> create() {
        return applySchedulers();
    }

    public static <T> ObservableTransformer<ApiResponse<T>, T> applySchedulersWithHandler(ThrowingCallback listener) {
        return transformWithListener(listener);
    }

    /**
     * Alias of transformWithRefresh, so it also shows the wait dialog on creation.
     */
    public static <T> ObservableTransformer<ApiResponse<T>, T> applyWithRefresh(final Context context, final RefreshLayout refreshLayout) {
        return transformWithRefresh(context, refreshLayout);
    }

    public static <M, T extends PagingResponse<M>> ObservableTransformer<ApiResponse<? extends T>, T> pageTransformer(Context context, PagingHelper pagingHelper, boolean autoByPosition) {
        return transformPagingWithFlag(context, pagingHelper, autoByPosition);
    }

    public static <M, T extends PagingResponse<M>> ObservableTransformer<ApiResponse<? extends T>, T> transformPagedListFlag(Context context, PagingHelper pagingHelper, boolean autoByPosition) {
        return transformPagingWithFlag(context, pagingHelper, autoByPosition);
    }

    /**
     * Unlike applySchedulers, showDialog is false here, so this path never dismisses a dialog.
     */
    public static <T> ObservableTransformer<ApiResponse<T>, T> defaultTransformer() {
        return transformWithDefaultListener(null, false);
    }

    public static <T> ObservableTransformer<ApiResponse<? extends PagingResponse<T>>, List<T>> transformPagedList
    (final Context context, final PagingHelper pagingHelper) {
        // autoByPosition true, and through transformPagedListInternal a wait dialog is shown with
        // the given Context.
        return transformPagedListWithFlag(context, pagingHelper, true);
    }

    /**
     * PagedList的标准转换器
     */
    public static <T> ObservableTransformer<ApiResponse<? extends PagingResponse<T>>, List<T>>
    transformPagedListWithCallback
    (final Context context, final PagingHelper pagingHelper, Callback callback) {
        // autoByPosition is fixed to true and the callback reaches isOkWithCallback.
        return transformPagedListInternal(context, pagingHelper, true, callback);
    }

    /**
     * PagedList的标准转换器(带菱形监听)
     */
    public static <T> ObservableTransformer<ApiResponse<? extends PagingResponse<T>>, List<T>>
    transformPagedListWithListener(final Context context, final PagingHelper pagingHelper, ThrowingCallback listener) {
        // The listener is passed where transformPagedListInternal expects a Callback.
        return transformPagedListInternal(context, pagingHelper, true, listener);
    }

    /**
     * Paged列表专属的上拉下拉刷新控件的处理
     */
    public static <T> ObservableTransformer<ApiResponse<? extends PagingResponse<T>>, List<T>>
    transformPagedListWithRefresh
    (final Context context, final PagingHelper pagingHelper, final RefreshLayout refreshLayout) {
        // Same as transformPagedListFiltered with autoByPosition false.
        return transformPagedListFiltered(context, pagingHelper, refreshLayout, false);
    }

    /**
     * Paged列表专属的上拉下拉刷新控件的处理
     * 这里处理了自动关闭菊花的东西
     */
    public static <T> ObservableTransformer<ApiResponse<? extends PagingResponse<T>>, List<T>>
    transformPagedListFiltered
    (final Context context, final PagingHelper pagingHelper, final RefreshLayout refreshLayout,
     final boolean autoByPosition) {
        // This method shows no dialog itself, but the transformPagedListWithFlag call below runs
        // when this transformer is applied and shows one through transformPagedListInternal. Items
        // then pass two thread switches and two status checks: isOkWithRefreshLoad here, then
        // isOkWithCallback with a null callback.
        return upstream ->
                upstream
                        .compose(Transformers.ioToMainTransformer())
                        .filter(new Predicate<ApiResponse<? extends PagingResponse<T>>>() {
                            @Override
                            public boolean test(ApiResponse<? extends PagingResponse<T>> tApiData) throws Exception {
                                // The dismiss runs before the refresh-aware check, so the dialog
                                // closes even for a rejected page.
                                DialogManager.dismissWaitDialog();
                                return StatusCodeManager.isOkWithRefreshLoad(tApiData, pagingHelper, refreshLayout);
                            }
                        })
                        .compose(transformPagedListWithFlag(context, pagingHelper, autoByPosition));
    }

    /**
     * 通用的刷新，带autoByPosition标志
     *
     * @param pagingHelper   .
     * @param autoByPosition .
     * @return .
     */
    public static <T> ObservableTransformer<ApiResponse<? extends PagingResponse<T>>, List<T>> transformPagedListWithFlag
    (final Context context, final PagingHelper pagingHelper, final boolean autoByPosition) {
        // Uses no callback, so only the plain status check inside isOkWithCallback applies.
        return transformPagedListInternal(context, pagingHelper, autoByPosition, null);
    }

    /**
     * PagedList的核心转换步骤
     */
    public static <T> ObservableTransformer<ApiResponse<? extends PagingResponse<T>>, List<T>> transformPagedListInternal
    (Context context, final PagingHelper pagingHelper, final boolean autoByPosition, final Callback
            callback) {
        // Shown as soon as this method is called, with no null check on the Context.
        DialogManager.showWaitDialog(context);
        return upstream ->
                upstream
                        .compose(Transformers.ioToMainTransformer())
                        .filter(new Predicate<ApiResponse<? extends PagingResponse<T>>>() {
                            @Override
                            public boolean test(ApiResponse<? extends PagingResponse<T>> tApiData) throws Exception {
                                // Dismissed on the first response before the check.
                                DialogManager.dismissWaitDialog();
                                //这的isOkWithCallback带回调
                                return StatusCodeManager.isOkWithCallback(tApiData, callback);
                            }
                        })
                        .compose(pagingListTransformer(pagingHelper, autoByPosition));
    }

    ////////////////////////////PagedList列表转换器////////////////////////////

    /**
     * 带对话框的数据转换
     *
     * @param context .
     * @return .
     */
    public static <T> ObservableTransformer<ApiResponse<T>, T> transformPagedListWithDialog(Context context) {
        // Despite its name this returns the plain data transformer, the same chain as
        // transformDefault but with the Context given here.
        return transformWithDefaultListener(context, true);
    }

    /**
     * 无菊花的paged转换器
     *
     * @param pagingHelper .
     * @param autoByPosition .
     * @return .
     */
    private static <T> ObservableTransformer<ApiResponse<? extends PagingResponse<T>>, List<T>> pagingListTransformer
    (final PagingHelper pagingHelper, final boolean autoByPosition) {
        return upstream ->
                upstream
                        .filter(new Predicate<ApiResponse<? extends PagingResponse<T>>>() {
                            @Override
                            public boolean test
                                    (ApiResponse<? extends PagingResponse<T>> tApiData) throws Exception {
                                // The helper must be non-null, because processPaging is called on
                                // it without a check.
                                return pagingHelper.processPaging(tApiData, autoByPosition);
                            }
                        })
                        .map(new Function<ApiResponse<? extends PagingResponse<T>>, List<T>>() {
                            @Override
                            public List<T> apply
                                    (ApiResponse<? extends PagingResponse<T>> tApiData) throws Exception {
                                // Only the list is emitted. Null data throws inside this map, and
                                // refreshErrorHandler, placed after it, still stops the refresh
                                // and logs the error.
                                return tApiData.getData().getList();//返回分页数据中的数据
                            }
                        })
                        .compose(refreshErrorHandler(pagingHelper));
    }

    /**
     * 打印错误
     *
     * @param throwable 错误
     */
    private static void logRequestFailure(Throwable throwable) {
        // Runs inside doOnError, where an exception from the handler would be combined with the
        // original error, so any failure is caught and only logged.
        try {
            HashMap<String, String> map = new HashMap<>();
            // getLocalizedMessage can be null; HashMap accepts null values, so that is stored as
            // is.
            map.put("fail_info", throwable.getLocalizedMessage());
            MobclickAgent.onEvent(AppBase.getContext(), "request_fail", map);
        } catch (Exception e) {
            LogUtils.error("MTransformer", "processError: ", e);
        }
    }

    ////////////////////下拉刷新控件通用Transformer////////////////////

    /**
     * 通过下拉刷新处理数据
     *
     * @param context       上下文
     * @param refreshLayout 刷新布局
     * @param <T>           泛型
     * @return 核心服务
     */
    public static <T> ObservableTransformer<ApiResponse<T>, T> transformWithRefresh
    (final Context context, final RefreshLayout refreshLayout) {
        // The dialog is shown on creation; the check receives a null helper and only the refresh
        // layout.
        DialogManager.showWaitDialog(context);
        return upstream ->
                upstream
                        .compose(Transformers.ioToMainTransformer())
                        .filter(new Predicate<ApiResponse<T>>() {
                            @Override
                            public boolean test(ApiResponse<T> response) throws Exception {
                                DialogManager.dismissWaitDialog();
                                return StatusCodeManager.isOkWithRefreshLoad(response, null, refreshLayout);
                            }
                        })
                        .compose(errorHandler(new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                DialogManager.dismissWaitDialog();
                                logRequestFailure(throwable);
                                // A null layout still gets the dismiss and the log; only the
                                // layout calls are skipped.
                                if (refreshLayout == null) return;
                                // Both are stopped because the error gives no hint whether a
                                // load-more or a refresh was running.
                                refreshLayout.finishLoadMore();
                                refreshLayout.finishRefresh();
                            }
                        }))
                        .map(new Function<ApiResponse<T>, T>() {
                            @Override
                            public T apply(ApiResponse<T> tApiData) {
                                return tApiData.getData();
                            }
                        });
    }

    /**
     * 通过下拉刷新处理数据
     *
     * @param context       上下文
     * @param refreshLayout 刷新布局
     * @param <T>           泛型
     * @return 核心服务
     */
    public static <T> ObservableTransformer<ApiResponse<T>, T> transformWithRefreshAndCallback(final Context
                                                                                    context, final
                                                                            RefreshLayout refreshLayout,
                                                                            Callback callback) {
        // Same as transformWithRefresh, except the status check also receives the callback.
        DialogManager.showWaitDialog(context);
        return upstream ->
                upstream
                        .compose(Transformers.ioToMainTransformer())
                        .filter(new Predicate<ApiResponse<T>>() {
                            @Override
                            public boolean test(ApiResponse<T> response) throws Exception {
                                DialogManager.dismissWaitDialog();
                                return StatusCodeManager.isOkWithRefreshLoadCallback(response, null,
                                        refreshLayout, callback);
                            }
                        })
                        .compose(errorHandler(new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                DialogManager.dismissWaitDialog();
                                logRequestFailure(throwable);
                                if (refreshLayout == null) return;
                                refreshLayout.finishLoadMore();
                                refreshLayout.finishRefresh();
                            }
                        }))
                        .map(new Function<ApiResponse<T>, T>() {
                            @Override
                            public T apply(ApiResponse<T> response) {
                                return response.getData();
                            }
                        });
    }

    /**
     * 默认的transform方法(没有Context，不能提示和进行弹窗)
     *
     * @return 核心处理的Observable
     */
    public static <T> ObservableTransformer<ApiResponse<T>, T> transformWithDefaultListener(Context context, boolean showDialog) {
        // No listener, so only the plain status check with framClose true applies; the dialog
        // follows showDialog and the Context.
        return transformWithListenerOnly(context, showDialog, null);
    }

    /**
     * 带回调兼容
     */
    public static <T> ObservableTransformer<ApiResponse<T>, T> transformWithCallbackOnly(Context context, boolean
            dialogShow, Callback callback) {
        // dialogClose is passed as true, which transformWithDialog turns into framClose true for
        // the status check.
        return transformWithDialog(context, dialogShow, true, callback);
    }

    /**
     * 监听
     */
    public static <T> ObservableTransformer<ApiResponse<T>, T> transformWithListenerOnly(Context context, boolean
            dialogShow, ThrowingCallback listener) {
        // Same path as transformWithCallbackOnly, with the listener used as the callback.
        return transformWithDialog(context, dialogShow, true, listener);
    }

    /**
     * 带两个标记
     */
    public static <T> ObservableTransformer<ApiResponse<T>, T> transformWithFlagsNoCallback(Context context,
                                                                         boolean dialogShow,
                                                                         boolean dialogClose) {
        // framClose is fixed to true, and dialogClose is passed through as the outside-touch
        // setting for the dialog.
        return transformWithFlags(context, dialogShow, dialogClose, true, null);
    }
}
