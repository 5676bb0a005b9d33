/*
 * Opens a WebViewShow on the server's Temp_Page for TsouConfig.APP_CID.
 */
package tsou.lib.activity;

import android.os.Bundle;

import tsou.lib.config.NetworkConstant;
import tsou.lib.config.TsouConfig;

/**
 * The business-phone page, from the server.
 */
public class TempActivity extends WebViewShow
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Set before super.onCreate, because WebViewShow reads ExtraWebUrl there.
		getIntent().putExtra("ExtraWebUrl", NetworkConstant.sPortServe() + "Temp_Page?id=" + TsouConfig.APP_CID);
		super.onCreate(savedInstanceState);
	}
}
