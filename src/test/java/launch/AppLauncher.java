package launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import appserver.ReplacementServer;
import tsou.AppTest;
import tsou.lib.R;

/**
 * Starts the app as Android would, against the replacement server, and goes through it as a user
 * would: each screen it reaches is saved to target/screens/ and what it shows is printed.
 * Run: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher
{
	/**
	 * Numbers the saved screens so their files sort in the order they were taken.
	 */
	private int mShot;

	@Test
	public void launch() throws Exception
	{
		// Started before any activity, so every request the app makes finds it.
		System.out.println("replacement server at " + ReplacementServer.start().url());
		Application app = RuntimeEnvironment.getApplication();
		// The same intent a home screen's launcher would send.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The splash as it first shows, drawn from a look at the screen's first moment.
		shot(controller(launcher).create().get(), "splash");
		// A second instance runs the real boot; the first was only created, for its picture.
		ActivityController<? extends Activity> boot = controller(launcher).create();
		Activity start = boot.get();
		boot.start().resume().visible();
		// The user waits out the splash.
		watch(start, tsou.lib.config.TsouConfig.BOOT_SPLASH_TIME + 200);
		// The 200 ms beyond the splash time leave room for the switch to the guide.
		shot(start, "guide page 1");
		View guide = start.findViewById(R.id.logo);
		// A 200 px swipe to the left turns the guide to its second page.
		AppTest.swipe(guide, -200);
		shot(start, "guide page 2");
		start.findViewById(R.id.ivStart).performClick();
		// Robolectric only records the intent; the activity is not built until open() does it.
		Intent next = shadowOf(start).getNextStartedActivity();
		System.out.println("tapped start: " + next.getComponent().getClassName() + " opens, boot screen finishing="
				+ start.isFinishing());
		Activity home = open(next);
		shot(home, "home");
		home.findViewById(tsou.activity.meiliqianjiang.R.id.btn_menu_open).performClick();
		shot(home, "home menu");
		home.findViewById(tsou.activity.meiliqianjiang.R.id.home).performClick();

		// A tile of the home opens its channel's list; a row opens its page.
		ViewGroup tiles = (ViewGroup) ((ViewGroup) home.findViewById(tsou.activity.meiliqianjiang.R.id.llItem))
				.getChildAt(0);
		// The tile's tag must be a TsouBean, or the cast fails.
		View tile = ((ViewGroup) tiles.getChildAt(1)).getChildAt(0);
		System.out.println("tap the first tile: " + ((tsou.lib.base.TsouBean) tile.getTag()).getTitle());
		tile.performClick();
		Activity list = open(shadowOf(home).getNextStartedActivity());
		shot(list, "news list");
		// The list is the second child of the main layout, as in the channel list tests.
		android.widget.ListView rows = (android.widget.ListView) ((ViewGroup) list.findViewById(R.id.main)).getChildAt(1);
		// Position and id 0 click the first row without touching the screen.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Intent page = shadowOf(list).getNextStartedActivity();
		shot(open(page), "news page");
		System.out.println("page shows " + page.getStringExtra("ExtraWebUrl"));

		// The group-buy tile, and the show channel on the icon pager's second page, open their lists.
		channel(home.getWindow().getDecorView(), "79075").performClick();
		shot(open(shadowOf(home).getNextStartedActivity()), "group list");
		// Found by its tag, so it is clicked wherever the pager puts it. If no view carries the
		// chid, channel() returns null and the click throws.
		channel(home.getWindow().getDecorView(), "200002").performClick();
		shot(open(shadowOf(home).getNextStartedActivity()), "show list");

		// The menu's settings entry opens settings; its about row opens the server's page.
		home.findViewById(tsou.activity.meiliqianjiang.R.id.btn_menu_open).performClick();
		home.findViewById(tsou.activity.meiliqianjiang.R.id.set).performClick();
		Activity settings = open(shadowOf(home).getNextStartedActivity());
		shot(settings, "settings");
		settings.findViewById(R.id.personal_about_layout).performClick();
		page = shadowOf(settings).getNextStartedActivity();
		shot(open(page), "about page");
		System.out.println("page shows " + page.getStringExtra("ExtraWebUrl"));

		// The menu's personal entry goes through login to the personal centre.
		home.findViewById(tsou.activity.meiliqianjiang.R.id.personal).performClick();
		Activity login = open(shadowOf(home).getNextStartedActivity());
		((android.widget.EditText) login.findViewById(R.id.load_userName_edit)).setText("zhangsan");
		((android.widget.EditText) login.findViewById(R.id.load_userPw_edit)).setText("123456");
		shot(login, "login");
		login.findViewById(R.id.userload_login).performClick();
		// Login answers through the server on a worker thread; settling gives it time before the
		// next screen is read.
		settle();
		shot(open(shadowOf(login).getNextStartedActivity()), "personal centre");
		shot(home, "home menu after login");

		// Search from the menu; the map and the scanner are stand-ins.
		home.findViewById(tsou.activity.meiliqianjiang.R.id.search).performClick();
		Activity search = open(shadowOf(home).getNextStartedActivity());
		((android.widget.EditText) search.findViewById(R.id.search_EditText)).setText("新");
		search.findViewById(R.id.search_button).performClick();
		settle();
		shot(search, "search");
		home.findViewById(tsou.activity.meiliqianjiang.R.id.map).performClick();
		shot(open(shadowOf(home).getNextStartedActivity()), "map");
	}


	/** The home's picture that opens the channel chid. */
	private static View channel(View view, String chid)
	{
		// Depth first: the first view in child order whose ChannelBean tag has this chid is
		// returned.
		if (view.getTag() instanceof tsou.lib.bean.ChannelBean && chid.equals(((tsou.lib.bean.ChannelBean) view.getTag()).getChid()))
		{
			return view;
		}
		// The loop runs only for view groups; any other view ends the search here.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
		{
			View found = channel(((ViewGroup) view).getChildAt(i), chid);
			if (found != null)
			{
				return found;
			}
		}
		return null;
	}

	/** Starts the activity the intent names, and waits while it loads. */
	private static Activity open(Intent intent) throws Exception
	{
		// setup() takes the activity through create, start and resume to a visible window.
		Activity activity = controller(intent).setup().get();
		settle();
		return activity;
	}

	/** Gives the app's worker threads and the main looper a second and a half. */
	private static void settle() throws InterruptedException
	{
		// 30 rounds of 50 ms of app clock make 1500 ms. Each round also sleeps 30 ms of real time
		// so worker threads can finish and post back.
		for (int i = 0; i < 30; i++)
		{
			AppTest.runFor(50);
			Thread.sleep(30);
		}
	}

	/** Lets ms of the app's clock pass while the screen keeps drawing its frames. */
	private static void watch(Activity activity, long ms)
	{
		View root = activity.getWindow().getDecorView();
		Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// Steps of 50 ms, each redrawing the screen so its frames keep coming. For example, 1000
		// ms is 20 steps.
		for (long t = 0; t < ms; t += 50)
		{
			root.invalidate();
			AppTest.runFor(50);
		}
		// One step more lets whatever the last step posted run.
		AppTest.runFor(50);
	}

	@SuppressWarnings("unchecked")
	private static ActivityController<? extends Activity> controller(Intent intent) throws Exception
	{
		// The intent must name its component; an intent without one fails here.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent);
	}

	/** Saves what the activity shows to target/screens/ and prints its texts and pictures. */
	private void shot(Activity activity, String name) throws Exception
	{
		// Lets pending posts and layout passes run before the picture is taken.
		AppTest.runFor(100);
		View root = activity.getWindow().getDecorView();
		// A decor view 0 wide was never laid out, as for an activity only created.
		if (root.getWidth() == 0)
		{
			// Not on screen yet: draw the content alone.
			root = activity.findViewById(android.R.id.content);
		}
		int w = activity.getResources().getDisplayMetrics().widthPixels;
		int h = activity.getResources().getDisplayMetrics().heightPixels;
		if (root.getWidth() == 0)
		{
			// Laid out at full display size: 720 by 1280 px for 360dp by 640dp at xhdpi.
			root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, w, h);
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		// Names look like 03-guide-page-2.png: a two-digit count, with spaces turned into dashes.
		File file = new File(dir, String.format("%02d-%s.png", ++mShot, name.replace(' ', '-')));
		try (FileOutputStream out = new FileOutputStream(file))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		StringBuilder shows = new StringBuilder();
		describe(root, shows);
		System.out.println("[" + name + "] " + activity.getClass().getSimpleName() + " -> " + file + "\n" + shows);
	}

	private static void describe(View view, StringBuilder out)
	{
		// Skips invisible and gone views, and everything inside them.
		if (view.getVisibility() != View.VISIBLE)
		{
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
		{
			out.append("  text: ").append(((TextView) view).getText().toString().replace('\n', ' ')).append('\n');
		} else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null)
		{
			// A drawable made from no resource has no positive id and is listed as from the
			// server.
			int res = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
			out.append("  picture: ").append(res > 0 ? view.getResources().getResourceEntryName(res) : "from server")
					.append('\n');
		}
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				describe(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
