package tsou.notification;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * The push service: it runs while push is on.
 */
public class TsouNotificationService extends Service
{
	/** The Intent that starts this service; data is the id of the last push message shown. */
	public static Intent getPendingIntentNew(Context context, String data)
	{
		return new Intent(context, TsouNotificationService.class).putExtra("NotifyData", data);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
