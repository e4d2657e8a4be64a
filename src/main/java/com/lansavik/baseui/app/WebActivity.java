/*
 * Screen that shows one URL, with an optional title, taken from intent extras, in a WebView with
 * JavaScript and DOM storage enabled. start builds that intent, and onCreate finishes at once when
 * no URL is given. JavaScript alerts become dialogs that confirm on OK or cancel. Load errors
 * replace the page with a blank data: document, and the page client clears history around such
 * documents. The back key walks WebView history before leaving the activity, and onDestroy stops
 * and destroys the WebView.
 */
package com.lansavik.baseui.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lansavik.module.base.R;

public class WebActivity extends BaseActivity {

	private String url;
	private WebView webView;
	private boolean clearHistoryPending = false;
	private View progressView;
	private class JsAlertChromeClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			// Returning true tells the WebView the alert is handled here. The JsResult is
			// confirmed on both OK and cancel because the page's script waits until it is.
			new android.support.v7.app.AlertDialog.Builder(activity)
					.setTitle(R.string.global_dialog_title).setMessage(message)
					.setPositiveButton(R.string.global_ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							result.confirm();
						}})
					.show();
			return true;
		}
	}

	public class PageClient extends WebViewClient {

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Loading a blank page with loadData makes the next onPageFinished report a data: URL,
			// which sets clearHistoryPending.
			view.loadData("<html></html>", "text/html", null);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Trace after an error: the blank page finishes with a data: URL and sets the flag.
			// The next real page clears history when it starts and again when it finishes, then
			// resets the flag, so back navigation does not return to the blank page.
			if (url.startsWith("data:")) {
				clearHistoryPending = true;
			} else if (clearHistoryPending) {
				clearHistoryPending = false;
				view.clearHistory();
			}

			// The progress view that initView made visible is hidden on every finished load,
			// including the blank error page.
			progressView.setVisibility(View.GONE);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			if (clearHistoryPending) {
				view.clearHistory();
			}
		}
	}

	public static void start(Context context, String url, String title, boolean newTask) {
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		if (newTask) {
			// Required when context is not an activity, such as an application or service context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// On the default prerequisite path, super.onCreate runs initView, so webView exists before
		// loadUrl below.
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		url = getUrl(intent);
		String title = intent.getStringExtra("title");

		if (android.text.TextUtils.isEmpty(url)) {
			finish();
		} else {

			if (!android.text.TextUtils.isEmpty(title))
				setTitle(title);


			webView.loadUrl(url);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				result = true;
				break;
		}
		if (!result) {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	protected String getUrl(Intent intent) {
		// Overridable source of the URL. A null intent gives null, which onCreate treats like an
		// empty URL and finishes.
		return intent != null ? intent.getStringExtra("url") : null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
			//防止data相关的uri
			if (!webView.getUrl().startsWith("data:")) {
				webView.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@SuppressLint("JavascriptInterface")
	@Override
	protected void initView() {
		setContentView(R.layout.base_layout_web);
		webView = findView(R.id.webview);
		progressView = findView(R.id.progress_img);

		webView.setWebChromeClient(new JsAlertChromeClient());
		webView.setWebViewClient(new PageClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setDomStorageEnabled(true);

		// Below API 17 every public method of the bridge object is reachable from page scripts, so
		// the bridge is only added where just @JavascriptInterface methods are.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.addJavascriptInterface(this,"doInAndroid");
		}

		progressView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// webView is null when the prerequisite check failed and initView never ran.
		if (webView != null) {
			webView.stopLoading();
			webView.destroy();
		}
	}
}
