/*
 * Loads the URL in a WebView placed below the title bar.
 */
package tsou.lib.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import tsou.lib.base.TsouProtocolActivity;

/**
 * Shows the page at the "ExtraWebUrl" extra, titled by "ExtraTitle".
 */
public class WebViewShow extends TsouProtocolActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to another app.
		webView.setWebViewClient(new WebViewClient());
		setContentBelowTitle(webView);
		webView.loadUrl(getIntent().getStringExtra("ExtraWebUrl"));
	}
}
