package tsou.lib.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import tsou.lib.bean.WeatherJsonBean;
import tsou.lib.config.TsouConfig;
import tsou.lib.protocol.Protocol;
import tsou.lib.task.Task;
import tsou.lib.task.TaskManager;

/**
 * Fetches the app city's weather from the server.
 */
public class WeatherUtil
{
	public interface CallBack
	{
		void back(WeatherJsonBean bean);
	}

	/** Calls back on the UI thread once the weather is in; not at all when it can't be had. */
	public static void loadNewWeatherInfo(final Context context, final CallBack callBack)
	{
		// Runs on a TaskManager thread at priority 0.
		TaskManager.getInstance().submit(new Task(0)
		{
			@Override
			protected void doTask()
			{
				try
				{
					final WeatherJsonBean bean = new Gson().fromJson(
							Protocol.getInstance(context).getJsonData("Weather_Json?cid=" + TsouConfig.APP_CID),
							WeatherJsonBean.class);
					// A null bean, as from an empty body, is not passed on, so the callback never
					// sees null.
					if (bean != null)
					{
						new Handler(Looper.getMainLooper()).post(new Runnable()
						{
							@Override
							public void run()
							{
								callBack.back(bean);
							}
						});
					}
				} catch (Exception e)
				{
					// Failures are only logged. The caller gets no call at all, so it must not
					// wait for one.
					e.printStackTrace();
				}
			}
		});
	}
}
