/*
 * Robolectric tests of the channel list screen. Each test opens ChannelListActivity through the
 * app's own Skip navigation, then waits on the main looper until the replacement server's rows
 * arrive in the XListView's adapter. Rows are then inflated directly with getView to check which
 * adapter and row layout each channel type and type id picks, what the rows bind, and what their
 * clicks start. Later tests build adapters by hand from JSON items through holding. They pass an
 * earlier row as convertView to check that a recycled row drops the previous item's state.
 */
package tsou.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tsou.AppTest;
import tsou.activity.meiliqianjiang.R;
import tsou.lib.activity.ChannelListActivity;
import tsou.lib.activity.LoadOrRegister;
import tsou.lib.activity.WebViewShow;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.BlogBean;
import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.ImageListBean;
import tsou.lib.bean.NeedsBean;
import tsou.lib.bean.NewsListBean;
import tsou.lib.config.PageConstant;
import tsou.lib.config.StaticConstant;
import tsou.lib.util.Skip;
import tsou.widget.XListView;

@RunWith(RobolectricTestRunner.class)
public class ChannelListTest extends AppTest
{
	/**
	 * Gson reads the single-quoted JSON leniently; no argument may contain a single quote, or the
	 * string stops parsing.
	 */
	private static ChannelBean channel(String chid, String type, String typeid, String title)
	{
		return new Gson().fromJson("{chid:'" + chid + "',type:'" + type + "',typeid:'" + typeid + "',title:'" + title
				+ "'}", ChannelBean.class);
	}

	/**
	 * The activity last opened by open: next() reads what it starts, and hand-built adapters use
	 * it as their context.
	 */
	private ChannelListActivity list;

	private XListView open(ChannelBean channel, int rows)
	{
		// Skip's started intent is caught by the application's shadow and replayed into a real
		// activity, so the screen gets the same extras the app sends.
		new Skip(RuntimeEnvironment.getApplication()).skipToListActivity(channel);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		list = Robolectric.buildActivity(ChannelListActivity.class, intent).setup().get();
		// The list is expected as the second child of the main container.
		XListView view = (XListView) ((ViewGroup) list.findViewById(tsou.lib.R.id.main)).getChildAt(1);
		// Rows load asynchronously: waitFor idles the main looper until at least rows items are
		// in, and fails after ten seconds.
		waitFor(() -> view.getAdapter().getCount() >= rows);
		return view;
	}

	private static String text(View row, int id)
	{
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private Intent next()
	{
		return shadowOf(list).getNextStartedActivity();
	}

	@Test
	public void eachTypeListsItsChannelThroughItsAdapterAndARowOpensItsPage()
	{
		// Each entry holds the channel, the adapter class its type should choose, and the exact
		// count expected from the server.
		Object[][] channels = { { channel("107638", "news", "0", "新闻"), NewsListAdapter.class, 4 },
				{ channel("101908", "image", "2", "图片"), ImageAdapter.class, 4 },
				{ channel("99841", "product", "0", "产品"), ProductAdapter.class, 2 },
				{ channel("107579", "company", "2501", "企业"), MyCompanyAdapter.class, 3 },
				{ channel("200001", "blog", "1000", "博客"), BlogAdapter.class, 2 },
				{ channel("79075", "group", "2", "团购"), GroupAdapter.class, 4 },
				{ channel("200002", "show", "0", "活动"), ShowAdapter.class, 3 },
				{ channel("200003", "needs", "0", "供求"), NeedsAdapter.class, 2 } };
		for (Object[] c : channels)
		{
			XListView view = open((ChannelBean) c[0], (Integer) c[2]);
			assertEquals(c[1], view.getAdapter().getClass());
			// open only waits for at least this many, so this exact check also fails if more
			// arrive.
			assertEquals(c[2], view.getAdapter().getCount());
			assertEquals(((ChannelBean) c[0]).getTitle(), text(list.getWindow().getDecorView(), tsou.lib.R.id.main_title_tv));
		}
		XListView news = open(channel("107638", "news", "0", "新闻"), 4);
		// With a null convertView, getView inflates a fresh row that need not be on screen.
		View row = news.getAdapter().getView(0, null, news);
		assertEquals("城区新建三座公园", text(row, R.id.news_item_title));
		// The click goes through the list's item click listener, which should start WebViewShow
		// with the content page URL of item 1001.
		news.performItemClick(row, 0, 0);
		Intent page = next();
		assertEquals(WebViewShow.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("ExtraWebUrl").endsWith("Content_Page?type=news&id=1001"));
	}

	@Test
	public void eachTypeIdBindsItsOwnRow()
	{
		// Card rows (type id 2) are expected to put two no-break spaces before their title.
		String nbsp = "\u00a0\u00a0";
		// Each entry holds a channel whose type id picks a row layout, the id of the view that
		// layout binds the title to, and the first item's title.
		Object[][] rows = { { channel("107638", "news", "5", "大图新闻"), R.id.item_title, "城区新建三座公园" },
				{ channel("107638", "news", "2", "新闻卡片"), R.id.tvTitle, nbsp + "城区新建三座公园" },
				{ channel("101908", "image", "0", "图片列表"), R.id.item_title, "小南海风光" },
				{ channel("101908", "image", "10", "大图"), R.id.item_title, "小南海风光" },
				{ channel("101908", "image", "11", "图文"), R.id.item_title, "小南海风光" },
				{ channel("99841", "product", "2", "产品大图"), R.id.tvTitle, "土家腊肉" },
				{ channel("64979", "product", "0", "土特产"), R.id.textViewList, "黔江鸡杂调料" },
				{ channel("107579", "company", "2", "企业卡片"), R.id.tvTitle, nbsp + "山水旅行社" },
				{ channel("107579", "company", "5", "企业列表"), R.id.item_title, "山水旅行社" },
				{ channel("79075", "group", "1", "团购两列"), R.id.textViewList, "温泉门票双人套餐" },
				{ channel("79075", "group", "0", "团购"), R.id.recomment_des, "温泉门票双人套餐" },
				{ channel("200001", "blog", "0", "博客列表"), R.id.news_item_title, "周末骑行记" } };
		for (Object[] r : rows)
		{
			// Only position 0 is checked, so one row is enough.
			XListView view = open((ChannelBean) r[0], 1);
			assertEquals(r[2], text(view.getAdapter().getView(0, null, view), (Integer) r[1]));
		}
		// Three pictures a row: four images make two rows, the second with one picture.
		XListView images = open(channel("101908", "image", "3", "图集"), 2);
		// Position 1 is the second row, which holds only the fourth picture; its empty slot is
		// INVISIBLE rather than GONE, so it still takes its space.
		assertEquals(View.INVISIBLE, images.getAdapter().getView(1, null, images).findViewById(R.id.imageViewList1)
				.getVisibility());
		// A group adapter in recommend mode has a row of its own.
		XListView groups = open(channel("79075", "group", "0", "团购"), 2);
		// True selects recommend mode; refresh fills it with the first loaded item alone.
		GroupAdapter recommend = new GroupAdapter(list, true);
		recommend.refresh(Collections.singletonList((ImageListBean) groups.getAdapter().getItem(0)));
		assertEquals("温泉门票双人套餐", text(recommend.getView(0, null, groups), R.id.recomment_des));
	}

	@Test
	public void aGroupItemWithoutAPriceSaysSo()
	{
		XListView groups = open(channel("79075", "group", "2", "团购"), 4);
		// Position 3 of this channel is the server's item without a price.
		View row = groups.getAdapter().getView(3, null, groups);
		assertEquals("暂无报价", text(row, R.id.recomment_pic));
		assertEquals(View.GONE, row.findViewById(R.id.recomment_pic1).getVisibility());
	}

	@Test
	public void theBuyButtonSendsAGuestToLoginAndAddsAUsersItemToTheCart()
	{
		XListView groups = open(channel("79075", "group", "2", "团购"), 4);
		GroupAdapter adapter = (GroupAdapter) groups.getAdapter();
		// getView1 builds the row that has the buy button.
		View row = adapter.getView1(1, null, groups);
		assertEquals("火锅四人餐", text(row, R.id.groupTitle));
		View buy = row.findViewById(R.id.btnQiang);
		buy.performClick();
		Intent login = next();
		assertEquals(LoadOrRegister.class.getName(), login.getComponent().getClassName());
		assertEquals(LoadOrRegister.TASK_FINISH, login.getIntExtra("Extra", -1));

		// With a user id set, the same buttons should take the logged-in path.
		AppShareData.userId = "u1";
		// recorded maps a request kind to its list of parameter maps; before counts cart calls
		// made so far, so only the new one is checked.
		int before = server.recorded.getOrDefault("cart", Collections.emptyList()).size();
		// An item without a price can't be bought.
		adapter.getView1(3, null, groups).findViewById(R.id.btnQiang).performClick();
		assertEquals("暂无报价，不能购买，敬请期待！", ShadowToast.getTextOfLatestToast());
		// The button from row 1, clicked again now that a user is set, should post to the cart
		// instead of opening login.
		buy.performClick();
		// The post runs on a worker thread, so the test waits for exactly one more cart record,
		// then checks its goods id, group flag and user id.
		waitFor(() -> server.recorded.get("cart") != null && server.recorded.get("cart").size() == before + 1);
		assertEquals("g13", server.recorded.get("cart").get(before).get("gid"));
		assertEquals("1", server.recorded.get("cart").get(before).get("isgroup"));
		assertEquals("u1", server.recorded.get("cart").get(before).get("uid"));
	}

	@Test
	public void twoPerRowTypesCountRowsAndLeaveTheOddLastCellEmpty()
	{
		// Products show two to a row, so the 2 awaited here is a row count. Row 1's second cell is
		// empty, so the item count is odd.
		XListView products = open(channel("99841", "product", "0", "产品"), 2);
		View last = products.getAdapter().getView(1, null, products);
		assertEquals("手工米粉", text(last, R.id.textViewList));
		// The cell is the parent of its badge image; INVISIBLE keeps the two-column geometry.
		assertEquals(View.INVISIBLE, ((View) last.findViewById(R.id.img_left_top1).getParent()).getVisibility());
		// Hot and new badges.
		View first = products.getAdapter().getView(0, null, products);
		assertEquals(R.drawable.product_hot, shadowOf(((android.widget.ImageView) first.findViewById(R.id.img_left_top))
				.getDrawable()).getCreatedFromResId());
		((View) first.findViewById(R.id.img_left_top1).getParent()).performClick();
		assertTrue(next().getStringExtra("ExtraWebUrl").endsWith("Content_Page?type=product&id=1010"));

		XListView single = open(channel("108642", "product", "1", "推荐产品"), 2);
		// Type id 1 lays one product per row, with its price prefixed as asserted.
		assertEquals("￥:66", text(single.getAdapter().getView(0, null, single), R.id.proPrice));
	}

	@Test
	public void datesAreCutToTheirLayoutsLength()
	{
		XListView needs = open(channel("200003", "needs", "0", "供求"), 2);
		// Needs rows are only checked up to minutes, while news rows keep seconds: each layout
		// cuts the date to its own length.
		assertTrue(text(needs.getAdapter().getView(0, null, needs), R.id.ItemText_Info).startsWith("2026-12-08 09:00"));
		XListView news = open(channel("107638", "news", "0", "新闻"), 4);
		assertEquals("2026-12-01 09:30:00", text(news.getAdapter().getView(0, null, news), R.id.news_item_time));
	}

	@Test
	public void showRowsCarryTheBadgeOfTheirStatus()
	{
		XListView shows = open(channel("200002", "show", "0", "活动"), 3);
		// The three rows each expect a different status badge, in this order.
		int[] badges = { tsou.lib.R.drawable.jinxingzhong, tsou.lib.R.drawable.weikaishi, tsou.lib.R.drawable.yijieshu };
		for (int i = 0; i < 3; i++)
		{
			View status = shows.getAdapter().getView(i, null, shows).findViewById(R.id.item_status);
			assertEquals(badges[i], shadowOf(status.getBackground()).getCreatedFromResId());
		}
		// The first row's picture spans the screen; its title still has room beside the badge.
		View first = shows.getAdapter().getView(0, null, shows);
		// Measured at 480 px wide with unbounded height, as a list measures its rows, then laid
		// out so the widths are real.
		first.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		first.layout(0, 0, 480, first.getMeasuredHeight());
		TextView title = (TextView) first.findViewById(R.id.item_title);
		// The title must be at least as wide as its own text in its own paint.
		assertTrue(title.getWidth() >= title.getPaint().measureText("年货展销会"));
	}

	@Test
	public void theNextPageIsAppendedWhilePullLoadIsOn()
	{
		// SIZE is shared static state. With 3, the first page stops before the fourth news item;
		// it is set back to 12 at the end for later tests.
		PageConstant.SIZE = 3;
		XListView news = open(channel("107638", "news", "0", "新闻"), 3);
		// Its end in sight, the list asks for the next page itself; asking again finds no more.
		list.onLoadMore();
		waitFor(() -> news.getAdapter().getCount() == 4);
		ListAdapter adapter = news.getAdapter();
		// Position 3 holds the appended item, so the first page was kept, not replaced.
		assertEquals("老街改造完工", text(adapter.getView(3, null, news), R.id.news_item_title));
		PageConstant.SIZE = 12;
	}

	@Test
	public void theCompanyPhoneButtonDials()
	{
		XListView companies = open(channel("107579", "company", "2501", "企业"), 3);
		// Row 0 has a phone number, so its call icon shows; a click should start ACTION_DIAL with
		// a tel: URI.
		View call = companies.getAdapter().getView(0, null, companies).findViewById(R.id.item_call_telimg);
		assertEquals(View.VISIBLE, call.getVisibility());
		call.performClick();
		Intent dial = next();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:023-79220001", dial.getDataString());
		assertFalse(companies.getAdapter().getView(1, null, companies).findViewById(R.id.item_call_telimg).isShown());
	}

	/** An adapter of the given type holding the items written out as JSON. */
	@SafeVarargs
	private static <T extends tsou.lib.base.TsouBean> TsouAdapter<T> holding(TsouAdapter<T> adapter, String type,
			String typeId, Class<T> bean, String... items)
	{
		// Each item is parsed by Gson into the bean class. setType runs before refresh, so the
		// adapter knows its row layout when the data comes.
		List<T> list = new ArrayList<T>();
		for (String item : items)
		{
			list.add(new Gson().fromJson(item, bean));
		}
		adapter.setType(type, typeId).refresh(list);
		return adapter;
	}

	@Test
	public void aRecycledRowShowsItsNewItemsPricesOnly()
	{
		XListView groups = open(channel("79075", "group", "2", "团购"), 4);
		// Row 3, which has no price, is recycled into row 0, so the priced item must turn the
		// price view back on.
		View row = groups.getAdapter().getView(0, groups.getAdapter().getView(3, null, groups), groups);
		assertEquals(View.VISIBLE, row.findViewById(R.id.recomment_pic1).getVisibility());
		// Two-cell rows: the first row's items have prices, the second's have none.
		String priced = "{title:'有价',price2:'12'}", unpriced = "{title:'无价',price2:null}";
		for (TsouAdapter<ImageListBean> adapter : List.of(
				holding(new ImageAdapter(list), "image", "1", ImageListBean.class, priced, priced, unpriced, unpriced),
				holding(new MyCompanyAdapter(list), "company", "0", ImageListBean.class, priced, priced, unpriced,
						unpriced)))
		{
			// Row 0 is recycled into row 1, and both price views must end GONE rather than keep
			// row 0's state.
			View cells = adapter.getView(1, adapter.getView(0, null, groups), groups);
			assertEquals(View.GONE, cells.findViewById(R.id.price).getVisibility());
			assertEquals(View.GONE, cells.findViewById(R.id.price1).getVisibility());
		}
	}

	@Test
	public void aRecycledRowDropsTheOldItemsIconButtonsAndHiddenPicture()
	{
		XListView view = open(channel("107638", "news", "0", "新闻"), 4);
		TsouAdapter<BlogBean> blogs = holding(new BlogAdapter(list), "blog", "0", BlogBean.class,
				"{chid:'107779',title:'旧货',regtime:'2026-12-01 08:00:00'}",
				"{chid:'200001',title:'骑行',content:'骑行记',regtime:'2026-12-01 08:00:00'}");
		// The two blogs differ in chid; once recycled into the second, the time view must have no
		// left drawable.
		TextView time = blogs.getView(1, blogs.getView(0, null, view), view).findViewById(R.id.news_item_time);
		assertEquals(null, time.getCompoundDrawables()[0]);

		TsouAdapter<ImageListBean> companies = holding(new MyCompanyAdapter(list), "company", "2501",
				ImageListBean.class, "{chid1:'75448',title:'拨号',tel:'1'}", "{chid1:'96124',title:'无电话',des:'简介'}",
				"{title:'有电话',tel:'3'}");
		// Row 1 has no tel, so the call icon kept from row 0 must go GONE; row 2 has one, so its
		// tel text must be VISIBLE again after row 1.
		View row = companies.getView(1, companies.getView(0, null, view), view);
		assertEquals(View.GONE, row.findViewById(R.id.item_call_telimg).getVisibility());
		row = companies.getView(2, row, view);
		assertEquals(View.VISIBLE, row.findViewById(R.id.item_tel).getVisibility());

		String[] news = { "{title:'无图',logo:'0.gif'}", "{title:'有图',logo:'item1001.png'}" };
		TsouAdapter<NewsListBean> recommend = holding(new NewsListAdapter(list, true), "news", "0",
				NewsListBean.class, news);
		// The first item is titled as having no picture; recycled into the second, the picture box
		// must show again with a positive width.
		row = recommend.getView(1, recommend.getView(0, null, view), view);
		assertEquals(View.VISIBLE, row.findViewById(R.id.rl_img).getVisibility());
		assertTrue(row.findViewById(R.id.news_item_image).getLayoutParams().width > 0);
		TsouAdapter<NewsListBean> wide = holding(new NewsListAdapter(list), "news", "5", NewsListBean.class, news);
		row = wide.getView(1, wide.getView(0, null, view), view);
		// Type id 5 sizes its picture to the full screen width held in StaticConstant.sWidth.
		assertEquals(StaticConstant.sWidth, row.findViewById(R.id.item_image).getLayoutParams().width);
	}

	@Test
	public void rowsMissingATimeOrALogoStillDraw()
	{
		XListView view = open(channel("107638", "news", "0", "新闻"), 4);
		// Items with no regtime or no logo must still bind their titles.
		TsouAdapter<BlogBean> blogs = holding(new BlogAdapter(list), "blog", "0", BlogBean.class, "{title:'无时间'}");
		assertEquals("无时间", text(blogs.getView(0, null, view), R.id.news_item_title));
		TsouAdapter<NeedsBean> needs = holding(new NeedsAdapter(list), "needs", "0", NeedsBean.class,
				"{title:'无时间'}");
		assertEquals("无时间", text(needs.getView(0, null, view), R.id.ItemText));
		TsouAdapter<ImageListBean> recommend = holding(new MyCompanyAdapter(list, true), "company", "0",
				ImageListBean.class, "{title:'无图',logo:null}");
		// A null logo leaves the picture INVISIBLE.
		assertEquals(View.INVISIBLE, recommend.getView(0, null, view).findViewById(R.id.item_image).getVisibility());
	}

	@Test
	public void companyTypesThatCountOneItemARowDrawOneItemARow()
	{
		XListView view = open(channel("107638", "news", "0", "新闻"), 4);
		// Type ids 10 and 400 put one item per row, so three items make three rows and position 2
		// is the third item.
		for (String typeId : new String[] { "10", "400" })
		{
			TsouAdapter<ImageListBean> companies = holding(new MyCompanyAdapter(list), "company", typeId,
					ImageListBean.class, "{title:'一'}", "{title:'二'}", "{title:'三'}");
			assertEquals(3, companies.getCount());
			assertEquals("三", text(companies.getView(2, null, view), R.id.item_title));
		}
	}

	@Test
	public void aListMixingTwoRowLayoutsScrollsThroughBoth()
	{
		// A bare activity hosts a plain ListView, so the adapters go through real layout and view
		// recycling.
		android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		android.widget.ListView view = new android.widget.ListView(host);
		host.setContentView(view);
		List<String> news = new ArrayList<String>(), products = new ArrayList<String>();
		for (int i = 0; i < 40; i++)
		{
			// Every third news item gets a chid1 and products switch between two chids, so rows of
			// both layouts interleave and recycled views cross from one layout to the other.
			news.add("{title:'新闻" + i + "',chid1:'" + (i % 3 == 0 ? "73200" : "") + "',regtime:'2026-12-01 08:00:00'}");
			products.add("{title:'产品" + i + "',chid:'" + (i % 6 < 2 ? "64979" : "99841") + "'}");
		}
		for (TsouAdapter<?> adapter : List.of(
				holding(new NewsListAdapter(host), "news", "0", NewsListBean.class, news.toArray(new String[0])),
				holding(new ProductAdapter(host), "product", "0", ImageListBean.class, products.toArray(new String[0]))))
		{
			view.setAdapter(adapter);
			// Moving the selection two rows at a time, and waiting for each layout pass, makes the
			// list bind and recycle rows all the way down.
			for (int top = 0; top < adapter.getCount(); top += 2)
			{
				view.setSelection(top);
				waitFor(() -> !view.isLayoutRequested());
			}
			// The last position being visible shows the list got through every row.
			assertEquals(adapter.getCount() - 1, view.getLastVisiblePosition());
		}
	}
}
