/*
 * Watches its own scrolling and calls onLoadMore while pull-load is on, a listener is set, and the
 * last adapter row is on screen.
 */
package tsou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list that asks for its next page when it is scrolled to its end, while pull-load is on.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener
{
	public interface IXListViewListener
	{
		void onLoadMore();
	}

	private boolean mPullLoadEnable;
	private IXListViewListener mListener;

	public XListView(Context context)
	{
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// The list is its own scroll listener, so a later setOnScrollListener call replaces the
		// end detection.
		setOnScrollListener(this);
	}

	public void setPullLoadEnable(boolean enable)
	{
		mPullLoadEnable = enable;
	}

	public void setXListViewListener(IXListViewListener listener)
	{
		mListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}

	@Override
	public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount)
	{
		// Example: 10 rows with 3 visible from position 7 gives 7 + 3 >= 10, which triggers. Each
		// further onScroll while the end stays in view calls onLoadMore again, so the listener has
		// to cope with repeats.
		if (mPullLoadEnable && mListener != null && totalCount > 0 && firstVisible + visibleCount >= totalCount)
		{
			mListener.onLoadMore();
		}
	}
}
