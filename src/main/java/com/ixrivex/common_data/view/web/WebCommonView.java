package com.ixrivex.common_data.view.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.documentfile.provider.DocumentFile;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.sysavia.common_lib.AppBase;
import com.sysavia.common_lib.CommonConfig;
import com.sysavia.common_lib.PageLifecycle;
import com.sysavia.common_lib.i.PlatformParams;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.ixrivex.common_data.base2.ActivityResultListener;
import com.ixrivex.common_data.dialog.DialogManager;
import com.ixrivex.common_data.helper.ConfiguredOssUploader;
import com.ixrivex.common_data.upload.UploadManager;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.WrapperWebView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * WebView 容器，通过 JsBridge 与 H5 页面交互（初始化、返回、平台信息、文件上传）。
 */
public class WebCommonView extends BaseView implements PageLifecycle.DestroyListener, ActivityResultListener {
    /**
     * 不做任何特处理
     */
    public static final int MODE_NORMAL = 1;
    /**
     * 出现异常时，自动关闭当前页面
     */
    public static final int MODE_CLOSE_ON_ERROR = 2;

    /**
     * 前端发送 初始化完成
     */
    public static final String INIT_HANDLER = "H5_Init";
    /**
     * 返回指令
     */
    public static final String GO_BACK_HANDLER = "H5_GoBack";
    /**
     * h5通知上传文件
     */
    public static final String NOTIFY_UPLOAD_HANDLER = "H5_Notify_Upload";
    /**
     * Name of the page-side handler that receives upload results; it is only called from the
     * main-looper Handler built in initHandler.
     */
    public static final String CALL_NOTIFY_UPLOAD = "CallH5_Notify_Upload";


    /**
     * The page asks for platform info under this name, and the answer is pushed back by calling
     * CALL_APP_PLATFORM rather than through the bridge reply function.
     */
    public static final String GET_PLATFORM_HANDLER = "H5_GetPlatform";
    public static final String CALL_APP_PLATFORM = "CallH5_AppPlatform";

    /**
     * Request code passed to startActivityForResult for the file chooser; onActivityResult ignores
     * results carrying any other code.
     */
    public static final int REQUEST_FILE_CHOOSER = 4369;


    private int status = RESULT_UNUSED;
    public static final int RESULT_UNUSED = 1;

    public interface JsCallback {
        /**
         * 设置页面Title
         * @param webView webView
         * @param title title
         */
        void onTitleReceived(BridgeWebView webView, String title);
        /**
         * web 通知 webView初始化完成
         * @param webView webView
         * @param status 状态
         */
        void onInitReported(BridgeWebView webView, int status);
        /**
         * web 通知 webView初始化完成
         * @param webView webView
         * @param status 状态
         */
        void onInitialized(BridgeWebView webView, int status);

        /**
         * 点击返回
         * @param webView webView
         */
        void onBackPressed(BridgeWebView webView);
    }
    /**
     * 文件上传结果回传给H5
     */
    private Handler handler = null;

    /**
     * Created on the first accepted file and reused for every later upload from this view.
     */
    private UploadManager audioUploader;

    /**
     * Stays null when the URL is empty or the wrapper yields no web view, so callers should go
     * through hasWebView or getWebView.
     */
    BridgeWebView webView;

    /**
     * mode matters only on the two early exits: with MODE_CLOSE_ON_ERROR, an empty URL or a
     * missing web view closes the activity. In either case the view is left empty and webView
     * stays null.
     */
    public WebCommonView(@NonNull Context context, int mode, String url, JsCallback jsCallback) {
        super(context);
        if (TextUtils.isEmpty(url)) {
            if (mode == MODE_CLOSE_ON_ERROR) {
                closeActivity();
            }
            return;
        }

        // The wrapper may fail to supply a web view, which is checked right below before any
        // settings are applied.
        WrapperWebView webViewWrapper = new WrapperWebView(context);
        webView = webViewWrapper.getWebView();
        if (webView == null) {
            showLongToast("页面加载失败");
            if (mode == MODE_CLOSE_ON_ERROR) {
                closeActivity();
            }
            return;
        }
        webView.setDefaultHandler(new DefaultHandler());
        webView.getSettings().setJavaScriptEnabled(true);

        // Lets an https page load some http subresources instead of blocking all of them.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        //使用localStorage则必须打开
        webView.getSettings().setDomStorageEnabled(true);
        // Allows page script to open windows without a user gesture.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //可以有缓存
        webView.getSettings().setAppCacheEnabled(true);
        //设置缓存的文件夹
        String appCacheDir = AppBase.a().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCacheDir);
        webView.getSettings().setDatabaseEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Every error callback in this client calls super and then only logs, so load, HTTP and
        // SSL errors never reach JsCallback and never close the activity, even in
        // MODE_CLOSE_ON_ERROR.
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LogUtils.info("BaseView", "onReceivedError: ");
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                LogUtils.info("BaseView", "onReceivedHttpError: ");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                LogUtils.info("BaseView", "onReceivedSslError: ");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                LogUtils.info("BaseView", "shouldOverrideUrlLoading() called with: view = [" + view + "], request = [" + request + "]");
                try {
                    String url = request.getUrl().toString();
                    if (url.contains("alipays://platformapi")) {
                        if (CommonUtils.isAlipayInstalled(getContext())) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivityCompat(intent);
                        } else {
                            showLongToast("未安装支付宝");
                        }
                        return true;
                    } else if (url.startsWith("weixin://wap/pay?")) {
                        if (CommonUtils.isWeChatInstalled(getContext())) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivityCompat(intent);
                        } else {
                            showLongToast("未安装微信");
                        }
                        return true;
                    }
                } catch (Exception e) {
                    // On any exception the URL falls through to the bridge client's default
                    // handling below.
                    LogUtils.error("BaseView", "shouldOverrideUrlLoading: " , e);
                }
                // All other URLs go to BridgeWebViewClient so the bridge can still process its own
                // messages.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                LogUtils.info("BaseView", "onReceivedError: ");
            }
        });
        // Only the page title is forwarded; progress and other chrome events keep the default
        // behaviour.
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                LogUtils.info("BaseView", "onReceivedTitle() called with: view = [" + view + "], title = [" + title + "]");
                if (jsCallback != null) {
                    jsCallback.onTitleReceived(webView, title);
                }
            }
        });
        bindJsHandlers(webView, jsCallback);
        if (url.startsWith("assets://")) {
            String assetsFile = url.substring(9);
            String assetsHtmlString = readAssetAsString(assetsFile);
            webView.loadDataWithBaseURL(null, assetsHtmlString, "text/html", "utf-8", null);
        } else {
            webView.loadUrl(url);
        }
        // The wrapper, not the bare web view, is the child, and this view fills its parent.
        addView(webViewWrapper);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
    }

    /**
     * Registers the handlers the page can call by name. None of them replies through
     * CallBackFunction; results go out through callHandler or the JsCallback.
     */
    private void bindJsHandlers(BridgeWebView webView, JsCallback jsCallback) {
        webView.registerHandler("svgaFinish", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String message = "handler() called with: data = [" + data + "], function = [" + function + "]";
            }
        });

        webView.registerHandler("H5_GetPlatform", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The platform JSON is pushed to the page as a separate call with no response
                // callback, so the page must listen on CallH5_AppPlatform.
                String platform = PlatformParams.buildPlatformJson();
                webView.callHandler("CallH5_AppPlatform", platform, null);
            }
        });

        webView.registerHandler(INIT_HANDLER, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The payload must be a decimal integer string such as "1". An empty or
                // non-numeric payload is dropped quietly and neither callback fires. Otherwise
                // both callbacks get the same status, onInitReported first.
                if (isEmptyText(data)) {
                    return;
                }
                Integer status = null;
                try {
                    status = Integer.valueOf(data);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (status == null) {
                    return;
                }
                if (jsCallback != null) {
                    jsCallback.onInitReported(webView, status);
                }
                if (jsCallback != null) {
                    jsCallback.onInitialized(webView, status);
                }
            }
        });

        webView.registerHandler(GO_BACK_HANDLER, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Back handling is left entirely to the callback; without one, the page's back
                // request does nothing.
                if (jsCallback != null) {
                    jsCallback.onBackPressed(webView);
                }
            }
        });

        webView.registerHandler(NOTIFY_UPLOAD_HANDLER, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = JSON.parseObject(data);
                    String type = jsonObject.getString("type");
                    if (isEmptyText(type)) {
                        showLongToast("文件管理器开启失败");
                        return;
                    }
                    String[] mimeTypes = type.split(";");
                    if (mimeTypes.length == 0) {
                        LogUtils.debug("BaseView", "handler: 接收数据错误 ");
                        return;
                    }
                    Context context = getContext();
                    // The chooser starts only when this view's context is an Activity; otherwise
                    // nothing happens. The result comes back to that activity, which has to pass
                    // it on to onActivityResult here.
                    if (context instanceof Activity) {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                        intent.setType("*/*");
                        ((Activity) context).startActivityForResult(Intent.createChooser(intent, "File Chooser"), REQUEST_FILE_CHOOSER);
                    }
                } catch (Exception e) {
                    // Malformed or missing JSON ends up here and is only logged, and the page
                    // never receives an upload result.
                    LogUtils.error("BaseView", "JS_RECEIVE_NOTIFY_UPLOAD handler: ", e);
                }
            }
        });
    }

    /**
     * Builds the main-looper Handler once. sendUploadMessage does nothing while it is null, so it
     * must exist before any upload outcome is reported. Posting through the main looper keeps the
     * bridge call on the UI thread whichever thread the upload callback runs on.
     */
    private void initHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    if (webView == null) {
                        LogUtils.warn("BaseView", "handleMessage: webView null ");
                        return;
                    }
                    // what == 1 is the only message type, set by sendUploadMessage. The cast
                    // assumes the formatted response is a String; anything else throws and is
                    // caught and logged.
                    if (msg.what == 1) {
                        try {
                            webView.callHandler(CALL_NOTIFY_UPLOAD, (String) msg.obj, null);
                        } catch (Exception e) {
                            LogUtils.error("BaseView", "handleMessage: ACTION_FILE_UPLOAD ", e);
                        }
                    }
                }
            };
        }
    }

    /**
     * Reads the whole asset into memory in 1 KB chunks and returns it as text using the platform
     * default charset, or null when opening or reading throws IOException. The finally block
     * closes both streams on every path.
     */
    private  static String readAssetAsString(String fileName) {
        InputStream is = null;
        ByteArrayOutputStream outputStream = null;
        try {
            is = AppBase.b().getAssets().open(fileName);
            outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            is.close();
            return outputStream.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        finally
        {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
            }

            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
        }
        return null;
    }

    @Override
    public int getLayoutId() {
        // No layout resource is used; the constructor adds the web view wrapper as this view's
        // child directly.
        return 0;
    }

    public boolean hasWebView() {
        return this.webView != null;
    }

    @Override
    public void onDestroy() {
        // Reached through PageLifecycle.DestroyListener so the web view is torn down along with
        // its page.
        destroyWebView();
    }

    public void destroyWebView() {
        // The field is not cleared afterwards, so hasWebView and getWebView keep returning the
        // destroyed instance.
        if (this.webView != null) {
            this.webView.stopLoading();
            this.webView.destroy();
        }
    }

    @Nullable
    public BridgeWebView getWebView() {
        return webView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only chooser results that carry data. RESULT_OK reads the picked content fully,
        // checks its size, uploads it and reports to the page. A cancel is only logged and the
        // page is not told.
        if (requestCode == REQUEST_FILE_CHOOSER && data != null) {
            if (resultCode == Activity.RESULT_OK) {
                InputStream inputStream = null;
                ByteArrayOutputStream outputStream = null;
                try {
                    // The Handler is created first so that every later path that reports a result
                    // has a target, including the catch block.
                    initHandler();
                    DialogManager.showWaitDialog(getContext());

                    Uri uri = data.getData();
                    inputStream = getBaseActivity().getContentResolver().openInputStream(uri);
                    outputStream = new ByteArrayOutputStream();
                    byte buf[] = new byte[1024];
                    int len;
                    while ((len = inputStream.read(buf)) != -1) {
                        outputStream.write(buf, 0, len);
                    }
                    // The document's display name becomes the uploaded file name.
                    DocumentFile documentFile = DocumentFile.fromSingleUri(getContext(), data.getData());
                    String fileName = documentFile.getName();
                    byte[] fileContent = outputStream.toByteArray();
                    int length = fileContent.length;
                    // An empty file is refused with a toast, and the wait dialog is closed without
                    // any message to the page.
                    if (length <= 0) {
                        showLongToast("获取音频文件失败");
                        DialogManager.dismissWaitDialog();
                        return;
                    }
                    // The limit is 10 × 1024 × 1024 = 10,485,760 bytes. A file of exactly that
                    // size passes and one byte more is refused, but the whole file has already
                    // been read into memory by this point.
                    if (length > 1024 * 1024 * 10) {
                        showLongToast("请上传小于10M的音频文件");
                        DialogManager.dismissWaitDialog();
                        return;
                    }
                    if (audioUploader == null) {
                        audioUploader = new UploadManager(getContext());
                    }
                    // Uploads under the current user id. Success sends the returned URL with code
                    // 1, and failure sends empty data with code 0. Both callbacks close the wait
                    // dialog before reporting.
                    audioUploader.uploadBytesNow(
                            CommonConfig.getUserConfig().getUserId(),
                            fileName, fileContent,
                            new ConfiguredOssUploader.OssUploadCallback() {
                                @Override
                                public void onSuccess(String url) {
                                    DialogManager.dismissWaitDialog();
                                    sendUploadMessage(url, 1);
                                }

                                @Override
                                public void onFailure(@Nullable PutObjectRequest request, @Nullable ClientException clientException, @Nullable ServiceException serviceException) {
                                    showLongToast("上传失败");
                                    DialogManager.dismissWaitDialog();
                                    sendUploadMessage("", 0);
                                }
                            });

                    // Logged right after the upload starts; the upload's outcome arrives later
                    // through the callback above.
                    LogUtils.info("BaseView", "onActivityResult: " + length);
                } catch (Exception e) {
                    // Any exception here, such as a stream that cannot be opened, closes the
                    // dialog and reports code 0 with empty data to the page.
                    DialogManager.dismissWaitDialog();
                    sendUploadMessage("", 0);
                    LogUtils.error("BaseView", "onActivityResult: ", e);
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                LogUtils.info("BaseView", "onActivityResult: RESULT_CANCELED");
            }
        }
    }

    private void handlePickedMedia(Intent data) {
        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
        if (selectList != null && selectList.size() > 0) {
            LocalMedia media = selectList.get(0);
        }
    }

    /**
     * Wraps code and data with the configured provider's formatter and posts the result to the
     * main-looper Handler. If initHandler has not run yet, the message is dropped.
     */
    private void sendUploadMessage(String data, int code) {
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = 1;
            Object busResponse = CommonConfig.getProvider().formatMessage(code, data);
            message.obj = busResponse;
            message.sendToTarget();
        }
    }
}
