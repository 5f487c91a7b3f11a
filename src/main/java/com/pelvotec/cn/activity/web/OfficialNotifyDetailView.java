/*
 * Shows the HTML content of a notice item in a wrapped WebView on a screen with a top bar. accept2
 * receives the item and loads its content as an inline HTML string, and setTopBar makes the title
 * scroll as a marquee within half the screen width.
 */
package com.pelvotec.cn.activity.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.ixrivex.common_data.base2.BaseView2;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.WrapperWebView;
import com.ixrivex.common_data.view.topbar.TopbarView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.bean.message.NoticeItem;

public class OfficialNotifyDetailView extends BaseView implements BaseView2.ValueCallback<NoticeItem>,
        BaseView2.TopBarProvider {
    @BindView(R.id.web_view_common)
    WrapperWebView wrapperWebView;

    public OfficialNotifyDetailView(@NonNull Context context) {
        this(context, null);
    }

    public OfficialNotifyDetailView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_official_notify_detail;
    }


    @Override
    public void accept2(NoticeItem officialNotifyDetailResult) {
        try {
            // When no WebView could be created, this is logged and the activity is closed;
            // exceptions in this method are logged rather than thrown.
            if (!wrapperWebView.hasWebView()) {
                LogUtils.info("BaseView", "receive: webview 加载失败");
                closeActivity();
            }
            WebView webView = wrapperWebView.getWebView();
            wrapperWebView.configureZoom();
            // The content is wrapped in a div whose style forces white text, and it is loaded as
            // UTF-8 HTML with no base URL.
            webView.loadDataWithBaseURL(null, "<div style='color: #FFFFFF !important'>" + officialNotifyDetailResult.getContent() + "</div>", "text/html", "utf-8", null);

            webView.setBackgroundColor(getColorValue(R.color.theme_app_bg_color));
        } catch (Exception e) {
            LogUtils.error("BaseView", "receive: ", e);
        }
    }

    @Override
    public void setTopBar(TopbarView topBarView) {
        TextView tvCommonTitle = topBarView.getTvCommonTitle();
        if (tvCommonTitle != null) {
            CommonUtils.setTextViewMarquee(tvCommonTitle);
            tvCommonTitle.setFadingEdgeLength(CommonUtils.dpToPxInt(8));
            tvCommonTitle.setHorizontalFadingEdgeEnabled(true);
            // The title takes at most half the screen width, for example 540 px on a 1080 px
            // screen, with an 8 dp fade at the edges where the marquee scrolls.
            tvCommonTitle.setMaxWidth(CommonUtils.getScreenWidthDefault() / 2);
        }
    }
}
