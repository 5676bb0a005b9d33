/*
 * Builds the home screen as one vertical LinearLayout: an optional title view, then one BaseView
 * per entry of TsouConfig.HOME_DEFINED_TYPE, each made by reflection. The parts are then fed the
 * channel list. It comes straight from AppShareData when that already holds channels; otherwise it
 * comes from Async.taskInitChannel, and that result is kept in AppShareData for later screens.
 */
package tsou.lib.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import tsou.lib.base.AppShareData;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.common.Async;
import tsou.lib.config.TsouConfig;
import tsou.lib.view.BaseView;

/**
 * The home screen: the title view when HOME_HAS_TITLE_BAR is set, then the view of each part that
 * HOME_DEFINED_TYPE lists, fed the app's channels.
 */
public class MainHomeActivity extends Activity
{
	private LinearLayout mContainer;
	private BaseView[] mParts;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mContainer = new LinearLayout(this);
		mContainer.setOrientation(LinearLayout.VERTICAL);
		setContentView(mContainer);
		if (TsouConfig.HOME_HAS_TITLE_BAR)
		{
			mContainer.addView(newView(TsouConfig.VIEW_MAIN_TITLE).getView());
		}
		mParts = new BaseView[TsouConfig.HOME_DEFINED_TYPE.length];
		for (int i = 0; i < mParts.length; i++)
		{
			switch (TsouConfig.HOME_DEFINED_TYPE[i])
			{
			case OTHER:
				mParts[i] = newView(TsouConfig.VIEW_OTHER);
				break;
			}
			// Height 0 with weight 1 splits the space below the title equally among the parts;
			// with three parts, each gets a third.
			mContainer.addView(mParts[i].getView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		}
		if (AppShareData.channelList != null && !AppShareData.channelList.isEmpty())
		{
			AsyncResult<ChannelBean> result = new AsyncResult<ChannelBean>();
			result.list = AppShareData.channelList;
			attach(result);
		} else
		{
			new Async(this).taskInitChannel(null, new Async.TaskStatusListener<AsyncResult<ChannelBean>>()
			{
				@Override
				public void onResult(AsyncResult.ResultType status, AsyncResult<ChannelBean> result,
						Async.LoadedFrom loadedFrom)
				{
					// On failure the parts are never given data, and no message is shown.
					if (status == AsyncResult.ResultType.SUCCESS)
					{
						AppShareData.channelList = result.list;
						attach(result);
					}
				}
			});
		}
	}

	private void attach(AsyncResult<ChannelBean> result)
	{
		for (BaseView part : mParts)
		{
			part.setDataSource(result);
		}
	}

	private BaseView newView(Class<? extends BaseView> type)
	{
		try
		{
			// Each view class needs a public constructor taking a Context; otherwise the screen
			// fails with a RuntimeException.
			return type.getConstructor(android.content.Context.class).newInstance(this);
		} catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}
}
