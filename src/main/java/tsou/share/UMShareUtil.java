package tsou.share;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares a text and its link through the apps on the phone.
 */
public class UMShareUtil
{
	private final Activity mActivity;

	public UMShareUtil(Activity activity)
	{
		mActivity = activity;
	}

	public void share(String text, String url)
	{
		// The link is added only when text does not already hold it. text and url must not be
		// null.
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
				text.contains(url) ? text : text + " " + url);
		mActivity.startActivity(Intent.createChooser(send, "分享到"));
	}
}
