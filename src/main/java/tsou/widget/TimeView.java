package tsou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Date;

import tsou.lib.util.HelpClass;

/**
 * Counts down to a time, once a second, and says when it is reached.
 */
public class TimeView extends TextView
{
	public interface OnTimeOverListener
	{
		void over();
	}

	private long mTarget;
	private int mMode;
	private OnTimeOverListener mOverListener;

	private final Runnable mTick = new Runnable()
	{
		@Override
		public void run()
		{
			tick();
		}
	};

	public TimeView(Context context)
	{
		super(context);
	}

	public TimeView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/** Counts to time: mode 1 to the start of a sale, mode 2 to its end. */
	public void setSeed(String time, int mode)
	{
		Date date = HelpClass.getDateByString(time);
		// An unparsable time leaves the target at 0, which the first tick reads as already passed.
		mTarget = date == null ? 0 : date.getTime();
		mMode = mode;
		// Drops a pending tick so reseeding never runs two countdowns at once.
		removeCallbacks(mTick);
		tick();
	}

	public void setOverListener(OnTimeOverListener listener)
	{
		mOverListener = listener;
	}

	private void tick()
	{
		// Whole seconds left. For example, 90061 s shows as 1天01:01:01.
		long left = (mTarget - System.currentTimeMillis()) / 1000;
		if (left <= 0)
		{
			// Any mode other than 1 reads as counting to the end.
			setText(mMode == 1 ? "已开始" : "已结束");
			if (mOverListener != null)
			{
				// Cleared before the call, so it fires once even if over() seeds this view again.
				OnTimeOverListener listener = mOverListener;
				mOverListener = null;
				listener.over();
			}
			return;
		}
		setText(String.format("%s%d天%02d:%02d:%02d", mMode == 1 ? "距开始 " : "距结束 ", left / 86400,
				left % 86400 / 3600, left % 3600 / 60, left % 60));
		postDelayed(mTick, 1000);
	}
}
