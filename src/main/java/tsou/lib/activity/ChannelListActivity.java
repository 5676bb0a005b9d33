/*
 * Loads a channel's items into an XListView a page at a time. onCreate builds the adapter by
 * reflection and loads the first page. Each onLoadMore asks Async for page mPage + 1; on success
 * it appends the page to mItems, hands the adapter the whole list, and lets the list offer more
 * only after a full page. mLoading stops a second request from starting while one is pending. When
 * the adapter wants list clicks, a row opens the item's page for the channel's type and type id.
 */
package tsou.lib.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.common.Async;
import tsou.lib.config.PageConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.Skip;
import tsou.widget.XListView;

/**
 * A channel's items ("DATA": the ChannelBean), a page at a time, through the adapter that
 * TsouConfig names for the channel's type.
 */
public class ChannelListActivity extends TsouProtocolActivity implements XListView.IXListViewListener
{
	private ChannelBean mChannel;
	private XListView mListView;
	private TsouAdapter<TsouBean> mAdapter;
	private final List<TsouBean> mItems = new ArrayList<TsouBean>();
	/**
	 * Pages already loaded. The request asks for mPage + 1, so the first request is page 1.
	 */
	private int mPage = 0;
	private boolean mLoading;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The extra must hold a ChannelBean; without one, the next line's getType throws
		// NullPointerException.
		mChannel = (ChannelBean) getIntent().getSerializableExtra("DATA");
		mListView = new XListView(this);
		setContentBelowTitle(mListView);
		mAdapter = adapterFor(mChannel.getType());
		mAdapter.setType(mChannel.getType(), mChannel.getTypeid());
		mAdapter.setmXListView(mListView);
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(this);
		if (mAdapter.isNeedOnItemClick())
		{
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					new Skip(mContext).skipToContentActivity(mChannel.getType(), mChannel.getTypeid(),
							mAdapter.getItem(position));
				}
			});
		}
		// Loads page 1; the list stays empty until it answers.
		onLoadMore();
	}

	/** The next page, appended to the list. */
	@Override
	public void onLoadMore()
	{
		if (mLoading)
		{
			return;
		}
		mLoading = true;
		new Async(this).taskGetList(mChannel.getChid(), mChannel.getType(), mChannel.getTypeid(), "", mPage + 1,
				new Async.TaskStatusListener<AsyncResult<TsouBean>>()
				{
					@Override
					public void onResult(AsyncResult.ResultType status, AsyncResult<TsouBean> result,
							Async.LoadedFrom loadedFrom)
					{
						// Cleared on failure too, so the next pull can send a request again.
						mLoading = false;
						if (status != AsyncResult.ResultType.SUCCESS)
						{
							mToastShow.show();
							return;
						}
						// Counted only after success: a failed page leaves mPage as it was, so the
						// next pull asks for that same page again.
						mPage++;
						mItems.addAll(result.list);
						// A full page means there may be more.
						mListView.setPullLoadEnable(result.list.size() >= PageConstant.SIZE);
						// The whole accumulated list is handed over each time; TsouAdapter.refresh
						// copies it, so later appends reach the adapter only through the next
						// refresh.
						mAdapter.refresh(mItems);
					}
				});
	}

	@SuppressWarnings("unchecked")
	private TsouAdapter<TsouBean> adapterFor(String type)
	{
		// Any type not matched, the empty string included, falls through to ADAPTER_NEEDS.
		Class<?> adapter = TypeConstant.NEWS.equals(type) ? TsouConfig.ADAPTER_NEWS
				: TypeConstant.IMAGE.equals(type) ? TsouConfig.ADAPTER_IMAGE
				: TypeConstant.PRODUCT.equals(type) ? TsouConfig.ADAPTER_PRODUCT
				: TypeConstant.COMPANY.equals(type) ? TsouConfig.ADAPTER_COMPANY
				: TypeConstant.BLOG.equals(type) ? TsouConfig.ADAPTER_BLOG
				: TypeConstant.GROUP.equals(type) ? TsouConfig.ADAPTER_GROUP
				: TypeConstant.SHOW.equals(type) ? TsouConfig.ADAPTER_SHOW : TsouConfig.ADAPTER_NEEDS;
		try
		{
			// Each adapter class needs a public constructor taking a Context; a missing or failing
			// one becomes a RuntimeException that stops the screen.
			return (TsouAdapter<TsouBean>) adapter.getConstructor(android.content.Context.class).newInstance(this);
		} catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}
}
