package tsou.config;

import android.app.Application;

/**
 * The app: it sets the framework's config to this app's values before any screen starts.
 */
public class TsouApplication extends Application
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		AppConfig.initConstants();
		AppResource.initResource();
	}
}
