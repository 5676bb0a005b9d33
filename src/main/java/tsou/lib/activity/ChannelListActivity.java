package tsou.lib.activity;

import android.os.Bundle;

import tsou.lib.R;
import tsou.lib.base.TsouProtocolActivity;

/**
 * A channel's items ("DATA": the ChannelBean), through the adapter its type names.
 */
public class ChannelListActivity extends TsouProtocolActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_title);
	}
}
