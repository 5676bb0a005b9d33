/*
 * Drives the AppStart boot screen under Robolectric and checks what it shows and where it leads.
 * It shows a splash image, then a two-page guide whose start button appears only on the last page,
 * then hands off to MainHomeActivity, and it loads the help list and the channel list into shared
 * static holders. Other cases boot with different APP_CID values to check when the push service
 * starts, and run HelpListTask directly against an empty answer. Small helpers boot an activity,
 * read the logo's drawable resource id, and read the next started activity.
 */
package tsou.lib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import tsou.AppTest;
import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.notification.TsouNotificationService;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTest
{
	/**
	 * setup() runs the whole create-start-resume-visible lifecycle, so the splash timer starts at
	 * once and callers only have to advance the clock with runFor.
	 */
	private AppStart boot()
	{
		ActivityController<AppStart> controller = Robolectric.buildActivity(AppStart.class).setup();
		return controller.get();
	}

	/**
	 * Returns the resource id that the logo ImageView's drawable was created from, which is how
	 * the tests tell the splash image from each guide page.
	 */
	private static int shown(AppStart activity)
	{
		ImageView logo = activity.findViewById(R.id.logo);
		return shadowOf(logo.getDrawable()).getCreatedFromResId();
	}

	private static Intent nextStarted(AppStart activity)
	{
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void firstLaunchGoesThroughSplashAndGuideToHome()
	{
		// Only create() runs here, so the splash image can be checked before start and resume let
		// its timer run.
		ActivityController<AppStart> controller = Robolectric.buildActivity(AppStart.class).create();
		AppStart activity = controller.get();
		assertEquals(R.drawable.loading, shown(activity));
		long before = SystemClock.uptimeMillis();
		// The splash fades in over BOOT_SPLASH_TIME of the app's clock once it shows; then the guide.
		controller.start().resume().visible();
		assertTrue(SystemClock.uptimeMillis() - before >= TsouConfig.BOOT_SPLASH_TIME);
		assertEquals(tsou.activity.meiliqianjiang.R.drawable.guard1, shown(activity));
		View start = activity.findViewById(R.id.ivStart);
		assertEquals(View.GONE, start.getVisibility());

		View logo = activity.findViewById(R.id.logo);
		// A negative swipe distance moves forward a page (guard1 to guard2) and a positive one
		// moves back, as the assertions around it show.
		swipe(logo, -200);
		assertEquals(tsou.activity.meiliqianjiang.R.drawable.guard2, shown(activity));
		assertEquals(View.VISIBLE, start.getVisibility());
		swipe(logo, 200);
		assertEquals(tsou.activity.meiliqianjiang.R.drawable.guard1, shown(activity));
		assertEquals(View.GONE, start.getVisibility());
		swipe(logo, -200);
		start.performClick();

		// Pressing the start button both launches the home screen and finishes the boot activity.
		assertEquals(MainHomeActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
		assertTrue(activity.isFinishing());

		// The boot also loaded the help list and the channels.
		waitFor(() -> StaticConstant.SETTING_ABOUT_DATA.size() == 2 && AppShareData.channelList.size() > 4);
		assertEquals("关于我们", StaticConstant.SETTING_ABOUT_DATA.get(0).getTitle());
		assertEquals("107638", AppShareData.channelList.get(0).getChid());

		// A later launch skips the guide.
		AppStart second = boot();
		// The splash time plus a 100 ms margin is enough for a second boot to go straight to the
		// home screen, because the first launch already passed the guide.
		runFor(TsouConfig.BOOT_SPLASH_TIME + 100);
		assertEquals(MainHomeActivity.class.getName(), nextStarted(second).getComponent().getClassName());
	}

	@Test
	public void guideStaysWithinItsPages()
	{
		AppStart activity = boot();
		runFor(TsouConfig.BOOT_SPLASH_TIME + 100);
		View logo = activity.findViewById(R.id.logo);
		// A backward swipe on the first page stays on guard1, and two forward swipes stop at
		// guard2, so the pager never leaves its two pages.
		swipe(logo, 200);
		assertEquals(tsou.activity.meiliqianjiang.R.drawable.guard1, shown(activity));
		swipe(logo, -200);
		swipe(logo, -200);
		assertEquals(tsou.activity.meiliqianjiang.R.drawable.guard2, shown(activity));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ivStart).getVisibility());
	}

	/**
	 * Sets the app id the boot sends, boots, and waits until "ispushopen" is written to the
	 * "FIRST" preferences. It then allows 100 ms more before reading the next started service, so
	 * a null result means no service was started.
	 */
	private Intent pushServiceAfterBoot(String cid)
	{
		TsouConfig.APP_CID = cid;
		AppStart started = boot();
		waitFor(() -> started.getSharedPreferences("FIRST", 0).contains("ispushopen"));
		runFor(100);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
	}

	@Test
	public void pushServiceStartsOnlyWhenTheServerSaysOpenpushIs1()
	{
		Intent service = pushServiceAfterBoot("2605");
		assertEquals(TsouNotificationService.class.getName(), service.getComponent().getClassName());
	}

	@Test
	public void pushStaysOffForOpenpush0()
	{
		// With "2606" the server answers openpush 0, so no service may start.
		assertNull(pushServiceAfterBoot("2606"));
	}

	@Test
	public void pushStaysOffWithoutAnAnswer()
	{
		// With "9999" there is no push answer, which must also leave the service off.
		assertNull(pushServiceAfterBoot("9999"));
	}

	@Test
	public void anEmptyHelpListKeepsTheOldOne()
	{
		// get() alone runs no lifecycle, so the task runs on a bare activity with no boot requests
		// of its own.
		AppStart activity = Robolectric.buildActivity(AppStart.class).get();
		TsouBean old = new TsouBean();
		StaticConstant.SETTING_ABOUT_DATA.add(old);
		TsouConfig.APP_CID = "9999";
		// For "9999" the help list comes back empty. The seeded entry must still be the same
		// single object, so an empty answer never clears the cached list.
		activity.new HelpListTask(0).doTask();
		assertEquals(1, StaticConstant.SETTING_ABOUT_DATA.size());
		assertSame(old, StaticConstant.SETTING_ABOUT_DATA.get(0));
	}
}
