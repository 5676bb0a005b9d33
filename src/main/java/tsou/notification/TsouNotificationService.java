/*
 * A started service that polls the server's Push_New service every minute, using a main-thread
 * handler as the timer. Each check submits the fetch to TaskManager, parses one NewsListBean and
 * posts it back to show. show skips a message whose id equals
 * NetworkChangeBroadcastReceiver.sIntentData, which holds the last shown id. Any other message has
 * its id recorded and is then posted. That static is shared with the receiver and can be seeded by
 * the "NotifyData" extra. Every notification uses id 1, so a newer one replaces the older.
 */
package tsou.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.gson.Gson;

import tsou.lib.base.NetworkChangeBroadcastReceiver;
import tsou.lib.bean.NewsListBean;
import tsou.lib.config.TsouConfig;
import tsou.lib.protocol.Protocol;
import tsou.lib.task.Task;
import tsou.lib.task.TaskManager;

/**
 * The push service: while it runs it asks the server for the newest push message every minute,
 * and posts each new one as a notification, once.
 */
public class TsouNotificationService extends Service
{
	/**
	 * One minute, in milliseconds.
	 */
	private static final long PERIOD = 60 * 1000;
	/**
	 * The notification channel id used from API 26 on.
	 */
	private static final String CHANNEL = "push";

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * check reposts this runnable, so a single post keeps polling until it is removed.
	 */
	private final Runnable mCheck = new Runnable()
	{
		@Override
		public void run()
		{
			check();
		}
	};

	/** The Intent that starts this service; data is the id of the last push message shown. */
	public static Intent getPendingIntentNew(Context context, String data)
	{
		return new Intent(context, TsouNotificationService.class).putExtra("NotifyData", data);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// A sticky restart delivers a null intent; in that case the stored last id is kept.
		if (intent != null && intent.getStringExtra("NotifyData") != null)
		{
			NetworkChangeBroadcastReceiver.sIntentData = intent.getStringExtra("NotifyData");
		}
		// Removing before posting stops repeated starts from running parallel polling chains.
		mHandler.removeCallbacks(mCheck);
		mHandler.post(mCheck);
		// The system recreates the service after killing it, with a null intent.
		return START_STICKY;
	}

	@Override
	public void onDestroy()
	{
		// Removing the runnable stops the polling chain.
		mHandler.removeCallbacks(mCheck);
		super.onDestroy();
	}

	private void check()
	{
		TaskManager.getInstance().submit(new Task(0)
		{
			@Override
			protected void doTask()
			{
				try
				{
					final NewsListBean message = new Gson().fromJson(Protocol.getInstance(TsouNotificationService.this)
							.getJsonData("Push_New?cid=" + TsouConfig.APP_CID), NewsListBean.class);
					if (message != null)
					{
						mHandler.post(new Runnable()
						{
							@Override
							public void run()
							{
								show(message);
							}
						});
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		// The next check is scheduled as soon as the fetch is submitted, whatever the fetch's
		// outcome, so checks start one minute apart.
		mHandler.postDelayed(mCheck, PERIOD);
	}

	private void show(NewsListBean message)
	{
		// A message equal to the last one shown is dropped, so each message is posted only once.
		if (message.getId().equals(NetworkChangeBroadcastReceiver.sIntentData))
		{
			return;
		}
		// The id is recorded before posting, so the next poll returning the same message is
		// skipped.
		NetworkChangeBroadcastReceiver.sIntentData = message.getId();
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// From API 26 a notification needs a channel; creating an existing channel again with the
		// same values does nothing.
		if (Build.VERSION.SDK_INT >= 26)
		{
			nm.createNotificationChannel(new NotificationChannel(CHANNEL, "推送", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, CHANNEL);
		} else
		{
			builder = new Notification.Builder(this);
		}
		// Tapping the notification opens the app's launch activity.
		Intent open = getPackageManager().getLaunchIntentForPackage(getPackageName());
		builder.setSmallIcon(tsou.lib.R.drawable.notification_icon).setContentTitle(message.getTitle())
				.setContentText(message.getContent()).setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_IMMUTABLE));
		// The fixed id 1 makes each new message replace the previous notification.
		nm.notify(1, builder.build());
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		// The service cannot be bound; it is only started.
		return null;
	}
}
