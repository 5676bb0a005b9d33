/*
 * Runs an update check as an AsyncTask. The background step fetches the Ver_Android JSON through
 * the shared Protocol. On the UI thread it closes the Utils loading dialog and compares the
 * server's version code with the installed one. A failed fetch or parse shows a toast. A newer
 * code opens a dialog whose download button views ver.url. Otherwise a toast says the app is
 * current.
 */
package tsou.lib.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;

import tsou.lib.bean.Ver_AndroidBean;
import tsou.lib.protocol.Protocol;

public class UpdateSoft
{
	/**
	 * Asks the server for its newest version and, when it is newer than this one, offers its
	 * download; otherwise says this version is the newest.
	 */
	public static class UpdateSoftware extends AsyncTask<Void, Void, Ver_AndroidBean>
	{
		private final Activity mActivity;

		public UpdateSoftware(Activity activity)
		{
			mActivity = activity;
		}

		@Override
		protected Ver_AndroidBean doInBackground(Void... params)
		{
			try
			{
				return new Gson().fromJson(
						Protocol.getInstance(mActivity).getJsonData(ServersPort.getInstance().Ver_Android()),
						Ver_AndroidBean.class);
			} catch (Exception e)
			{
				return null;
			}
		}

		@Override
		protected void onPostExecute(final Ver_AndroidBean ver)
		{
			// Closes any dialog opened through Utils.onCreateDialog, whatever the outcome.
			Utils.onfinishDialog();
			if (ver == null)
			{
				ToastShow.getInstance(mActivity).show("检查更新失败");
			} else if (ver.code > Utils.getAppVersionCode(mActivity))
			{
				new AlertDialog.Builder(mActivity).setTitle("发现新版本")
						.setMessage("V" + ver.name + "，是否下载？")
						.setPositiveButton("下载", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								// The URL is opened with ACTION_VIEW, so whichever app handles it
								// does the download.
								mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ver.url)));
							}
						}).setNegativeButton("取消", null).show();
			} else
			{
				Toast.makeText(mActivity, "已是最新版本", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
