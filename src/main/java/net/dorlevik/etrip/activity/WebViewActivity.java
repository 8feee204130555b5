/*
 * Loads the url extra into a WebView under the title extra; content_type is not read here. Back
 * presses step through the page history before closing the screen.
 */
package net.dorlevik.etrip.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import net.dorlevik.etrip.R;

/**
 * Shows a web page: extras "url" and "title" (callers also pass "content_type": 2 a guide page,
 * 3 a pay page, both shown the same way).
 */
public class WebViewActivity extends BaseActivity {

    @ViewInject(R.id.title_top)
    private TextView titleTop;
    @ViewInject(R.id.web_view)
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ViewUtils.inject(this);
        titleTop.setText(getIntent().getStringExtra("title"));
        // A plain WebViewClient keeps followed links inside this WebView rather than handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    public void onClick(View v) {
        if (v.getId() == R.id.title_back) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // With no history left, the normal back behavior closes the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
