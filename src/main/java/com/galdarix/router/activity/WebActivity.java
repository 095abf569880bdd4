/*
 * Shows a web page whose address and title come from the launching Intent's "web_url" and
 * "web_title" extras, with a bottom bar for back, forward and refresh. onCreate parses the Intent,
 * builds the views, wires the WebView clients and then loads the page, in that order because each
 * step uses fields set by the one before. showLoading and onPageLoaded toggle one shared loading
 * flag and switch the bottom bar between a loading state and a finished state. handleMessage ends
 * loading and shows a toast for the two error codes.
 */
package com.galdarix.router.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.galdarix.router.R;
import com.galdarix.router.RouterApplication;
import com.galdarix.router.util.ToastHelper;

public class WebActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = "WebActivity";

	// 网页页面
	private WebView webView;
	// 进度条
	private ProgressBar progressBar;
	// 浏览器底部的返回、前进、刷新
	private ImageView goBackButton, goForwardButton, refreshButton;
	// 传入的标题、url
	private String webTitle, url;
	/**
	 * Message codes handled in handleMessage; loadErrorCode holds one of them and decides whether
	 * back stops loading and whether refresh reloads.
	 */
	private final int httpErrorWhat = 1001;
	private final int dataErrorWhat = 1002;
	// WebView是否正在加载页面
	private boolean loading = true;
    // 加载出错类型
	private int loadErrorCode = httpErrorWhat;

	private void parseIntent(Intent intent) {
		if (intent != null) {
			if (intent.hasExtra("web_url")) {
				url = intent.getStringExtra("web_url");
			}
			if (intent.hasExtra("web_title")) {
				webTitle = intent.getStringExtra("web_title");
			}
		}
	}

	/**
	 * 页面加载结束的处理
	 * 
	 * @param view
	 */
	void onPageLoaded(WebView view) {
		// With loading cleared, the back button navigates history again instead of acting as
		// cancel.
		loading = false;
		webView.setVisibility(View.VISIBLE);
		refreshButton.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		// 设置 返回 图标
		goBackButton.setImageResource(R.drawable.tucao_tab_item2_selector);
		// The page's own title replaces the web_title shown by loadInitialUrl while the page
		// loaded.
		titleView.setText(view.getTitle());
		updateNavigation();
	}

	private void initViews(){
		// 设置 标题栏
		initTitleBar(getIntent().getStringExtra("title"), false);
		webView = (WebView) findViewById(R.id.webview);
		goBackButton = (ImageView) findViewById(R.id.layout_bottom_webview_goback);
		goForwardButton = (ImageView) findViewById(R.id.layout_bottom_webview_goforward);
		refreshButton = (ImageView) findViewById(R.id.layout_bottom_webview_refresh);
		progressBar = (ProgressBar) findViewById(R.id.layout_bottom_webview_progress);
	}

	/**
	 * The title passed in the Intent stays visible until onPageLoaded sets the page's own title.
	 */
	private void loadInitialUrl(){
		titleView.setText(webTitle);
		loadUrl(webView, url);
	}

	private void setupWebView(){
		goBackButton.setOnClickListener(this);
		goForwardButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		// 设置WebView支持 javascript
		WebSettings ws = webView.getSettings();
		ws.setSavePassword(false);
		ws.setSaveFormData(false);
		ws.setJavaScriptEnabled(true);
		ws.setSupportZoom(false);
		webView.setWebViewClient(new WebActivityViewClient(this));
		webView.setWebChromeClient(new WebActivityChromeClient(this));
	}

	/**
	 * Puts the bar into its loading state: progress shown, refresh hidden, and back showing a
	 * cancel icon. onPageLoaded reverses each of these changes.
	 */
	final void showLoading(){
		loading = true;
		progressBar.setVisibility(View.VISIBLE);
		refreshButton.setVisibility(View.INVISIBLE);
		// 设置 取消 图标
		goBackButton.setImageResource(R.drawable.bg_feedback_head_cancle);
	}

	// 更新 底部返回、前进图标状态
	private void updateNavigation() {
		// 返回 按钮 可用
		refreshBackButton();
		// 前进 按钮 可用
		refreshForwardButton();
	}

	/**
	 * Syncs the back button's enabled state with WebView history and returns whether going back is
	 * possible; onClick and onKeyDown call goBack only when this returns true.
	 */
	private boolean refreshBackButton(){
		boolean backState = true;
		if (webView.canGoBack()) {
			goBackButton.setEnabled(true);
		} else {
			goBackButton.setEnabled(false);
			backState = false;
		}
		return backState;
	}

	/**
	 * Same as refreshBackButton, but for forward history; onClick calls goForward only on true.
	 */
	private boolean refreshForwardButton(){
		boolean forwardState = true;
		if (webView.canGoForward()) {
			goForwardButton.setEnabled(true);
		} else {
			goForwardButton.setEnabled(false);
			forwardState = false;
		}
		return forwardState;
	}

	@Override
	protected void handleMessage(Message msg) {
		// Every message first ends the loading state so the bar works again; codes other than 1001
		// and 1002 get no toast.
		onPageLoaded(webView);
		switch (msg.what) {
		case httpErrorWhat:
			ToastHelper.getInstance(this).show(RouterApplication.resources
					.getString(R.string.toast_text_http_error), false);
			break;
		case dataErrorWhat:
			ToastHelper.getInstance(this).show(RouterApplication.resources
					.getString(R.string.toast_text_data_error), false);
			break;
		}
	}

	public void loadUrl(WebView webView, String url) {
		Log.e(TAG, "loadurl " + url);
		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_container:
			finish();
			break;
		case R.id.layout_bottom_webview_goback:
			// While loading, back acts as cancel and clears the flag first. With the HTTP error
			// type it stops the WebView; otherwise it runs the loaded handling directly. Either
			// way the navigation buttons are then re-synced.
			if (loading) {
				loading = false;
				if (loadErrorCode == httpErrorWhat) {
					webView.stopLoading();
				} else {
					onPageLoaded(webView);
				}
				updateNavigation();
			} else {
				// When idle, back re-checks history and does nothing if there is no earlier page.
				boolean backState = refreshBackButton();
				if (backState) {
					webView.goBack();
				}
			}
			break;
		case R.id.layout_bottom_webview_goforward:
			boolean forwardState = refreshForwardButton();
			if (forwardState) {
				webView.goForward();
			}
			break;
		case R.id.layout_bottom_webview_refresh:
			// Refresh reloads only for the HTTP error type; during loading showLoading hides the
			// button anyway.
			if (loadErrorCode == httpErrorWhat) {
				webView.reload();
			}
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// umeng统计
		com.umeng.a.f.a(this, "WebActivity");
		// url and webTitle must be parsed before loadInitialUrl reads them, and the views must
		// exist before setupWebView attaches listeners and clients.
		parseIntent(getIntent());
		setContentView(R.layout.web_layout);
		initViews();
		setupWebView();
		loadInitialUrl();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean state = false;
		// The back key walks WebView history when there is any; with none it falls to the
		// superclass handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && refreshBackButton()) {
			// 返回键退回
			webView.goBack();
			state = true;
		} else {
			state = super.onKeyDown(keyCode, event);
		}
		return state;
	}
}
