package tsou;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;

import appserver.ReplacementServer;
import tsou.lib.base.AppShareData;
import tsou.lib.config.StaticConstant;

/**
 * What the tests share: the replacement server, state reset, waiting for the app's workers.
 */
public abstract class AppTest
{
	protected ReplacementServer server;

	@Before
	public void startServer() throws Exception
	{
		// Static app state is reset before each test, so one test's login, channels or about data
		// never carry into the next.
		server = ReplacementServer.start();
		StaticConstant.SETTING_ABOUT_DATA.clear();
		AppShareData.userId = "";
		AppShareData.channelList.clear();
	}

	/** Runs the main looper until cond holds, while the app's worker threads do their part. */
	public static void waitFor(BooleanSupplier cond)
	{
		// Ten seconds of real time, as worker threads run on the wall clock, not on the looper's
		// clock.
		long end = System.currentTimeMillis() + 10000;
		while (!cond.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
			{
				fail("timed out");
			}
			// Runs whatever is due now on the main looper, including what workers posted back,
			// without moving its clock.
			shadowOf(Looper.getMainLooper()).idle();
			try
			{
				Thread.sleep(20);
			} catch (InterruptedException e)
			{
				throw new RuntimeException(e);
			}
		}
	}

	/** Lets the app's clock run on by ms. */
	public static void runFor(long ms)
	{
		// Moves the main looper's clock on by ms, running every task that falls due on the way.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** A quick finger swipe across view by dx pixels. */
	public static void swipe(View view, float dx)
	{
		long t = SystemClock.uptimeMillis();
		// Starts at x 300 for a leftward swipe and at 100 for a rightward one, at y 200. For
		// example, dx -200 goes 300, 200, 100.
		float x = dx < 0 ? 300 : 100, y = 200;
		// Down, move halfway, then up, each 10 ms apart.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, y, 0));
	}
}
