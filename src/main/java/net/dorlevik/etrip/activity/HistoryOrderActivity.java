/*
 * Shows the passenger's order history as web pages in a WebView, starting from H5Util's order-list
 * URL. Links with the app's own scheme are turned into either an OrderActivity launch, for orders
 * OrderManager still holds, or a signed server detail request. Every page start pushes its URL
 * onto a stack. The title back button, the hardware back key and a result from OrderActivity all
 * walk that stack. A static instance and its Handler let other classes reach the activity, and the
 * recovery methods reopen OrderActivity at a given state.
 */
package net.dorlevik.etrip.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Stack;

import net.dorlevik.etrip.common.Constants;
import net.dorlevik.etrip.R;
import net.dorlevik.etrip.common.ActName;
import net.dorlevik.etrip.service.OrderManager;
import net.dorlevik.etrip.service.UiManager;
import net.dorlevik.etrip.utils.H5Util;
import net.dorlevik.etrip.utils.LogUtils;
import net.dorlevik.etrip.vo.AddressDecoder;

public class HistoryOrderActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Set in init, so it holds the most recently created instance until it is destroyed; other
     * classes reach this activity and its handler through getInstance.
     */
    private static HistoryOrderActivity instance;
    
    @ViewInject(R.id.history_webview)
    private WebView webView;
    @ViewInject(R.id.title_top)
    private TextView topTitle;
    @ViewInject(R.id.title_back)
    private Button back;
    @ViewInject(R.id.history_progressBar)
    private ProgressBar bar;
    
    /**
     * Holds the URL of every page load that has started, in order; the top is the page now
     * showing, and the back handlers and onActivityResult pop from it.
     */
    private Stack<String> urls;
    /**
     * Made in init on the thread that runs onCreate, which is the main thread, so work posted to
     * it from getHandler runs on the UI thread.
     */
    private Handler handler;
    
    /**
     * These three codes are sent as the "state" extra by the matching recovery methods.
     */
    private final static int DISPATCHED = 1;//派单
    private final static int GETON = 2;//接驾
    private final static int PAYING = 3;//支付
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        ViewUtils.inject(this);
        init();
    }
    
    @SuppressLint("SetJavaScriptEnabled")
    private void init()
    {
        // Set before anything else in init so getInstance returns this activity while it is being
        // set up.
        instance = this;
        handler = new Handler();
        topTitle.setText(R.string.history_order_name);
        urls = new Stack<String>();
        webView.setDrawingCacheEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load, including back-navigation reloads, fetch fresh pages
        // from the server.
        webView.getSettings().setCacheMode( WebSettings.LOAD_NO_CACHE );
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view,SslErrorHandler handler,SslError error){
                handler.cancel();//证书无效时不继续加载
            }
            
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Links starting with "dorlevik" are app commands decoded by H5Util, and any other
                // link loads in this WebView. Because the method always returns true, every
                // navigation goes through loadUrl and so through onPageStarted.
                if(url.startsWith("dorlevik")){
                    // The decoder splits the link into a command (getDoPre) and a parameter map;
                    // only the "ShowOrderInfo" command is acted on, and any other command link is
                    // swallowed because the method still returns true.
                    AddressDecoder addressDec = H5Util.getOrderDetailUrl(url);
                    if("ShowOrderInfo".equals(addressDec.getDoPre())){
                        // orderId must be a numeric string, or parseLong throws. It is boxed to
                        // Long so the lookup matches the map's Long keys.
                        Long orderid =Long.parseLong(addressDec.getParams().get("orderId"));
                        LogUtils.logE("orderid" + orderid);
                        // When OrderManager's map holds the order, all four parts of it become the
                        // current order before recovery(), and OrderActivity is started with
                        // request code 1 so onActivityResult handles its result.
                        if(OrderManager.getInstance().getAllOrders().containsKey(orderid)){
                             OrderManager.getInstance().setCurrentOrder(OrderManager.getInstance().getAllOrders().get(orderid).getOrderInfo());
                             OrderManager.getInstance().setMyCarInfo(OrderManager.getInstance().getAllOrders().get(orderid).getCarInfo());
                             OrderManager.getInstance().setMyDriverInfo(OrderManager.getInstance().getAllOrders().get(orderid).getDriverInfo());
                             OrderManager.getInstance().setMyFeeInfo(OrderManager.getInstance().getAllOrders().get(orderid).getFeeInfo());
                             OrderManager.getInstance().recovery();
                             Intent intent = new Intent(HistoryOrderActivity.this,OrderActivity.class);
                             startActivityForResult(intent,1);
                        }else{
                            // Otherwise the params are sent to the server as JSON. For example,
                            // doPre "ShowOrderInfo" with {"orderId":"42"} becomes SERVER +
                            // "/AppService/ShowOrderInfo.do?jsonParam={"orderId":"42"}" followed
                            // by H5Util.getSign of that JSON.
                            String json = new Gson().toJson(addressDec.getParams());
                            String urlDetail = Constants.SERVER + "/AppService/" + addressDec.getDoPre() + ".do?jsonParam=" + json + H5Util.getSign(json);
                            LogUtils.logE("detail" + urlDetail);
                            webView.loadUrl(urlDetail);
                            topTitle.setText(getString(R.string.history_order_detail));
                        }

                    }
                }else{
                    webView.loadUrl(url);
                }
                return true;
            }
            
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                // Each started load is pushed, including pages reloaded by the back handlers, so
                // after going back the reloaded page sits on top again.
                urls.push(url);
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
            }
        });
        
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                // At 100 the bar hides. Any lower value shows the bar again if it was hidden and
                // updates its progress.
                if (newProgress == 100)
                {  
                    bar.setVisibility(View.INVISIBLE);
                }
                else
                {  
                    if (View.INVISIBLE == bar.getVisibility())
                    {  
                        bar.setVisibility(View.VISIBLE);  
                    }  
                    bar.setProgress(newProgress);
                }  
                super.onProgressChanged(view, newProgress);  
            }
        });
        LogUtils.logE("url:" +H5Util.getOrderListUrl());
        webView.loadUrl(H5Util.getOrderListUrl());
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.title_back:
            // Example: with the stack [list, detail], the first pop drops detail and the second
            // pop returns list to load; onPageStarted then pushes list back, leaving [list]. With
            // a single entry, the first pop empties the stack and the activity finishes.
            if(urls.empty()){
                LogUtils.logI("empty","empty");
                finish();
            }else{
                LogUtils.logI("noempty","noempty");
                urls.pop();
                if(urls.empty()){
                    finish();
                }else{
                    webView.loadUrl(urls.pop());
                    // The list title is restored after any step back, because only the detail
                    // branch changes the title.
                    topTitle.setText(getString(R.string.history_order_name));
                }
            }
            break;
        default:
            break;
        }
    }
    /**
     * The three recovery methods differ only in the state code; each uses request code 1, like the
     * order-link launch.
     */
    public void recoverydispatched(){
        Intent intent = new Intent(HistoryOrderActivity.this,OrderActivity.class);
        intent.putExtra("state", DISPATCHED);
        startActivityForResult(intent,1);
    }
    public void recoveryCustomerGoton(){
        Intent intent = new Intent(HistoryOrderActivity.this,OrderActivity.class);
        intent.putExtra("state", GETON);
        startActivityForResult(intent,1);
    }
    public void recoveryPayingUpdate(){
        Intent intent = new Intent(HistoryOrderActivity.this,OrderActivity.class);
        intent.putExtra("state", PAYING);
        startActivityForResult(intent,1);
    }
    public Handler getHandler(){
        return handler;
    }
    public static HistoryOrderActivity getInstance(){
        return instance;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This handles only request 1 returning result code 1. The top URL is popped and loaded
        // again, and onPageStarted pushes it back, so the current page refreshes; an empty stack
        // ends the activity.
        if(requestCode == 1 && resultCode == 1){
            if(urls.empty()){
                finish();
            }else{
                webView.loadUrl(urls.pop());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This follows the same stack walk as the title back button, but returns true only when
        // the WebView went back. When finish() was called, the key still reaches super.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(urls.empty()){
                finish();
            }else{
                urls.pop();
                if(urls.empty()){
                    finish();
                }else{
                    webView.loadUrl(urls.pop());
                    topTitle.setText(getString(R.string.history_order_name));
                    return true;
                }
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Records this screen as the current one in UiManager each time it comes to the front.
        UiManager.getInstance().setCurActivityName(ActName.HISTORYORDER);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is cleared only if it still points here, so an older instance being destroyed
        // cannot clear a newer instance that set itself in init.
        if (instance == this) {
            instance = null;
        }
    }
}
