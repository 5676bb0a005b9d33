/*
 * Searches by keyword. search trims the text of search_EditText, refuses an empty one, and sends
 * it with Async.taskSearch. The adapter gets each successful answer. A row click opens the item
 * through Skip as a news item of type id ID_0.
 */
package tsou.lib.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import tsou.adapter.NewsListAdapter;
import tsou.lib.R;
import tsou.lib.base.TsouBean;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.AsyncResult;
import tsou.lib.common.Async;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Skip;
import tsou.widget.XListView;

/**
 * Search: the app's items whose titles hold the keyword; a result opens its page.
 */
public class MainSearchActivity extends TsouProtocolActivity
{
	private EditText mKeyword;
	private NewsListAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_search);
		mKeyword = (EditText) findViewById(R.id.search_EditText);
		XListView list = (XListView) findViewById(R.id.xListView);
		mAdapter = new NewsListAdapter(this);
		mAdapter.setType(TypeConstant.NEWS, TypeConstant.ID_0);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				new Skip(mContext).skipToContentActivity(TypeConstant.NEWS, TypeConstant.ID_0, mAdapter.getItem(position));
			}
		});
		findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				search();
			}
		});
	}

	private void search()
	{
		// Trimmed, so a keyword of only spaces counts as empty and sends no request.
		String key = mKeyword.getText().toString().trim();
		if (HelpClass.isEmpty(key))
		{
			mToastShow.show(getString(R.string.enter_search));
			return;
		}
		new Async(this).taskSearch(key, new Async.TaskStatusListener<AsyncResult<TsouBean>>()
		{
			@SuppressWarnings({ "unchecked", "rawtypes" })
			@Override
			public void onResult(AsyncResult.ResultType status, AsyncResult<TsouBean> result, Async.LoadedFrom loadedFrom)
			{
				// On failure the earlier results stay on screen along with the error toast.
				if (status != AsyncResult.ResultType.SUCCESS)
				{
					mToastShow.show();
					return;
				}
				// Refreshed before the emptiness check, so an empty answer reaches the adapter as
				// well as raising the no_result toast.
				mAdapter.refresh((java.util.List) result.list);
				if (result.list.isEmpty())
				{
					mToastShow.show(getString(R.string.no_result));
				}
			}
		});
	}
}
