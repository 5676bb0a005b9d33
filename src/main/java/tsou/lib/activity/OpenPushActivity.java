/*
 * Shows a toggle set from the "ispushopen" flag in the "FIRST" preferences, false when unset. Each
 * change writes the flag, then either starts the push service with the last shown message id or
 * stops it.
 */
package tsou.lib.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CompoundButton;

import tsou.lib.R;
import tsou.lib.base.NetworkChangeBroadcastReceiver;
import tsou.lib.base.TsouProtocolActivity;
import tsou.notification.TsouNotificationService;

/**
 * The push switch, kept where the boot reads it ("FIRST" / "ispushopen"); it starts or stops the
 * push service.
 */
public class OpenPushActivity extends TsouProtocolActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.openpoush_layout);
		final SharedPreferences prefs = getSharedPreferences("FIRST", MODE_PRIVATE);
		CompoundButton toggle = (CompoundButton) findViewById(R.id.toggleButton);
		toggle.setChecked(prefs.getBoolean("ispushopen", false));
		toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton button, boolean on)
			{
				// commit writes synchronously, so the flag is stored before the service starts or
				// stops.
				prefs.edit().putBoolean("ispushopen", on).commit();
				if (on)
				{
					startService(TsouNotificationService.getPendingIntentNew(mContext,
							NetworkChangeBroadcastReceiver.sIntentData));
				} else
				{
					// stopService matches the service by its component, not its extras, so no
					// message id is passed.
					stopService(TsouNotificationService.getPendingIntentNew(mContext, null));
				}
			}
		});
	}
}
