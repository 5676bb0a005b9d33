/*
 * Checks MainSettingActivity, the settings screen. Its row titles come from the server's help
 * list, which is cached in StaticConstant.SETTING_ABOUT_DATA, and its rows open web pages or the
 * feedback form. Optional rows follow TsouConfig switches, and the update, share, offline and
 * clear-cache paths each get a case. Different APP_CID values make the server answer with a
 * different update version or an empty help list. The test that turns config switches on resets
 * them in a finally block, so a failed assertion still leaves them off.
 */
package tsou.lib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import tsou.AppTest;
import tsou.lib.R;
import tsou.lib.base.TsouBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;

@RunWith(RobolectricTestRunner.class)
public class MainSettingActivityTest extends AppTest
{
	/**
	 * setup() runs the whole lifecycle, so the help-list request starts as soon as the screen
	 * exists.
	 */
	private MainSettingActivity settings()
	{
		return Robolectric.buildActivity(MainSettingActivity.class).setup().get();
	}

	private static String text(MainSettingActivity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void rowsAreTitledFromTheServersHelpListAndOpenTheirPages()
	{
		MainSettingActivity settings = settings();
		// Waits for both the row text and a cache of two entries, because one answer fills both.
		waitFor(() -> text(settings, R.id.newHandHelp).equals("新手帮助") && StaticConstant.SETTING_ABOUT_DATA.size() == 2);
		assertEquals("设置", text(settings, R.id.main_title_tv));
		assertEquals("关于我们", text(settings, R.id.About_Us));
		// The update row label carries the installed version name.
		assertEquals("检查更新(V1.0)", text(settings, R.id.tvVersion));

		settings.findViewById(R.id.personal_help_layout).performClick();
		Intent page = shadowOf(settings).getNextStartedActivity();
		assertEquals(WebViewShow.class.getName(), page.getComponent().getClassName());
		// The help row opens WebViewShow with the Help_Page URL for that entry's id and the
		// entry's title as the page title.
		assertTrue(page.getStringExtra("ExtraWebUrl").endsWith("MobiSoftManage/Help_Page?id=2"));
		assertEquals("新手帮助", page.getStringExtra("ExtraTitle"));

		settings.findViewById(R.id.personal_feedback_layout).performClick();
		assertEquals(EditBBSReport.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		settings.findViewById(R.id.main_left_img).performClick();
		assertTrue(settings.isFinishing());
	}

	@Test
	public void anAppThatTurnsOnEveryRowShowsThemAll()
	{
		// A chained assignment turns all three optional rows on in one statement.
		TsouConfig.SETTING_IS_PUSHOPEN_IN_SETTING = TsouConfig.SETTING_IS_BIAN_MIN_IN_SETTING = TsouConfig.SETTING_IS_PERSONAL_IN_SETTING = true;
		try
		{
			MainSettingActivity settings = settings();
			for (int row : new int[] { R.id.personal_openpush_layout, R.id.personal_bianmin_layout, R.id.personal_personal_layout })
			{
				assertEquals(View.VISIBLE, settings.findViewById(row).getVisibility());
			}
			// With those rows shown, the search row must use the bg_moresq_a2 background, checked
			// by the resource id it was created from.
			assertEquals(R.drawable.bg_moresq_a2,
					shadowOf(settings.findViewById(R.id.personal_search_layout).getBackground()).getCreatedFromResId());
		} finally
		{
			TsouConfig.SETTING_IS_PUSHOPEN_IN_SETTING = TsouConfig.SETTING_IS_BIAN_MIN_IN_SETTING = TsouConfig.SETTING_IS_PERSONAL_IN_SETTING = false;
		}
	}

	@Test
	public void aCachedHelpListIsNotFetchedAgain()
	{
		// A pre-filled cache entry: the screen must show it and fetch nothing, so after 500 ms the
		// list still holds exactly one entry.
		TsouBean about = new Gson().fromJson("{id:'7',title:'本地关于'}", TsouBean.class);
		StaticConstant.SETTING_ABOUT_DATA.add(about);
		MainSettingActivity settings = settings();
		runFor(500);
		assertEquals("本地关于", text(settings, R.id.About_Us));
		assertEquals(1, StaticConstant.SETTING_ABOUT_DATA.size());
	}

	@Test
	public void anEmptyHelpListStillClosesTheLoadingDialog()
	{
		// "2606" makes the server return an empty help list, and the loading dialog must still be
		// dismissed.
		TsouConfig.APP_CID = "2606";
		settings();
		// Read right after setup, before the answer arrives, so this is the loading dialog.
		android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
	}

	@Test
	public void withoutANetworkARowOnlyToasts()
	{
		MainSettingActivity settings = settings();
		ConnectivityManager cm = (ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network makes the screen treat itself as offline. A row click must
		// then start nothing and only show the check-network toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		settings.findViewById(R.id.personal_feedback_layout).performClick();
		assertNull(shadowOf(settings).getNextStartedActivity());
		assertEquals(settings.getString(R.string.check_network), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Clears the toast record before the click so an old toast cannot end the wait. It returns the
	 * offer dialog's title and message joined by a space, or else the latest toast.
	 */
	private String updateAnswer(String cid)
	{
		TsouConfig.APP_CID = cid;
		MainSettingActivity settings = settings();
		ShadowToast.reset();
		settings.findViewById(R.id.personal_update_layout).performClick();
		waitFor(() -> offer() != null || ShadowToast.getTextOfLatestToast() != null);
		return offer() != null ? shadowOf(offer()).getTitle() + " " + shadowOf(offer()).getMessage()
				: ShadowToast.getTextOfLatestToast();
	}

	/** The update's offer, not the loading dialog before it. */
	private static AlertDialog offer()
	{
		// A loading dialog shows first and is also an AlertDialog, so only one with the offer
		// title counts.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && "发现新版本".equals(String.valueOf(shadowOf(dialog).getTitle())) ? dialog : null;
	}

	@Test
	public void updateOffersOnlyANewerServerVersion()
	{
		// Against the installed V1.0, only "2605" answers with a newer version (V1.1) and gets an
		// offer. "2607" and "2606" both get the up-to-date toast.
		assertEquals("已是最新版本", updateAnswer("2607"));
		assertEquals("已是最新版本", updateAnswer("2606"));
		assertEquals("发现新版本 V1.1，是否下载？", updateAnswer("2605"));
	}

	@Test
	public void shareSendsTheAppsNameAndLink()
	{
		MainSettingActivity settings = settings();
		settings.findViewById(R.id.personal_share_layout).performClick();
		// The share row starts a chooser, and the actual ACTION_SEND intent sits inside it under
		// EXTRA_INTENT.
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("城市生活", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("我正在使用“城市生活”,这是一款非常好的软件，推荐给你哦！下载地址 http://app.example/tJH11o",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void clearCacheEmptiesTheCacheAndSaysSo() throws Exception
	{
		MainSettingActivity settings = settings();
		// A file placed in the cache directory shows whether the clear-cache row really deletes
		// the cache contents.
		java.io.File junk = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "junk");
		junk.createNewFile();
		settings.findViewById(R.id.clear_layout).performClick();
		waitFor(() -> "缓存已清楚".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!junk.exists());
	}
}
