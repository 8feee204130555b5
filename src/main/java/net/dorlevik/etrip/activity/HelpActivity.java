/*
 * Shows the bundled help page: initUI sets up the WebView, and localHtmlBlankSpace reads the raw
 * helpme resource line by line and loads it as HTML.
 */
package net.dorlevik.etrip.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;

import net.dorlevik.etrip.R;
import net.dorlevik.etrip.utils.AnimationUtil;

public class HelpActivity extends BaseActivity{
	
	@ViewInject(R.id.title_back)
	private Button back;
	@ViewInject(R.id.title_top)
	private TextView topTitle;
	@ViewInject(R.id.help_info)
	private WebView info;
	
    private String encoding = "UTF-8";   //设置编码格式
    private String mimeType = "text/html";   //设置mime类型

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		ViewUtils.inject(this);
		initUI();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initUI() {
		topTitle.setText(R.string.help_title);
		
		// Any exception from the settings or the load is only printed, leaving the screen without
		// the help page.
		try {
		info.getSettings().setDefaultTextEncodingName(encoding);//设置编码格式
		info.getSettings().setBuiltInZoomControls(true);//是否有放大缩小控件
		info.getSettings().setUseWideViewPort(true);
		info.getSettings().setJavaScriptEnabled(true); //设置webview支持javascript脚本
		info.getSettings().setUseWideViewPort(true);
		info.getSettings().setLoadWithOverviewMode(true);
        info.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        info.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
		
		localHtmlBlankSpace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	// 读取本地html资源并装载到webview
    private void localHtmlBlankSpace() {
        try {
            String data = "";
            // A read failure is caught here, and whatever was read before it is still loaded
            // below.
            try {
                InputStream is = getResources().openRawResource(R.raw.helpme);
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String line = null;
                while ((line = br.readLine()) != null) {
                    // readLine drops line breaks, so each one is put back and words at line ends
                    // stay apart.
                    data = data + line + "\n";
                }
                br.close();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 以utf-8的格式进行装载
            info.loadData(URLEncoder.encode(data, encoding).replace("+", "%20"), mimeType, encoding);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }   

	/**
	 * Only the title back button is handled; other views do nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			AnimationUtil.animationPushToRight(this);
			break;
		}
		
	}

}
