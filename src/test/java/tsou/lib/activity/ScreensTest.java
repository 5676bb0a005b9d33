/*
 * Covers several smaller screens: keyword search, the feedback form, the push switch, the
 * notification service and the business-phone page. Each test builds its activity or service with
 * Robolectric and drives it by clicks or typed text. It then checks toasts, started activities or
 * services, saved preferences, posted notifications or the loaded URL.
 */
package tsou.lib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tsou.AppTest;
import tsou.lib.R;
import tsou.lib.base.TsouBean;
import tsou.notification.TsouNotificationService;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTest
{
	@Test
	public void searchListsTheItemsWhoseTitlesHoldTheKeyword()
	{
		// A SettingSearchActivity held in a MainSearchActivity variable, so the inherited search
		// behaviour is what gets exercised.
		MainSearchActivity search = Robolectric.buildActivity(SettingSearchActivity.class).setup().get();
		search.findViewById(R.id.search_button).performClick();
		// An empty keyword is refused with a toast before any request.
		assertEquals(search.getString(R.string.enter_search), ShadowToast.getTextOfLatestToast());

		((EditText) search.findViewById(R.id.search_EditText)).setText("新");
		search.findViewById(R.id.search_button).performClick();
		ListView results = search.findViewById(R.id.xListView);
		waitFor(() -> results.getAdapter().getCount() > 0);
		// The keyword matches two titles, listed in server order; clicking position 1 opens the
		// second result's page by its id.
		assertEquals(2, results.getAdapter().getCount());
		assertEquals("城区新建三座公园", ((TsouBean) results.getAdapter().getItem(0)).getTitle());
		assertEquals("新高铁站年底投用", ((TsouBean) results.getAdapter().getItem(1)).getTitle());
		results.performItemClick(null, 1, 1);
		assertTrue(shadowOf(search).getNextStartedActivity().getStringExtra("ExtraWebUrl").endsWith("id=1003"));
	}

	@Test
	public void feedbackIsSentAndRecorded()
	{
		EditBBSReport feedback = Robolectric.buildActivity(EditBBSReport.class,
				new Intent().putExtra("Extra", EditBBSReport.TASK_FEEDBACK)).setup().get();
		feedback.findViewById(R.id.btn_submit).performClick();
		// Empty text is refused locally, and the form stays open.
		assertEquals(feedback.getString(R.string.not_text), ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());

		((EditText) feedback.findViewById(R.id.bbs_report_cotentET)).setText("希望增加公交查询");
		feedback.findViewById(R.id.btn_submit).performClick();
		waitFor(feedback::isFinishing);
		assertEquals("感谢您的反馈！", ShadowToast.getTextOfLatestToast());
		// The last request recorded under "feedback" must carry the typed text in its "text"
		// field.
		assertEquals("希望增加公交查询", server.recorded.get("feedback").get(server.recorded.get("feedback").size() - 1)
				.get("text"));
	}

	@Test
	public void thePushSwitchIsKeptAndStartsAndStopsTheService()
	{
		Application app = RuntimeEnvironment.getApplication();
		OpenPushActivity push = Robolectric.buildActivity(OpenPushActivity.class).setup().get();
		CompoundButton toggle = push.findViewById(R.id.toggleButton);
		// The switch starts unchecked because no preference is saved yet.
		assertFalse(toggle.isChecked());
		toggle.performClick();
		// Each toggle writes "ispushopen" to the "FIRST" preferences, the key AppStart's boot also
		// writes, and starts or stops TsouNotificationService to match.
		assertTrue(app.getSharedPreferences("FIRST", 0).getBoolean("ispushopen", false));
		assertEquals(TsouNotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent()
				.getClassName());
		toggle.performClick();
		assertFalse(app.getSharedPreferences("FIRST", 0).getBoolean("ispushopen", true));
		assertEquals(TsouNotificationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent()
				.getClassName());
	}

	@Test
	public void theNewestPushMessageIsPostedOnce()
	{
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The service is created and given the intent from getPendingIntentNew with an empty
		// argument; startCommand(0, 1) delivers it with start id 1.
		Robolectric.buildService(TsouNotificationService.class,
				TsouNotificationService.getPendingIntentNew(RuntimeEnvironment.getApplication(), "")).create()
				.startCommand(0, 1);
		// The first check posts exactly one notification, titled with the newest message.
		waitFor(() -> shadowOf(nm).size() == 1);
		assertEquals("冬季旅游节", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle());
		nm.cancelAll();
		// The next minute's check finds the same message.
		runFor(61 * 1000);
		// The extra half second after the next check gives a repeat post time to appear, so the
		// empty manager shows the same message is not posted twice.
		long asked = System.currentTimeMillis();
		waitFor(() -> System.currentTimeMillis() - asked > 500);
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void theBusinessPhoneScreenShowsTheServersPage()
	{
		TempActivity temp = Robolectric.buildActivity(TempActivity.class,
				new Intent().putExtra("ExtraTitle", "招商电话")).setup().get();
		// The page WebView is the main container's second child, after the title bar.
		WebView page = (WebView) ((ViewGroup) temp.findViewById(R.id.main)).getChildAt(1);
		// The screen loads the server's Temp_Page with id 2605.
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("MobiSoftManage/Temp_Page?id=2605"));
	}
}
