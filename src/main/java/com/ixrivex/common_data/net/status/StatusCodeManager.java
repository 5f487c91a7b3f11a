/*
 * Decides whether a decoded ApiResponse counts as a business success and applies the side effects
 * of a failure: toasts, callbacks, ending refresh animations and logout on code 401. Each public
 * method funnels into checkStatus. The wrappers differ only in whether they finish refresh views
 * first, which callback they pass and whether 401 triggers logout. Transformers uses
 * isOkWithCallback as its stream filter.
 */
package com.ixrivex.common_data.net.status;

import com.sysavia.common_lib.AppBase;
import com.sysavia.common_lib.CommonConfig;
import com.ixrivex.common_data.helper.PagingHelper;
import com.ixrivex.common_data.j.a.ApiResponse;
import com.ixrivex.common_data.net.transformer.Transformers;
import com.ixrivex.common_data.utils.LogUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.umeng.analytics.MobclickAgent;

public class StatusCodeManager extends StatusCodeBase {
    private static final String TAG = "StatusCodeManager";


    /**
     * 无回调
     */
    public static boolean isOk(ApiResponse response) {
        return isOkWithCallback(response, null);
    }

    public static boolean isOkWithRefresh(ApiResponse response, PagingHelper pagingHelper, Transformers.Callback callback) {
        return checkStatus(response, true, pagingHelper, callback);
    }

    /**
     * Refresh and load-more animations are stopped before the check, so they end on success and
     * failure alike.
     */
    public static <T> boolean isOkWithRefreshLoad(ApiResponse<T> response, PagingHelper pagingHelper, RefreshLayout refreshLayout) {
        if (pagingHelper != null) {
            pagingHelper.finishRefreshLayout();
        }

        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }

        return isOk(response);
    }

    public static <T> boolean isOkWithRefreshLoadCallback(ApiResponse<T> response, PagingHelper pagingHelper, RefreshLayout refreshLayout, Transformers.Callback callback) {
        if (pagingHelper != null) {
            pagingHelper.finishRefreshLayout();
        }

        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }

        return isOkWithCallback(response, callback);
    }

    /**
     * 有回调
     */
    public static boolean isOkWithCallback(ApiResponse response, Transformers.Callback callback) {
        return checkStatus(response, true, null, callback);
    }

    /**
     * 检查请求状态(业务)
     */
    public static boolean checkStatus(ApiResponse response, boolean check401, PagingHelper pagingHelper, Transformers.Callback callback) {
        if (response == null) {
            Transformers.showToast("数据异常");
            return false;
        } else {
            int code = response.getCode();
            int errCode = response.getErrCode();
            boolean isErrCode = errCode <= 0 ? false : true;
            // && binds before ||, so success means either no positive errCode with code 0, or code
            // -100 whatever errCode is; e.g. code 0 with errCode 5 fails, while code -100 with
            // errCode 5 passes. -100 is the code DecryptingConverterFactory gives bodies that lack
            // a code field.
            if (!isErrCode && code == 0 || code == -100) {
                // err_code 为 空 并且 code 为 0 或者 为 -100 成功
                if (callback != null && callback instanceof Transformers.SuccessCallback) {
                    ((Transformers.SuccessCallback) callback).onSuccess(response.getMessage());
                }
                return true;
            } else {
                // Logout returns before any toast or callback; with check401 false, a 401 falls
                // into the error branch below because 401 > 0.
                if (code == 401 && check401) {
                    MobclickAgent.onEvent(AppBase.getContext(), "ws_close", "收到 code 401 即将断开WS");
                    CommonConfig.getProvider().logoutWithRedirect(true);
                    return false;
                }
                // Codes outside this set, such as -2 with no errCode, fail silently: no toast, no
                // callback, and the refresh layout keeps running.
                if ((code > 0 || code == -1 || isErrCode)) {
                    // 0.给出提示 throws 处理
                    if (callback != null) {
                        if (callback instanceof Transformers.ThrowingCallback) {
                            // SilentCallback extends ThrowingCallback, so it is tested here; it
                            // suppresses only the toast, and onFailure still runs.
                            if (!(callback instanceof Transformers.SilentCallback)) {
                                // 1.默认出现错误 第一时间需要给出提示
                                Transformers.showToast(response.getMessage());
                            }

                            // Exceptions from the caller's handler are logged and swallowed, so
                            // the check still returns false.
                            try {
                                // 2. 有自定义回调的情况需要执行回调的处理 throws 处理
                                ((Transformers.ThrowingCallback) callback).onFailure(response.getMessage());
                            } catch (Exception e) {
                                LogUtils.debug(TAG, "isOk: ", e);
                            }
                        } else if (callback instanceof Transformers.ErrorCodeCallback) {
                            // 1.默认出现错误 第一时间需要给出提示
                            Transformers.showToast(response.getMessage());

                            try {
                                // 2. 有自定义回调的情况需要执行回调的处理 throws 处理
                                ((Transformers.ErrorCodeCallback) callback).onErrorCode(code, errCode, response.getMessage());
                            } catch (Exception e) {
                                LogUtils.debug(TAG, "isOk: ", e);
                            }
                        } else {
                            // 1.默认出现错误 第一时间需要给出提示
                            Transformers.showToast(response.getMessage());
                        }
                        // 3.回调回状态给执行者感知处于错误状态
                        if (pagingHelper != null) {
                            pagingHelper.finishRefreshLayout();
                        }
                        return false;
                    } else {
                        // 1.默认出现错误 第一时间需要给出提示
                        Transformers.showToast(response.getMessage());
                        if (pagingHelper != null) {
                            pagingHelper.finishRefreshLayout();
                        }
                        return false;
                    }
                }

                return false;
            }
        }
    }

    public static boolean checkStatusWithCallback(ApiResponse response, boolean check401, Transformers.Callback callback) {
        return checkStatus(response, check401, null, callback);
    }
}
