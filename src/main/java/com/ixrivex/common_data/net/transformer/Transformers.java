/*
 * RxJava 2 transformers that turn a stream of ApiResponse into a stream of its data. Work is
 * subscribed on the io scheduler and observed on the main thread or on io. Each response is
 * checked by StatusCodeManager.isOkWithCallback, errors are logged and passed on, and passing
 * responses are mapped to getData(). Failed responses are filtered out rather than signalled, so
 * subscribers get no item for them; the callback interfaces at the end select how checkStatus
 * reports the outcome.
 */
package com.ixrivex.common_data.net.transformer;

import com.ixrivex.common_data.j.a.ApiResponse;
import com.ixrivex.common_data.net.status.StatusCodeManager;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.utils.ToastUtils2;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

public class Transformers {
    private static final String TAG = "MTransformerBase";

    /**
     * 标准化解析及回调结果
     */
    public static <T> ObservableTransformer<ApiResponse<T>, T> defaultTransformer() {
        return transformer(true);
    }

    /**
     * IOToMain picks the observe scheduler; with no callback attached, failures only show the
     * default toast.
     */
    public static <T> ObservableTransformer<ApiResponse<T>, T> transformer(boolean IOToMain) {
        return transformerWithCallback(IOToMain, null);
    }

    /**
     * 标准化解析及回调结果
     */
    public static <T> ObservableTransformer<ApiResponse<T>, T> transformerWithCallback(boolean IOToMain, final ThrowingCallback callback) {
        return new ObservableTransformer<ApiResponse<T>, T>() {
            @Override
            public Observable<T> apply(Observable<ApiResponse<T>> upstream) {
                // Scheduling is composed before the filter, so with IOToMain the status check and
                // its toasts and callbacks run on the main thread.
                return upstream.compose(IOToMain ? Transformers.<ApiResponse<T>>ioToMainTransformer() : Transformers.<ApiResponse<T>>ioTransformer())
                        .filter(new Predicate<ApiResponse<T>>() {
                            @Override
                            public boolean test(ApiResponse<T> tApiResponse) throws Exception {

                                return StatusCodeManager.isOkWithCallback(tApiResponse, callback);
                            }
                        })
                        .compose(new ObservableTransformer<ApiResponse<T>, ApiResponse<T>>() {
                            @Override
                            public Observable<ApiResponse<T>> apply(Observable<ApiResponse<T>> upstream) {
                                // Logs the error and passes it on unchanged; subscribers still
                                // receive onError.
                                return upstream.doOnError(new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        LogUtils.error(TAG, throwable);

                                    }
                                });
                            }
                        })
                        .map(new Function<ApiResponse<T>, T>() {
                            @Override
                            public T apply(ApiResponse<T> tApiResponse) throws Exception {
                                // RxJava 2 rejects null values from map, so a passing response
                                // whose data is null ends the stream with an error.
                                return tApiResponse.getData();
                            }
                        });

            }
        };
    }

    public static <T> ObservableTransformer<T, T> ioToMainTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public Observable<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 订阅与观察使用同一调度器
     */
    protected static <T> ObservableTransformer<T, T> ioTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public Observable<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io());
            }
        };
    }

    public static void showToast(String message) {
        ToastUtils2.showShortToast(message);
    }

    /**
     * Marker type; checkStatus tests the concrete subtype to choose between success, failure and
     * error-code reporting.
     */
    public interface Callback {
    }

    /**
     * 自定义回调
     */
    public interface ThrowingCallback extends Callback {
        void onFailure(String msg) throws Exception;
    }

    /**
     * 成功回调
     */
    public interface SuccessCallback extends Callback {
        void onSuccess(String msg);
    }

    /**
     * 异常code回调
     */
    public interface ErrorCodeCallback extends Callback {
        /**
         * Receives the body code, errCode and message after the default toast has been shown.
         */
        void onErrorCode(int code, int errorCode, String msg);
    }

    /**
     * 不显示提示
     */
    public interface SilentCallback extends ThrowingCallback {
    }
}
