/*
 * Dialog that either lets the user pick a server address or shows an HTML snippet in a WebView,
 * chosen by the type set through setType2. In address mode it fills an MListView with several
 * rows: a WebSocket URL input, the saved address, the predefined test hosts from CommonConfig, and
 * two remote config pages in JS-bridge WebViews. A tapped host or a page's bridge call ends in
 * saveAndRestart, which stores the URL and title in shared preferences and then shuts the app
 * down. In WebView mode it renders htmlContent with an optional tip line, or dismisses itself when
 * there is no content.
 */
package com.ixrivex.common_data.test;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.sysavia.common_lib.CommonConfig;
import com.sysavia.common_lib.R;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.ixrivex.common_data.dialog.BaseDialogFragment;
import com.ixrivex.common_data.helper.CharacterHelper;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.WrapperWebView;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.list.adapter.CommonAdapter;
import com.ixrivex.common_data.view.list.adapter.SimpleListAdapter;
import com.ixrivex.common_data.view.list.adapter.SingleViewAdapter;
import com.ixrivex.common_data.view.list.binder.StreamBinder;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;
import com.ixrivex.common_data.websocket.WebSocketClientBase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 测试对话框
 *
 */
public class ConfigDialogFragment extends BaseDialogFragment {

    private final String tag = "TestDialogFragment";

    /**
     * 配置地址的弹窗
     */
    private int typeAddress = 0;
    /**
     * 结合WebView的弹窗
     */
    private int typeWebView = 1;
    /**
     * Read once in onViewCreated; it starts at 0, equal to typeAddress, so the address picker
     * shows unless setType2(1) is called before the view is created, and any other value adds no
     * content.
     */
    private int type = 0;
    /**
     * HTML for WebView mode; when isEmpty2 rejects it the dialog dismisses itself instead of
     * showing a blank page.
     */
    private String htmlContent;
    /**
     * Optional caption added below the web page in WebView mode; skipped when null or empty.
     */
    private String tipText;

    /**
     * Container both modes add their content to; it is found in onViewCreated, so the show methods
     * must not run earlier.
     */
    private MListView listView;

    @Override
    protected int getLayoutId2() {
        return R.layout.view_common_list;
    }

    /**
     * Read only by showWebContent, so it must be set before the view is created.
     */
    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    @Override
    public float getHeightPercent() {
        return 0.6f;
    }

    /**
     * Must be called before onViewCreated, since the mode is chosen only there.
     */
    public void setType2(int type) {
        this.type = type;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = view.findViewById(R.id.rv_list);
        listView.setRecyclerFullHeight();
        listView.setBackgroundColor(Color.WHITE);
        initPlaceholder();
        // Each mode runs inside try, so a failure is only logged at debug level and the dialog
        // stays open with whatever was added before the exception.
        if (type == typeAddress) {
            try {
                showAddressPicker();
            } catch (Exception e) {
                LogUtils.debug(tag, "onViewCreated:" + "TYPE_ADDRESS ", e);
            }

        } else if (type == typeWebView) {
            try {
                showWebContent();
            } catch (Exception e) {
                LogUtils.debug(tag, "onViewCreated:" + "TYPE_WEB_VIEW ", e);
            }
        }
    }

    private void initPlaceholder() {
    }

    /**
     * One host entry with URL and title; the title stays null for a predefined host written
     * without a title part.
     */
    class AddressItem {
        String url;
        String title;

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    //WebView展示html 的富文本
    private void showWebContent() {
        // dismissAllowingStateLoss closes the dialog even if the host's state was already saved,
        // where a plain dismiss would throw.
        if (isEmpty2(htmlContent)) {
            dismissAllowingStateLoss();
            return;
        }
        WrapperWebView wv = new WrapperWebView(getContext());
        WebView webView = wv.getWebView();
        webView.getSettings().setJavaScriptEnabled(true);
        WebSettings settings = webView.getSettings();
        // Wide viewport with overview mode zooms the page out to fit the screen width; pinch zoom
        // works while the on-screen zoom buttons stay hidden.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        //这个字符集居然是固定的
        webView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
        wv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The web view is added first, so the tip text, when present, comes after it.
        listView.addView(wv);

        if (!TextUtils.isEmpty(tipText)) {
            TextView tv = new TextView(getContext());
            tv.setText(tipText);
            // Alpha 0.3 draws the bold red tip at 30 percent opacity.
            tv.setAlpha(0.3f);
            tv.setTextSize(16);
            tv.setTypeface(Typeface.DEFAULT_BOLD);
            tv.setTextColor(Color.RED);
            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            listView.addView(tv);
        }

    }

    /**
     * Builds a one-row adapter whose WebView loads the first config page; the page reports its
     * choice through the js_call_native_data handler as one string holding the URL and title
     * separated by a space.
     */
    @org.jetbrains.annotations.NotNull
    private SingleViewAdapter<WrapperWebView> buildDefaultUrlPage() {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        // The same color is set on the WebView below, so row and page background match.
        layoutHelper.setBgColor(Color.parseColor("#947466"));
        String url = "http://203.0.113.86/other/app/url_config/";
        return SingleViewAdapter.createWithHelper(getContext(), ViewGroup.LayoutParams.MATCH_PARENT,
                WrapperWebView.class, layoutHelper, new SingleViewAdapter.ViewCallback<WrapperWebView>() {
                    @Override
                    public void accept(WrapperWebView wv) {
                        BridgeWebView webView = wv.getWebView();
                        webView.setDefaultHandler(new DefaultHandler());
                        webView.getSettings().setJavaScriptEnabled(true);
                        // DOM storage is on for the page's scripts, and LOAD_NO_CACHE sends every
                        // load to the network instead of the cache.
                        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                        webView.getSettings().setDomStorageEnabled(true);
                        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                        webView.setBackgroundColor(Color.parseColor(("#947466")));

                        webView.setWebChromeClient(new WebChromeClient());
                        // Registered before loadUrl, so the handler is in place for any call the
                        // page makes.
                        webView.registerHandler("js_call_native_data", new BridgeHandler() {
                            @Override
                            public void handler(String data, CallBackFunction function) {
                                try {
                                    LogUtils.info(tag, "handler() called with: data = [" + data + "], function = [" + function + "]");
                                    // A null payload ends the call with nothing saved and no
                                    // restart.
                                    if (data == null) {//传过来的地址无效

                                        return;
                                    }
                                    // Example: "h t" gives URL h and title t; words after the
                                    // second are dropped, and a payload with no space makes
                                    // split[1] throw, which the catch below only prints, so
                                    // nothing is saved.
                                    String[] split = data.split(" ");
                                    saveAndRestart(split[0], split[1]);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        webView.loadUrl(url);
                    }
                });
    }

    /**
     * Same as buildDefaultUrlPage but with its own color and page, and it treats the whole bridge
     * payload as the URL with no title.
     */
    @org.jetbrains.annotations.NotNull
    private SingleViewAdapter<WrapperWebView> buildAlternateUrlPage() {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        layoutHelper.setBgColor(Color.parseColor("#648C82"));
        String url = "http://203.0.113.86/other/app/url_config_1/";
        return SingleViewAdapter.createWithHelper(getContext(), ViewGroup.LayoutParams.MATCH_PARENT,
                WrapperWebView.class, layoutHelper, new SingleViewAdapter.ViewCallback<WrapperWebView>() {
                    @Override
                    public void accept(WrapperWebView wv) {
                        BridgeWebView webView = wv.getWebView();
                        webView.setDefaultHandler(new DefaultHandler());
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                        webView.getSettings().setDomStorageEnabled(true);
                        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

                        webView.setBackgroundColor(Color.parseColor(("#648C82")));

                        webView.setWebChromeClient(new WebChromeClient());
                        webView.registerHandler("js_call_native_data", new BridgeHandler() {
                            @Override
                            public void handler(String data, CallBackFunction function) {
                                try {
                                    LogUtils.info(tag, "handler() called with: data = [" + data + "], function = [" + function + "]");
                                    // A payload that isEmpty2 accepts is saved as the URL with a
                                    // null title; otherwise a toast reports the bad address and no
                                    // restart happens.
                                    if (!isEmpty2(data)) {
                                        saveAndRestart(data, null);
                                    } else showToast3("选择的地址有问题");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        webView.loadUrl(url);
                    }
                });
    }

    //地址选择器
    private void showAddressPicker() {
        // The saved URL is read from key "1" and its title from "11", the keys saveAndRestart
        // writes; both default to the empty string when unset.
        String originUrl = CommonUtils.getInstance().getPreferences().getString("1", "");
        String originTitle = CommonUtils.getInstance().getPreferences().getString("11", "");
        AddressItem selectAddress = new AddressItem();
        selectAddress.setUrl(originUrl);
        selectAddress.setTitle(originTitle);
        // A one-item list, so the binder below only reads index 0.
        List<AddressItem> selectedList = Arrays.asList(selectAddress);
        SimpleListAdapter selectAdapter = SimpleListAdapter.create(getContext(), R.layout.view_dialog_test_item, selectedList, new SimpleListAdapter.ListItemBinder<AddressItem>() {
            @Override
            public void bindList(SparseViewHolder holder, List<AddressItem> entries) {
                AddressItem it = entries.get(0);
                TextView tv = (TextView) holder.findChildView(R.id.tv_item);
                // Allows up to 10 lines, room for the label line plus URL and title.
                tv.setMaxLines(10);
                // Tests the captured originUrl, so with no saved URL the row shows CommonConfig's
                // API URL as the default instead of an empty entry.
                if (TextUtils.isEmpty(originUrl)) {
                    tv.setText(String.format("默认地址:%s", CommonConfig.getInstance().getApiUrl()));
                } else
                    tv.setText(String.format("当前地址:\n%s\n%s", it.url, it.title));
            }
        });

        // Each entry reads host|title, with the pipe escaped because split takes a regex: "h|T"
        // gives URL h and title T, "h" gives URL h and a null title, and "h|T|x" splits into three
        // parts, so the title stays null.
        String[] preDefined = CommonConfig.getInstance().getTestHosts();
        List<AddressItem> predefineList = new ArrayList<>();
        for (String address : preDefined) {//host|title
            String[] array = address.split("\\|");
            AddressItem item = new AddressItem();
            item.setUrl(array[0]);
            if (array.length == 2) {
                item.setTitle(array[1]);
            }
            predefineList.add(item);
        }
        CommonAdapter predefineAdapter = CommonAdapter.createList(getContext(),
                R.layout.view_dialog_test_item, predefineList,
                new StreamBinder<AddressItem>() {
                    // One CharacterHelper is made on the first bind, then cleared and refilled for
                    // every row this binder draws.
                    CharacterHelper builder;

                    @Override
                    public void bind(SparseViewHolder holder, AddressItem item, int position) throws IOException {
                        if (builder == null)
                            builder = new CharacterHelper();
                        builder.clear();
                        builder.appendColorSpan(item.getUrl(), Color.RED);
                        builder.append(" ");
                        builder.appendColorSpan(item.getTitle(), Color.GREEN);
                        TextView tv = (TextView) holder.findChildView(R.id.tv_item);
                        tv.setText(builder.getBuilder());
                        // Tapping a predefined row saves that row's URL and title and shuts the
                        // app down.
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String url = item.getUrl();
                                String title = item.getTitle();
                                saveAndRestart(url, title);
                            }
                        });
                    }
                });

        SingleViewAdapter<WrapperWebView> defaultPage = buildDefaultUrlPage();
        SingleViewAdapter<WrapperWebView> alternatePage = buildAlternateUrlPage();

        // Row holding the editable WebSocket URL; bindWsUrlView wires its save control.
        CommonAdapter wsUrlAdapter = CommonAdapter.createView(getContext(), R.layout.view_dialog_test_et, holder -> bindWsUrlView(holder));

        // The adapters are handed over in this order: WebSocket input, current address, predefined
        // hosts, then the two config pages.
        listView.addDefaultAdapters(wsUrlAdapter, selectAdapter, predefineAdapter, defaultPage, alternatePage);
    }

    /**
     * Stores the typed text in the static WebSocketClientBase.sharedText, so it lasts for the life
     * of the process rather than this dialog.
     */
    private void saveWsUrl(EditText et, View view) {
        WebSocketClientBase.sharedText = et.getText().toString();
        showToast3("设置成功");
    }

    private void bindWsUrlView(SparseViewHolder holder) throws IOException {
        // The EditText is captured by the click lambda, so its text is read when tapped, not when
        // bound.
        EditText et = (EditText) holder.findChildView(R.id.et_test_ws_url);
        TextView tv = (TextView) holder.findChildView(R.id.tv_ws);
        tv.setOnClickListener(v -> saveWsUrl(et, v));
    }


    /**
     * Persists a host choice under keys "1" (URL) and "11" (title), then shuts the app down after
     * a short delay.
     */
    private void saveAndRestart(String url, String title) {
        SharedPreferences.Editor editor = CommonUtils.getInstance().getPreferences().edit();
        editor.putString("1", url);
        // A null title, as the alternate page and untitled hosts pass, removes the key, so a later
        // read of "11" gets the empty default.
        editor.putString("11", title);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
        // The shutdown runs 300 ms later on the list view's handler: finish, killProcess, then
        // System.exit; if the fragment has detached, getActivity() is null, the exception is
        // logged and the process keeps running.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    getActivity().finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                } catch (Exception e) {
                    LogUtils.error(tag, "run: ", e);
                }
            }
        }, 300);
    }


}
