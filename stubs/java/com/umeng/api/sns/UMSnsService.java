package com.umeng.api.sns;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;

/**
 * Stand-in for the Umeng SNS SDK's share call, which can't be had here: it hands the text (HTML
 * allowed) to the apps on the phone through Android's share chooser.
 */
public class UMSnsService
{
	public static void share(Activity activity, String html, Object listener)
	{
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
				Html.fromHtml(html).toString());
		activity.startActivity(Intent.createChooser(send, null));
	}
}
