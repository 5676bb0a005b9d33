package tsou.lib.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import tsou.lib.bean.ChannelBean;
import tsou.lib.util.Skip;
import tsou.widget.XListView;

/**
 * A list adapter for the items of one channel type; the type id picks the row layout.
 */
public abstract class TsouAdapter<T extends TsouBean> extends BaseAdapter implements View.OnClickListener
{
	protected Context mContext;
	protected List<T> mData = new ArrayList<T>();
	protected String mType;
	protected String mTypeID;
	protected XListView mXListView;

	public TsouAdapter(Context context)
	{
		mContext = context;
	}

	/**
	 * Keeps the given list itself, not a copy, until the first refresh.
	 */
	public TsouAdapter(Context context, List<T> data)
	{
		mContext = context;
		mData = data;
	}

	public XListView getmXListView()
	{
		return mXListView;
	}

	/** The list this adapter fills, which some types restyle. */
	public void setmXListView(XListView listView)
	{
		mXListView = listView;
	}

	@Override
	public int getCount()
	{
		return mData.size();
	}

	@Override
	public T getItem(int position)
	{
		return mData.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);

	/** Whether the list's own item click opens a row; false where the rows handle their clicks. */
	public boolean isNeedOnItemClick()
	{
		return true;
	}

	public void refresh(List<T> data)
	{
		// Copies data, so later changes to the caller's list do not reach the adapter until the
		// next refresh.
		mData = new ArrayList<T>(data);
		notifyDataSetChanged();
	}

	/**
	 * Returns this, so calls can be chained.
	 */
	public TsouAdapter<T> setType(String type, String typeId)
	{
		mType = type;
		mTypeID = typeId;
		return this;
	}

	/** A view tagged with a channel opens its list; one tagged with an item opens its page. */
	@Override
	public void onClick(View v)
	{
		Object tag = v.getTag();
		// ChannelBean is tested first because it is also a TsouBean. With the tests swapped,
		// channels would open as item pages.
		if (tag instanceof ChannelBean)
		{
			new Skip(mContext).skipToListActivity((ChannelBean) tag);
		} else if (tag instanceof TsouBean)
		{
			// Opens the page with this adapter's type, so setType must be called before any click.
			new Skip(mContext).skipToContentActivity(mType, mTypeID, (TsouBean) tag);
		}
	}
}
