package tsou.lib.activity;

import android.os.Bundle;

import tsou.lib.R;
import tsou.lib.base.TsouProtocolActivity;

/**
 * A plain screen with its title and back.
 */
public class LoadOrRegister extends TsouProtocolActivity
{
	public static final int TASK_SPECIAL_PERSONAL = 1;
	public static final int TASK_COLLECT = 2;
	public static final int TASK_FINISH = 3;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_title);
	}
}
