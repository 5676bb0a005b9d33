/*
 * Shows short toasts. Each ToastShow holds the application context, so a toast never keeps a
 * reference to an activity. getInstance builds a new object on every call.
 */
package tsou.lib.util;

import android.content.Context;
import android.widget.Toast;

import tsou.lib.R;

public class ToastShow
{
	private final Context mContext;

	public ToastShow(Context context)
	{
		// Using the application context lets a toast outlive the screen that asked for it.
		mContext = context.getApplicationContext();
	}

	public static ToastShow getInstance(Context context)
	{
		return new ToastShow(context);
	}

	public void show(String text)
	{
		Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
	}

	/** The no-network message. */
	public void show()
	{
		show(mContext.getString(R.string.check_network));
	}
}
