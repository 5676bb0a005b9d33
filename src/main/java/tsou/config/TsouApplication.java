package tsou.config;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app: it sets the framework's config to this app's values before any screen starts.
 */
public class TsouApplication extends Application
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		// Runs before any activity is created, so every screen already sees the app's config and
		// resources.
		AppConfig.initConstants();
		AppResource.initResource();
		// The image loader must be initialised once before any view asks it for a picture.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
