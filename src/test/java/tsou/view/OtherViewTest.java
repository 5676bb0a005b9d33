/*
 * Tests the home screen that MainHomeActivity builds, and the OtherView and LineView pieces it
 * uses. The home() helper waits until the five blocks under llItem are filled: a tile row, a
 * channel pager, two grids and a recommend item, plus the weather text. The tests then check
 * channel tiles and their tags, the paging arithmetic in typeViewPager, and the sliding menu. They
 * also cover login redirects with no user set, the optional title bar, and LineView keeping only
 * the latest channel list. The recursive tiles helper gathers every XImageView under a view.
 */
package tsou.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tsou.AppTest;
import tsou.activity.meiliqianjiang.R;
import tsou.lib.activity.ChannelListActivity;
import tsou.lib.activity.LoadOrRegister;
import tsou.lib.activity.MainHomeActivity;
import tsou.lib.activity.WebViewShow;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.TsouConfig;
import tsou.widget.XImageView;

@RunWith(RobolectricTestRunner.class)
public class OtherViewTest extends AppTest
{
	/**
	 * Waits on all five blocks and the weather text together, because they are filled by separate
	 * server answers.
	 */
	private MainHomeActivity home()
	{
		MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
		LinearLayout items = home.findViewById(R.id.llItem);
		waitFor(() -> items.getChildCount() == 5 && ((GridView) items.getChildAt(2)).getAdapter() != null
				&& ((GridView) items.getChildAt(3)).getAdapter() != null
				&& ((TextView) items.getChildAt(4).findViewById(R.id.item_title)).length() > 0
				&& ((TextView) home.findViewById(R.id.main_weather_text)).length() > 0);
		return home;
	}

	/**
	 * Depth-first, children in index order, so the list order follows the view tree and tile
	 * indices match the channel order.
	 */
	private static List<XImageView> tiles(View view, List<XImageView> out)
	{
		if (view instanceof XImageView)
		{
			out.add((XImageView) view);
		} else if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				tiles(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}

	@Test
	public void homeShowsTheServersChannelsNewsCompaniesAndWeather()
	{
		MainHomeActivity home = home();
		LinearLayout items = home.findViewById(R.id.llItem);

		List<XImageView> tiles = tiles(items.getChildAt(0), new ArrayList<XImageView>());
		// The first row holds four tiles, each tagged with its ChannelBean: the first four
		// channels.
		assertEquals(4, tiles.size());
		assertEquals("107638", ((ChannelBean) tiles.get(0).getTag()).getChid());
		assertEquals("79075", ((ChannelBean) tiles.get(3).getTag()).getChid());

		// Channels 4 to 10, two to a page.
		ViewPager pager = items.getChildAt(1).findViewById(R.id.guidePages);
		// Seven channels at two to a page give ceil(7 / 2) = 4 pages, with one indicator in
		// viewGroup for each page.
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(4, ((ViewGroup) items.getChildAt(1).findViewById(R.id.viewGroup)).getChildCount());

		// The two grids hold three news items and two company items.
		assertEquals(3, ((GridView) items.getChildAt(2)).getAdapter().getCount());
		assertEquals(2, ((GridView) items.getChildAt(3)).getAdapter().getCount());
		assertEquals("本月推荐：山水旅行社", ((TextView) items.getChildAt(4).findViewById(R.id.item_title)).getText());
		// The weather text joins the temperature range and the city with a newline.
		assertEquals("8℃~15℃\n重庆", ((TextView) home.findViewById(R.id.main_weather_text)).getText().toString());

		// Tile 1 opens ChannelListActivity with its ChannelBean in the "DATA" extra.
		tiles.get(1).performClick();
		Intent list = shadowOf(home).getNextStartedActivity();
		assertEquals(ChannelListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("107579", ((ChannelBean) list.getSerializableExtra("DATA")).getChid());

		GridView news = (GridView) items.getChildAt(2);
		news.performItemClick(null, 1, 1);
		Intent page = shadowOf(home).getNextStartedActivity();
		assertEquals(WebViewShow.class.getName(), page.getComponent().getClassName());
		// News position 1 opens the second news item's Content_Page by its id.
		assertTrue(page.getStringExtra("ExtraWebUrl").endsWith("Content_Page?type=news&id=1002"));

		// The services entry opens the channel list for a fixed channel.
		home.findViewById(R.id.bianmin).performClick();
		list = shadowOf(home).getNextStartedActivity();
		assertEquals("60165", ((ChannelBean) list.getSerializableExtra("DATA")).getChid());
	}

	@Test
	public void thePagerHasTheCeilingOfHalfTheItemsAsPagesAndTheLastHoldsTheRest() throws Exception
	{
		MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
		OtherView view = new OtherView(home);
		List<TsouBean> five = new ArrayList<TsouBean>();
		for (int i = 0; i < 5; i++)
		{
			five.add(new ChannelBean());
		}
		ViewPager pager = new ViewPager(home);
		pager.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		LinearLayout dots = new LinearLayout(home);
		// Five items at two per page: ceil(5 / 2) = 3 pages and three dots, where pages 0 and 1
		// hold two items and page 2 the remaining one. The drawable ids and the two sizes are
		// passed through for the indicators and the cells.
		view.typeViewPager(1, pager, dots, five, 2, R.drawable.tb3, R.drawable.tb4, 286, 149);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		// instantiateItem builds page 2's view directly, without scrolling, so its GridView can be
		// read.
		GridView last = (GridView) pager.getAdapter().instantiateItem(pager, 2);
		assertEquals(1, last.getAdapter().getCount());
	}

	@Test
	public void eachMenuEntryTogglesThePane()
	{
		MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
		SlidingPaneLayout pane = home.findViewById(R.id.sliding_pane_layout);
		// The menu button opens the pane, and each menu entry toggles it: home closes it, and
		// search opens it again.
		home.findViewById(R.id.btn_menu_open).performClick();
		assertTrue(pane.isOpen());
		home.findViewById(R.id.home).performClick();
		assertFalse(pane.isOpen());
		home.findViewById(R.id.search).performClick();
		assertTrue(pane.isOpen());
	}

	@Test
	public void personalAndCollectGoToLoginWhenNoUserIsLoggedIn()
	{
		MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
		// With no user id, personal and collect both go to login, each carrying the task that says
		// where to go after it.
		home.findViewById(R.id.personal).performClick();
		Intent login = shadowOf(home).getNextStartedActivity();
		assertEquals(LoadOrRegister.class.getName(), login.getComponent().getClassName());
		assertEquals(LoadOrRegister.TASK_SPECIAL_PERSONAL, login.getIntExtra("Extra", 0));
		home.findViewById(R.id.collect).performClick();
		login = shadowOf(home).getNextStartedActivity();
		assertEquals(LoadOrRegister.TASK_COLLECT, login.getIntExtra("Extra", 0));
	}

	@Test
	public void theTitleViewShowsOnlyWithHomeHasTitleBar()
	{
		MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
		// By default there is no title bar, so btn_search is absent; a home screen built after
		// HOME_HAS_TITLE_BAR is set shows it.
		assertEquals(null, home.findViewById(R.id.btn_search));
		TsouConfig.HOME_HAS_TITLE_BAR = true;
		home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
		assertTrue(home.findViewById(R.id.btn_search).isShown());
	}

	@Test
	public void theTilesTakeTheNewestChannelsAndTheServicesEntryWaitsForSome()
	{
		MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
		// A new OtherView that has no channels yet: its services entry starts nothing.
		new OtherView(home).getView().findViewById(R.id.bianmin).performClick();
		assertNull(shadowOf(home).getNextStartedActivity());

		LineView line = new LineView(home);
		// Two channel lists fed in turn, four channels then two. Tile 0 then shows "5" and tile 3
		// has no tag, so the second list replaces the first and leaves nothing of it behind.
		for (String[] chids : new String[][] { { "1", "2", "3", "4" }, { "5", "6" } })
		{
			AsyncResult<ChannelBean> channels = new AsyncResult<ChannelBean>();
			channels.list = new ArrayList<ChannelBean>();
			for (String chid : chids)
			{
				channels.list.add(new com.google.gson.Gson().fromJson("{chid:'" + chid + "'}", ChannelBean.class));
			}
			line.setDataSource(channels);
		}
		List<XImageView> tiles = tiles(line.getView(), new ArrayList<XImageView>());
		assertEquals("5", ((ChannelBean) tiles.get(0).getTag()).getChid());
		assertNull(tiles.get(3).getTag());
	}
}
