package tsou.lib.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import tsou.lib.R;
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
		setContentView(R.layout.main_title);
		TextView note = new TextView(this);
		note.setPadding(32, 32, 32, 32);
		note.setText("地图：此处为百度地图的替身，地图服务在此不可用。");
		((ViewGroup) findViewById(R.id.main)).addView(note);
	}
}
