/*
 * Shows AppShareData.userName in text_user_name under the title bar; it is read once on create and
 * is empty while no one has logged in.
 */
package tsou.lib.activity;

import android.os.Bundle;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouProtocolActivity;

/**
 * Who is logged in.
 */
public class PersonalCenterActivity extends TsouProtocolActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_center);
		((TextView) findViewById(R.id.text_user_name)).setText(AppShareData.userName);
	}
}
