package tsou.lib.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import tsou.lib.R;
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
		setContentView(R.layout.main_title);
		WebView webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient());
		((ViewGroup) findViewById(R.id.main)).addView(webView, new LinearLayout.LayoutParams(-1, -1));
		webView.loadUrl(getIntent().getStringExtra("ExtraWebUrl"));
	}
}
