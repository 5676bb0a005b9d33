package tsou.lib.activity;

import android.os.Bundle;

import tsou.lib.base.TsouProtocolActivity;

/**
 * Stand-in for the map screen: the Baidu map SDK it is built on can't be had here, so this screen
 * opens with its title and back and says what it stands for.
 */
public class BaiduMapActivity extends TsouProtocolActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// showNote builds the whole content below the title bar, so no layout file is needed.
		showNote("地图：此处为百度地图的替身，地图服务在此不可用。");
	}
}
