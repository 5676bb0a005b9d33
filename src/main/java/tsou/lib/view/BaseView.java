/*
 * Base class for a block of a screen. The constructor stores the context, creates an Async for
 * loads and then calls initView. initView is a virtual call made during construction, so it runs
 * before the subclass's own field initializers and constructor body. It must not rely on them.
 * setDataSource passes a result to onDataAttached and swallows its exceptions. onClick opens a
 * channel's list for any view tagged with a ChannelBean.
 */
package tsou.lib.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.common.Async;
import tsou.lib.util.Skip;

/**
 * A block of a screen: it builds its views in initView and fills them from the data it is given.
 */
public abstract class BaseView implements View.OnClickListener
{
	protected Context mContext;
	/**
	 * Set by the subclass in initView; getView returns it and findViewById searches within it, so
	 * findViewById throws if initView leaves it null.
	 */
	protected View mContainer;
	protected Async mCommonAsyncTask;

	public BaseView(Context context)
	{
		mContext = context;
		mCommonAsyncTask = new Async(context);
		// Must stay last, after mContext and mCommonAsyncTask are set, because initView may use
		// them.
		initView();
	}

	protected abstract void initView();

	protected abstract void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception;

	protected void onInitData(Bundle data)
	{
	}

	public void setDataSource(AsyncResult<? extends TsouBean> result)
	{
		try
		{
			// Exceptions are printed and dropped, so a subclass that fails partway leaves its
			// views partly filled.
			onDataAttached(result);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public View getView()
	{
		return mContainer;
	}

	/** A view tagged with a channel opens that channel's list. */
	@Override
	public void onClick(View v)
	{
		// Tags of any other type are ignored; subclasses that override onClick can call super to
		// keep this behavior.
		if (v.getTag() instanceof ChannelBean)
		{
			new Skip(mContext).skipToListActivity((ChannelBean) v.getTag());
		}
	}

	protected View inflate(int layoutRes, ViewGroup root)
	{
		return View.inflate(mContext, layoutRes, root);
	}

	public View findViewById(int id)
	{
		return mContainer.findViewById(id);
	}

	public void startActivity(Intent intent)
	{
		mContext.startActivity(intent);
	}

	public void startActivityForResult(Intent intent, int requestCode)
	{
		// Only an Activity can deliver a result; other contexts get a plain start, and no result
		// comes back.
		if (mContext instanceof Activity)
		{
			((Activity) mContext).startActivityForResult(intent, requestCode);
		} else
		{
			startActivity(intent);
		}
	}

	/** The channels among the items. */
	protected List<ChannelBean> sArray(List<? extends TsouBean> list)
	{
		// Keeps only the ChannelBean items, in their original order; list must not be null.
		List<ChannelBean> channels = new ArrayList<ChannelBean>();
		for (TsouBean bean : list)
		{
			if (bean instanceof ChannelBean)
			{
				channels.add((ChannelBean) bean);
			}
		}
		return channels;
	}
}
