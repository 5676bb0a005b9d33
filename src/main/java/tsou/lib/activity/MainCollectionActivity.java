/*
 * Lists the logged-in user's collection with a NewsListAdapter, filled once on create by
 * Async.taskCollectList. A row click opens the item through Skip as a news item of type id ID_0. A
 * failed request leaves the list empty and shows the default error toast.
 */
package tsou.lib.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import tsou.adapter.NewsListAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.AsyncResult;
import tsou.lib.common.Async;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.Skip;
import tsou.widget.XListView;

/**
 * The logged-in user's collected items; a row opens its page.
 */
public class MainCollectionActivity extends TsouProtocolActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		final XListView list = new XListView(this);
		setContentBelowTitle(list);
		final NewsListAdapter adapter = new NewsListAdapter(this);
		adapter.setType(TypeConstant.NEWS, TypeConstant.ID_0);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				new Skip(mContext).skipToContentActivity(TypeConstant.NEWS, TypeConstant.ID_0, adapter.getItem(position));
			}
		});
		new Async(this).taskCollectList(new Async.TaskStatusListener<AsyncResult<TsouBean>>()
		{
			@SuppressWarnings({ "unchecked", "rawtypes" })
			@Override
			public void onResult(AsyncResult.ResultType status, AsyncResult<TsouBean> result, Async.LoadedFrom loadedFrom)
			{
				if (status == AsyncResult.ResultType.SUCCESS)
				{
					// The raw List cast hands the TsouBean list to the adapter whatever element
					// type it declares.
					adapter.refresh((java.util.List) result.list);
				} else
				{
					mToastShow.show();
				}
			}
		});
	}
}
