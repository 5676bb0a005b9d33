package tsou.lib.activity;

import android.os.Bundle;

import tsou.lib.R;
import tsou.lib.base.TsouProtocolActivity;

/**
 * A plain screen with its title and back.
 */
public class MainSearchActivity extends TsouProtocolActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_title);
	}
}
