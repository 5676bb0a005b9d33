package tsou.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * The gallery of a banner: it can turn to the next picture by itself, and keeps a pager it sits in
 * from taking its swipes.
 */
public class BannerGallery extends Gallery
{
	private long mDelay = 5000;
	private boolean mAutoScroll;
	private ViewPager mPager;

	/**
	 * Turns one picture and posts itself again, so it repeats every mDelay ms until it is removed.
	 */
	private final Runnable mNext = new Runnable()
	{
		@Override
		public void run()
		{
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
			postDelayed(this, mDelay);
		}
	};

	public BannerGallery(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void openAutoScroll()
	{
		mAutoScroll = true;
		// Removing first means a second call never starts a second chain of turns.
		removeCallbacks(mNext);
		postDelayed(mNext, mDelay);
	}

	public void setDelay(long delay)
	{
		mDelay = delay;
		if (mAutoScroll)
		{
			// Restarting the chain makes the new delay count from now, not after the pending turn.
			openAutoScroll();
		}
	}

	public void setPager(ViewPager pager)
	{
		mPager = pager;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Only on a down touch: from then on the pager may not intercept, so the swipe moves the
		// gallery, not the pager's page.
		if (mPager != null && event.getAction() == MotionEvent.ACTION_DOWN)
		{
			mPager.requestDisallowInterceptTouchEvent(true);
		}
		return super.onTouchEvent(event);
	}
}
