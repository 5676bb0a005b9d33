/*
 * Builds Intents for two screens and starts them. skipToListActivity passes the channel to
 * ChannelListActivity as "DATA", with its title and a back flag. Every content method ignores
 * chid, typeId and item, and opens WebViewShow on the server's Content_Page for the bean's type
 * and id. start adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity. Android requires
 * that flag to start an activity from such a context.
 */
package tsou.lib.util;

import android.content.Context;
import android.content.Intent;

import tsou.lib.activity.ChannelListActivity;
import tsou.lib.activity.WebViewShow;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.ImageListBean;
import tsou.lib.config.NetworkConstant;

/**
 * Opens a channel's list, or an item's page on the server.
 */
public class Skip
{
	private final Context mContext;

	public Skip(Context context)
	{
		mContext = context;
	}

	public void skipToListActivity(ChannelBean channel)
	{
		// The channel's own title becomes the screen title.
		start(new Intent(mContext, ChannelListActivity.class).putExtra("DATA", channel).putExtra("ExtraTitle",
				channel.getTitle()).putExtra("ExtraHasBack", true));
	}

	/**
	 * Only type, title and bean are used; the other arguments have no effect.
	 */
	public void skipToNewsContentActivity(String chid, String type, String typeId, String title, TsouBean bean)
	{
		openPage(type, title, bean);
	}

	public void skipToProductContentActivity(String chid, String type, String typeId, String title,
			TsouBean bean, ImageListBean item)
	{
		openPage(type, title, bean);
	}

	public void skipToCompanyContentActivity(String chid, String type, String typeId, String title,
			TsouBean bean, ImageListBean item)
	{
		openPage(type, title, bean);
	}

	public void skipToImageContentActivity(String chid, String type, String typeId, String title,
			ImageListBean bean, ImageListBean item)
	{
		openPage(type, title, bean);
	}

	public void skipToGroupContentActivity(String chid, String type, String typeId, String title,
			ImageListBean bean, ImageListBean item)
	{
		openPage(type, title, bean);
	}

	/**
	 * An empty title makes openPage fall back to the bean's own title.
	 */
	public void skipToContentActivity(String type, String typeId, TsouBean bean)
	{
		openPage(type, "", bean);
	}

	/** The item's page, titled title, or the item's own title when title is empty. */
	private void openPage(String type, String title, TsouBean bean)
	{
		// For type "news" and id "42", the URL is sPortServe() + "Content_Page?type=news&id=42";
		// type and id are not encoded.
		start(new Intent(mContext, WebViewShow.class)
				.putExtra("ExtraWebUrl",
						NetworkConstant.sPortServe() + "Content_Page?type=" + type + "&id=" + bean.getId())
				.putExtra("ExtraTitle", HelpClass.isEmpty(title) ? bean.getTitle() : title)
				.putExtra("ExtraHasBack", true));
	}

	private void start(Intent intent)
	{
		// Contexts such as a Service or the application context need a new task to start an
		// activity.
		if (!(mContext instanceof android.app.Activity))
		{
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		mContext.startActivity(intent);
	}
}
