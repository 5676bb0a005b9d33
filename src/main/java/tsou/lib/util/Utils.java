/*
 * Static helpers: a network check, the installed version code, one shared loading dialog, a login
 * check based on AppShareData.userId, and copying text to the clipboard.
 */
package tsou.lib.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.share.UMShareUtil;

public class Utils
{
	/**
	 * At most one loading dialog exists at a time; it holds its activity until onfinishDialog
	 * runs.
	 */
	private static ProgressDialog sDialog;

	public static boolean isConnect(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null ConnectivityManager counts as no connection.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** The app's version code; 0 when it can't be read. */
	public static int getAppVersionCode(Context context)
	{
		try
		{
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e)
		{
			return 0;
		}
	}

	/** Shows the loading dialog over activity until onfinishDialog. */
	public static void onCreateDialog(Activity activity)
	{
		// Any earlier dialog is closed first so that the static reference always points at the
		// visible one; the dialog is cancelable, but the reference stays set until onfinishDialog.
		onfinishDialog();
		sDialog = ProgressDialog.show(activity, null, activity.getString(R.string.loading), true, true);
	}

	public static void onfinishDialog()
	{
		if (sDialog != null)
		{
			// Errors from dismiss, such as when the activity's window is already gone, are
			// swallowed, and the reference is cleared either way.
			try
			{
				sDialog.dismiss();
			} catch (Exception e)
			{
			}
			sDialog = null;
		}
	}

	public static UMShareUtil getUmShareUtil(Activity activity)
	{
		return new UMShareUtil(activity);
	}

	public static boolean isUserLogin()
	{
		// A null or blank user id means no one is logged in.
		return !HelpClass.isEmpty(AppShareData.userId);
	}

	public static void copy(String text, Context context)
	{
		// Puts the text on the clipboard as plain text with no label.
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText(null, text));
	}
}
