package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's SlidingPaneLayout, which no served support-v4 release holds:
 * two children, the menu pane first and the content second; the content covers the menu while the
 * pane is closed and slides right by the menu's width to show it while the pane is open.
 */
public class SlidingPaneLayout extends ViewGroup
{
	private boolean mOpen;

	public SlidingPaneLayout(Context context)
	{
		super(context);
	}

	public SlidingPaneLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public boolean isOpen()
	{
		return mOpen;
	}

	/**
	 * Opens at once with no slide animation, unlike the support library, whose pane slides open.
	 */
	public boolean openPane()
	{
		mOpen = true;
		requestLayout();
		return true;
	}

	public boolean closePane()
	{
		mOpen = false;
		requestLayout();
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			LayoutParams lp = child.getLayoutParams();
			int w = lp.width >= 0 ? lp.width : width;
			child.measure(MeasureSpec.makeMeasureSpec(Math.min(w, width), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int offset = 0;
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			int left = i == 0 ? 0 : (mOpen ? offset : 0);
			child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
			if (i == 0)
			{
				offset = child.getMeasuredWidth();
			}
		}
	}
}
