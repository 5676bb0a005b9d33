/*
 * Tests views that the screens above do not place: the multi-recommend grid, metro cells, a
 * rectangle touch map, the advert banner and its item adapter. Each view is hosted in a bare
 * Activity that is created fresh before every test. Data comes from the app's Async loader against
 * the server, or is built straight from JSON with Gson. The tests read adapters and child views
 * and, after clicks or touches, check the ExtraWebUrl or extras of the next started activity.
 */
package tsou.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.FileReader;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tsou.AppTest;
import tsou.activity.meiliqianjiang.R;
import tsou.adapter.MyBananerItemAdapter;
import tsou.lib.activity.ChannelListActivity;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.ImageListBean;
import tsou.lib.common.Async;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.widget.BannerGallery;

@RunWith(RobolectricTestRunner.class)
public class UnplacedViewsTest extends AppTest
{
	private Activity activity;

	@Before
	public void host()
	{
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** A list from the replacement server, as the app's own Async loads it. */
	private AsyncResult<TsouBean> items(String chid, String type, String typeId)
	{
		// The AtomicReference lets the callback hand its result to the test, which waits until it
		// is set.
		AtomicReference<AsyncResult<TsouBean>> result = new AtomicReference<AsyncResult<TsouBean>>();
		// Asks for page 1 of the list for the channel, type and type id, with an empty fourth
		// argument.
		new Async(activity).taskGetList(chid, type, typeId, "", 1, (status, r, from) -> result.set(r));
		waitFor(() -> result.get() != null);
		return result.get();
	}

	private String nextPage()
	{
		return shadowOf(activity).getNextStartedActivity().getStringExtra("ExtraWebUrl");
	}

	@Test
	public void theMultiRecommendGridHoldsMultiRecommendNumItems()
	{
		MyMultiRecommendView view = new MyMultiRecommendView(activity);
		view.setDataSource(items("101908", TypeConstant.IMAGE, "2"));
		GridView grid = view.getView().findViewById(R.id.gv_normal);
		// The grid shows exactly TsouConfig.MULTI_RECOMMEND_NUM items from the loaded list.
		assertEquals(TsouConfig.MULTI_RECOMMEND_NUM, grid.getAdapter().getCount());
		assertEquals("小南海风光", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_title))
				.getText());
	}

	@Test
	public void aMetroCellShowsItsNewsAndOpensItsPage()
	{
		MyMetroView view = new MyMetroView(activity);
		view.setDataSource(items("107638", TypeConstant.NEWS, "0"));
		List<UserDefined> cells = new ArrayList<UserDefined>();
		collect(view.getView(), cells);
		// Four UserDefined cells hold the news items in order: cell 1 shows the second title and
		// cell 0 opens the first item's Content_Page.
		assertEquals(4, cells.size());
		assertEquals("冬季旅游节开幕", ((TextView) cells.get(1).findViewById(R.id.user_defined_tv)).getText());
		cells.get(0).performClick();
		assertTrue(nextPage().endsWith("Content_Page?type=news&id=1001"));
	}

	/**
	 * Gathers UserDefined cells depth-first in child order, the same walk as the tile helper in
	 * the home tests.
	 */
	private static void collect(View view, List<UserDefined> out)
	{
		if (view instanceof UserDefined)
		{
			out.add((UserDefined) view);
		} else if (view instanceof android.view.ViewGroup)
		{
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
			{
				collect(((android.view.ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/**
	 * A down and an up at the same point, 50 ms apart, which the view receives as a tap at (x, y).
	 */
	private static void touch(View view, float x, float y)
	{
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void aTouchInsideARectangleOpensItsChannelList()
	{
		AtomicReference<List<ChannelBean>> channels = new AtomicReference<List<ChannelBean>>();
		new Async(activity).taskInitChannel(null, (status, r, from) -> channels.set(r.list));
		waitFor(() -> channels.get() != null);
		MyRectView view = new MyRectView(activity, channels.get());
		// Touch points are given on a 640-wide design and scaled by the screen width. For example,
		// with sWidth 480 the scale is 0.75, and (200, 100) becomes (150, 75).
		float scale = tsou.lib.config.StaticConstant.sWidth / 640f;
		// (10, 10) falls outside every rectangle, so nothing starts; (200, 100) lies inside the
		// rectangle for channel 107579.
		touch(view, 10 * scale, 10 * scale);
		assertNull(shadowOf(activity).getNextStartedActivity());
		touch(view, 200 * scale, 100 * scale);
		Intent list = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChannelListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("107579", ((ChannelBean) list.getSerializableExtra("DATA")).getChid());
		// Made without channels, as a layout makes it, it opens nothing.
		touch(new MyRectView(activity, (android.util.AttributeSet) null), 200 * scale, 100 * scale);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aBannerOpensItsAdPageAndTheRecommendedOneItsProduct() throws Exception
	{
		JsonObject data = new Gson().fromJson(new FileReader("stubs/data.json"), JsonObject.class);
		// The "ads" array from the stub data is read as a list of TsouBean.
		List<TsouBean> ads = new Gson().fromJson(data.get("ads"), new TypeToken<List<TsouBean>>()
		{
		}.getType());
		MyADLayout banner = new MyADLayout(activity);
		banner.setDataSource(ads);
		BannerGallery gallery = (BannerGallery) banner.getGallery();
		// The gallery receives its adapter only once the banner is ready, so the test waits for it
		// before reading items.
		waitFor(() -> gallery.getAdapter() != null);
		assertEquals("土家腊肉", ((TsouBean) gallery.getAdapter().getItem(0)).getTitle());
		// Position 1 is an advert and opens its Adv_Page by id, while position 2 is a product and
		// opens its product Content_Page.
		gallery.performItemClick(null, 1, 1);
		assertTrue(nextPage().endsWith("MobiSoftManage/Adv_Page?id=1"));
		gallery.performItemClick(null, 2, 2);
		assertTrue(nextPage().endsWith("Content_Page?type=product&id=1009"));
	}

	@Test
	public void aBannerItemShowsItsTitleAndPrices()
	{
		List<TsouBean> products = items("99841", TypeConstant.PRODUCT, "0").list;
		MyBananerItemAdapter adapter = new MyBananerItemAdapter(activity, products,
				new HashMap<String, SoftReference<Bitmap>>());
		// Position 4 is the fifth product: its title, its price with a currency sign and two
		// decimals, and its second price as text.
		View item = adapter.getView(4, null, new android.widget.Gallery(activity));
		assertEquals("高山绿茶", ((TextView) item.findViewById(R.id.recomment_des)).getText());
		assertEquals("￥98.00", ((TextView) item.findViewById(R.id.recomment_pic)).getText().toString());
		assertEquals("120元", ((TextView) item.findViewById(R.id.recomment_pic1)).getText());
	}

	@Test
	public void aBannerWithoutACacheMapAPriceOrItemsStillDraws()
	{
		List<TsouBean> unpriced = new ArrayList<TsouBean>();
		unpriced.add(new Gson().fromJson("{title:'无价',price2:''}", ImageListBean.class));
		// Built without a cache map. Position 7 on a one-item list still yields a view, and
		// because price2 is empty the price field shows the no-price text.
		View item = new MyBananerItemAdapter(activity, unpriced).getView(7, null, new android.widget.Gallery(activity));
		assertEquals("暂无报价", ((TextView) item.findViewById(R.id.recomment_pic)).getText().toString());
		android.widget.Gallery empty = new android.widget.Gallery(activity);
		activity.setContentView(empty);
		empty.setAdapter(new MyBananerItemAdapter(activity, new ArrayList<TsouBean>()));
		// Waits until layout has run, after which an empty adapter leaves the gallery with no
		// children.
		waitFor(() -> !empty.isLayoutRequested());
		assertEquals(0, empty.getChildCount());
	}

	@Test
	public void aBannerShowsOnceEachImageHasLoadedOrFailedAndAgainForANewSource()
	{
		List<TsouBean> ads = new ArrayList<TsouBean>();
		// Three ads: two share one image, and one names an image that does not exist, so the
		// banner must appear once every load has either succeeded or failed.
		for (String ad : new String[] { "{id:'1',title:'旅游节',logo:'ad1.png'}", "{id:'2',title:'同图',logo:'ad1.png'}",
				"{id:'3',title:'无图',logo:'none.png'}" })
		{
			ads.add(new Gson().fromJson(ad, TsouBean.class));
		}
		MyADLayout banner = new MyADLayout(activity);
		banner.setDataSource(ads);
		BannerGallery gallery = (BannerGallery) banner.getGallery();
		waitFor(() -> gallery.getAdapter() != null);
		// The point layout holds one child more than there are ads: 4 for three ads, and 2 after a
		// one-ad source.
		assertEquals(4, banner.getADPointLayout().getChildCount());
		// A new source rebuilds the banner and its points for the single remaining ad.
		banner.setDataSource(ads.subList(2, 3));
		waitFor(() -> banner.getADPointLayout().getChildCount() == 2);
	}
}
