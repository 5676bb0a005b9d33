/*
 * Exercises the LoadOrRegister login form: each test fills the name and password fields, presses
 * login and checks the outcome. The int extra "Extra" chooses what follows a successful login. It
 * can open the personal centre, open the collection list, just finish with RESULT_OK, or open the
 * activity class passed in "DATA". A login stores the user id in AppShareData, which the home menu
 * and the collection screen then read. Refused or incomplete input leaves the form open with a
 * toast.
 */
package tsou.lib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tsou.AppTest;
import tsou.lib.R;
import tsou.lib.base.AppShareData;

@RunWith(RobolectricTestRunner.class)
public class LoadOrRegisterTest extends AppTest
{
	private static LoadOrRegister form(Intent intent)
	{
		return Robolectric.buildActivity(LoadOrRegister.class, intent).setup().get();
	}

	/**
	 * Builds the launch intent whose "Extra" value, one of the LoadOrRegister.TASK_ constants,
	 * picks the step after login.
	 */
	private static Intent task(int task)
	{
		return new Intent(RuntimeEnvironment.getApplication(), LoadOrRegister.class).putExtra("Extra", task);
	}

	private static void login(LoadOrRegister form, String name, String password)
	{
		((EditText) form.findViewById(R.id.load_userName_edit)).setText(name);
		((EditText) form.findViewById(R.id.load_userPw_edit)).setText(password);
		form.findViewById(R.id.userload_login).performClick();
	}

	/**
	 * Waits for the form to finish and requires RESULT_OK. It returns the activity the form
	 * started, which is null for TASK_FINISH.
	 */
	private static Intent loggedIn(LoadOrRegister form)
	{
		waitFor(form::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		return shadowOf(form).getNextStartedActivity();
	}

	@Test
	public void personalGoesThroughLoginToThePersonalCentre()
	{
		MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
		home.findViewById(tsou.activity.meiliqianjiang.R.id.personal).performClick();
		// The form is reached from the home screen's personal entry, so it receives exactly the
		// intent the home screen builds.
		LoadOrRegister form = form(shadowOf(home).getNextStartedActivity());
		login(form, "zhangsan", "123456");
		Intent next = loggedIn(form);
		assertEquals(PersonalCenterActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("u1", AppShareData.userId);
		// The home screen stays alive under the form and shows the logged-in nickname once the
		// login succeeds.
		assertEquals("张三", ((TextView) home.findViewById(tsou.activity.meiliqianjiang.R.id.user_nick)).getText());
		PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class, next).setup().get();
		assertEquals("张三", ((TextView) centre.findViewById(R.id.text_user_name)).getText());
	}

	@Test
	public void aRefusedLoginOrAnEmptyFieldStaysOnTheForm()
	{
		LoadOrRegister form = form(task(LoadOrRegister.TASK_FINISH));
		login(form, "zhangsan", "");
		// An empty password is refused before any request, so the toast is there at once without
		// waiting.
		assertEquals(form.getString(R.string.promptUsername), ShadowToast.getTextOfLatestToast());
		login(form, "zhangsan", "wrong");
		// A wrong password needs a server round trip, so the test waits for the refusal toast; the
		// form must stay open and the user id empty.
		waitFor(() -> form.getString(R.string.promptLoginState).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(form.isFinishing());
		assertEquals("", AppShareData.userId);
	}

	@Test
	public void eachTaskGoesWhereItSays()
	{
		LoadOrRegister form = form(task(LoadOrRegister.TASK_COLLECT));
		login(form, "lisi", "654321");
		assertEquals(MainCollectionActivity.class.getName(), loggedIn(form).getComponent().getClassName());

		form = form(task(LoadOrRegister.TASK_FINISH));
		login(form, "lisi", "654321");
		assertNull(loggedIn(form));

		form = form(task(LoadOrRegister.TASK_SPECIAL_PERSONAL).putExtra("DATA", MainSettingActivity.class));
		login(form, "lisi", "654321");
		assertEquals(MainSettingActivity.class.getName(), loggedIn(form).getComponent().getClassName());
	}

	@Test
	public void collectListsOnlyThatUsersItems()
	{
		// Sets the user id directly, skipping login, so the collection request is made for user
		// "u1".
		AppShareData.userId = "u1";
		MainCollectionActivity collect = Robolectric.buildActivity(MainCollectionActivity.class,
				new Intent().putExtra("ExtraTitle", "我的收藏")).setup().get();
		assertEquals("我的收藏", ((TextView) collect.findViewById(R.id.main_title_tv)).getText());
		// The list is the main container's second child, after the title bar.
		ListView list = (ListView) ((ViewGroup) collect.findViewById(R.id.main)).getChildAt(1);
		waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("城区新建三座公园", ((tsou.lib.base.TsouBean) list.getAdapter().getItem(0)).getTitle());
		assertEquals("土家腊肉", ((tsou.lib.base.TsouBean) list.getAdapter().getItem(1)).getTitle());
		// Clicking position 1 opens the second item's page, whose URL ends in that item's id.
		list.performItemClick(null, 1, 1);
		assertTrue(shadowOf(collect).getNextStartedActivity().getStringExtra("ExtraWebUrl").endsWith("id=1009"));
	}
}
