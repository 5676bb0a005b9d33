/*
 * Builds a home screen with a sliding side menu and a scrolling column of content sections.
 * initView inflates the layout, sizes the menu items and routes every menu and header button to
 * this view's onClick. When data arrives, onDataAttached fills the column with a line view, a
 * paged grid of the items after the first four, and three sections fetched by channel id through
 * getrecommentList, whose callback picks an adapter by that id or hides the target when nothing
 * comes back. onClick toggles the pane and opens the chosen screen, sending personal and
 * collection entries to a login screen when no user is logged in. typeViewPager splits a list into
 * grid pages and keeps a row of dot indicators in step with the selected page.
 */
package tsou.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tsou.activity.meiliqianjiang.R;
import tsou.adapter.GroupAdapter;
import tsou.adapter.ImageAdapter;
import tsou.adapter.MyCompanyAdapter;
import tsou.adapter.NewsListAdapter;
import tsou.lib.activity.AppStart;
import tsou.lib.activity.BaiduMapActivity;
import tsou.lib.activity.LoadOrRegister;
import tsou.lib.activity.MainCollectionActivity;
import tsou.lib.activity.MainSearchActivity;
import tsou.lib.activity.MainSettingActivity;
import tsou.lib.activity.PersonalCenterActivity;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.ImageListBean;
import tsou.lib.bean.NewsListBean;
import tsou.lib.bean.WeatherJsonBean;
import tsou.lib.common.Async;
import tsou.lib.config.PageConstant;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.AdapterUtils;
import tsou.lib.util.DimensionUtility;
import tsou.lib.util.Skip;
import tsou.lib.util.UIResize;
import tsou.lib.util.Utils;
import tsou.lib.util.WeatherUtil;
import tsou.lib.view.BaseView;
import tsou.widget.MyGridView;
import tsou.widget.XImageView;
import tsou.zxing.MipcaActivityCapture;

public class OtherView extends BaseView {
	private SlidingPaneLayout mSlidingLayout;
	private View main_menu_bar;

	private LinearLayout ll_group;
	private LinearLayout llItem;
	private RelativeLayout header_title;
	private ImageView home_logo;
	private RadioButton home, search, personal, map, collect, bianmin, comment,
			saoyisao, more, set;
	private TextView mWeatherText;
	private ImageView mWeatherImage;
	private Button btn_menu_open;
	private Button btn_map;
	private Button btn_saoyisao;
	private XImageView user_logo;
	private TextView user_nic;
	private LayoutInflater inflater;

	private LinearLayout mLinearLayout;
	/**
	 * Holds the channels from the last data result; the bianmin menu entry searches it by chid,
	 * and it stays empty until onDataAttached runs.
	 */
	private List<ChannelBean> channelBeans = new ArrayList<ChannelBean>();

	public OtherView(Context context) {
		super(context);
	}

	@Override
	protected void initView() {
		// mContainer must be set here first, because every later lookup in this method reads from
		// it.
		mContainer = inflate(R.layout.other_view, null);

		mSlidingLayout = (SlidingPaneLayout) findViewById(R.id.sliding_pane_layout);
		main_menu_bar = mContainer.findViewById(R.id.main_menu_bar);

		ll_group = (LinearLayout) mContainer.findViewById(R.id.ll_group);
		llItem = (LinearLayout) mContainer.findViewById(R.id.llItem);
		header_title = (RelativeLayout) mContainer
				.findViewById(R.id.header_title);
		home_logo = (ImageView) mContainer.findViewById(R.id.home_logo);
		home = (RadioButton) mContainer.findViewById(R.id.home);
		search = (RadioButton) mContainer.findViewById(R.id.search);
		personal = (RadioButton) mContainer.findViewById(R.id.personal);
		map = (RadioButton) mContainer.findViewById(R.id.map);
		collect = (RadioButton) mContainer.findViewById(R.id.collect);
		bianmin = (RadioButton) mContainer.findViewById(R.id.bianmin);
		comment = (RadioButton) mContainer.findViewById(R.id.comment);
		saoyisao = (RadioButton) mContainer.findViewById(R.id.saoyisao);
		more = (RadioButton) mContainer.findViewById(R.id.more);
		set = (RadioButton) mContainer.findViewById(R.id.set);
		// The user header row shares the personal menu case in onClick, so tapping the avatar area
		// behaves like the personal menu item.
		mContainer.findViewById(R.id.user_rl).setOnClickListener(this);

		mWeatherText = (TextView) mContainer
				.findViewById(R.id.main_weather_text);
		mWeatherImage = (ImageView) mContainer
				.findViewById(R.id.main_weather_img);

		btn_menu_open = (Button) mContainer.findViewById(R.id.btn_menu_open);
		btn_map = (Button) mContainer.findViewById(R.id.btn_map);
		btn_saoyisao = (Button) mContainer.findViewById(R.id.btn_saoyisao);

		user_logo = (XImageView) mContainer.findViewById(R.id.img_user_logo);
		// The avatar and its background frame get the same 105 by 104 design size, so the avatar
		// stays aligned inside its frame.
		UIResize.setRelativeResizeUINew3(user_logo, 105, 104);
		UIResize.setRelativeResizeUINew3(
				mContainer.findViewById(R.id.img_logo_bg), 105, 104);
		user_nic = (TextView) mContainer.findViewById(R.id.user_nick);

		// Stores this view's avatar and nickname views in static fields, where any other code can
		// reach them; they point at this instance's views until something reassigns them.
		StaticConstant.currentImageLogo = user_logo;
		StaticConstant.currentUser = user_nic;

		home.setOnClickListener(this);
		search.setOnClickListener(this);
		personal.setOnClickListener(this);
		map.setOnClickListener(this);
		set.setOnClickListener(this);
		collect.setOnClickListener(this);
		comment.setOnClickListener(this);
		saoyisao.setOnClickListener(this);
		more.setOnClickListener(this);
		bianmin.setOnClickListener(this);

		btn_menu_open.setOnClickListener(this);
		btn_map.setOnClickListener(this);
		btn_saoyisao.setOnClickListener(this);

		// Only eight of the ten menu buttons are resized here; bianmin and comment keep the size
		// the layout gives them.
		UIResize.setLinearResizeUINew3(home, TsouConfig.LEFT_MENU_WIDTH,
				TsouConfig.LEFT_MENU_HEIGHT);
		UIResize.setLinearResizeUINew3(search, TsouConfig.LEFT_MENU_WIDTH,
				TsouConfig.LEFT_MENU_HEIGHT);
		UIResize.setLinearResizeUINew3(personal, TsouConfig.LEFT_MENU_WIDTH,
				TsouConfig.LEFT_MENU_HEIGHT);
		UIResize.setLinearResizeUINew3(collect, TsouConfig.LEFT_MENU_WIDTH,
				TsouConfig.LEFT_MENU_HEIGHT);
		UIResize.setLinearResizeUINew3(set, TsouConfig.LEFT_MENU_WIDTH,
				TsouConfig.LEFT_MENU_HEIGHT);
		UIResize.setLinearResizeUINew3(map, TsouConfig.LEFT_MENU_WIDTH,
				TsouConfig.LEFT_MENU_HEIGHT);
		UIResize.setLinearResizeUINew3(more, TsouConfig.LEFT_MENU_WIDTH,
				TsouConfig.LEFT_MENU_HEIGHT);
		UIResize.setLinearResizeUINew3(saoyisao, TsouConfig.LEFT_MENU_WIDTH,
				TsouConfig.LEFT_MENU_HEIGHT);

		// The menu column gets a width scaled from TsouConfig.LEFT_MENU_WIDTH by the screen width
		// rate, and the full stored screen height.
		ll_group.getLayoutParams().width = (int) AdapterUtils
				.getImageWidth(AppStart.scaleRate_W,
						TsouConfig.LEFT_MENU_WIDTH);
		ll_group.getLayoutParams().height = StaticConstant.sHeight;

	}

	@Override
	protected void onDataAttached(AsyncResult<? extends TsouBean> result)
			throws Exception {
		// The weather request starts first and fills the header text and icon later through its
		// own callback, separately from the list sections below.
		loadNewWeatherInfo();
		channelBeans = sArray(result.list);

		// Sections are added to llItem in call order, so this line view sits at the top of the
		// column.
		LineView lineview = new LineView(mContext);
		lineview.setDataSource(result);
		llItem.addView(lineview.getView());

		View viewpager = View.inflate(mContext, R.layout.home_grid_activity1,
				null);
		ViewPager viewPager = (ViewPager) viewpager
				.findViewById(R.id.guidePages);
		LinearLayout viewGroup = (LinearLayout) viewpager
				.findViewById(R.id.viewGroup);
		// Requires result.list to hold at least four items, otherwise subList throws
		// IndexOutOfBoundsException; items 0 to 3 are left out of the pager.
		List<? extends TsouBean> list = result.list.subList(4, result.list.size());
		// Mode 1 uses GridAdapter0 with two items per page, tb3 and tb4 as the selected and
		// unselected dots, and a 286 by 149 design size for each image.
		typeViewPager(1, viewPager, viewGroup, list, 2,
				R.drawable.tb3, R.drawable.tb4, 286, 149);
		llItem.addView(viewpager);

		MyGridView mGridView1 = new MyGridView(mContext);
		// An empty BitmapDrawable as selector means no highlight is drawn when a grid item is
		// pressed.
		mGridView1.setSelector(new BitmapDrawable());
		mGridView1.setNumColumns(1);

		mGridView1.setBackgroundResource(R.drawable.grid_bg1);

		// Asks for three items for this grid; the branch for this channel id in the callback sets
		// a NewsListAdapter on mGridView1, or hides it if the list comes back empty.
		getrecommentList("107638", TypeConstant.NEWS, TypeConstant.ID_0,
				mGridView1, 3);

		// Padding and size are design values multiplied by AppStart.scaleRate_W; at a rate of 1.0
		// the grid is 640 by 761 pixels with 175 pixels of top padding, and at 0.5 it is 320 by
		// 380.
		mGridView1.setPadding((int) (35.0 * AppStart.scaleRate_W),
				(int) (175.0 * AppStart.scaleRate_W),
				(int) (35.0 * AppStart.scaleRate_W),
				(int) (130.0 * AppStart.scaleRate_W));

		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				(int) (640.0 * AppStart.scaleRate_W),
				(int) (761.0 * AppStart.scaleRate_W));

		llItem.addView(mGridView1, params1);

		MyGridView mGridView2 = new MyGridView(mContext);
		mGridView2.setSelector(new BitmapDrawable());
		mGridView2.setNumColumns(2);

		mGridView2.setBackgroundResource(R.drawable.grid_bg2);

		// Asks for two items shown in two columns; the callback attaches a MyCompanyAdapter and an
		// item click handler that opens company content.
		getrecommentList("107579", TypeConstant.COMPANY, TypeConstant.ID_2501,
				mGridView2, 2);

		mGridView2.setPadding((int) (35.0 * AppStart.scaleRate_W),
				(int) (90.0 * AppStart.scaleRate_W),
				(int) (35.0 * AppStart.scaleRate_W),
				(int) (20.0 * AppStart.scaleRate_W));

		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				(int) (640.0 * AppStart.scaleRate_W),
				(int) (468.0 * AppStart.scaleRate_W));

		llItem.addView(mGridView2, params2);

		// The recommended block's image and title are stored in fields because the callback for
		// channel 107633 fills them, so they must be found before that request starts.
		View viewrecomment = View.inflate(mContext, R.layout.recomment_view,
				null);
		img_left = (XImageView) viewrecomment.findViewById(R.id.item_image);
		text_left = (TextView) viewrecomment.findViewById(R.id.item_title);

		// Each view gets its own listener, and both read the bean from their tag, which stays null
		// until the request below returns.
		img_left.setOnClickListener(new MyOnClickListener());
		text_left.setOnClickListener(new MyOnClickListener());

		// The background, image and title are sized from design values, and the title is shifted
		// 150 down and 50 right, scaled by the screen width rate.
		UIResize.setRelativeResizeUINew3(viewrecomment.findViewById(R.id.bg),
				640, 504);
		UIResize.setRelativeResizeUINew3(img_left, 640, 395);
		UIResize.setRelativeResizeUINew3(text_left, 180, 50);
		((ViewGroup.MarginLayoutParams) text_left.getLayoutParams()).topMargin = (int) (AppStart.scaleRate_W * 150.0);
		((ViewGroup.MarginLayoutParams) text_left.getLayoutParams()).leftMargin = (int) (AppStart.scaleRate_W * 50.0);

		// Passes null as the target because this channel's branch writes straight into img_left
		// and text_left; on an empty result the null check keeps it from hiding anything.
		getrecommentList("107633", TypeConstant.COMPANY, TypeConstant.ID_0,
				null, 1);
		llItem.addView(viewrecomment);
	}

	/**
	 * Set only in onDataAttached and read by the callback for channel 107633.
	 */
	private XImageView img_left;
	private TextView text_left;

	/**
	 * Opens company content for the bean stored in the tapped view's tag; taps before the
	 * recommended item has loaded find no tag and do nothing.
	 */
	public class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			ImageListBean bean = (ImageListBean) v.getTag();
			if (bean == null) {
				return;
			}
			new Skip(mContext).skipToCompanyContentActivity(bean.getChid(),
					TypeConstant.COMPANY, TypeConstant.ID_0, "", bean, bean);
		}
	}


	/**
	 * Each case first toggles the side pane and then starts its screen; after the switch the click
	 * is always handed on to BaseView.onClick, including for ids no case matches.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home:
			togglePane();
			break;
		case R.id.search:
			togglePane();
			Intent intent = new Intent(mContext, MainSearchActivity.class)
					.putExtra("ExtraHasBack", true);
			startActivity(intent);
			break;
		case R.id.personal:
		// The user header row and the personal menu item share this branch.
		case R.id.user_rl:
			togglePane();
			if (Utils.isUserLogin()) {
				Intent personalIntent = new Intent(mContext,
						PersonalCenterActivity.class);
				personalIntent.putExtra("ExtraHasBack", true);
				startActivity(personalIntent);
			} else {
				Intent loadIntent = new Intent(mContext, LoadOrRegister.class)
						.putExtra("Extra",
								LoadOrRegister.TASK_SPECIAL_PERSONAL)
						.putExtra("ExtraHasBack", true);
				// Without a logged-in user, the login screen is started for a result with request
				// code 0, and the Extra value tells it which task led there.
				startActivityForResult(loadIntent, 0);
			}
			break;
		case R.id.map:
			togglePane();
			Intent baiduIntent = new Intent(mContext, BaiduMapActivity.class)
					.putExtra("ExtraHasBack", true);
			startActivity(baiduIntent);
			break;
		// The menu entry and the header button both open the scanner; FLAG_ACTIVITY_CLEAR_TOP
		// clears any activities above an existing scanner in the task.
		case R.id.saoyisao:
		case R.id.btn_saoyisao:
			togglePane();
			Intent scannerIntent = new Intent(mContext,
					MipcaActivityCapture.class)
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(scannerIntent);
			break;
		case R.id.collect:
			togglePane();
			if (Utils.isUserLogin()) {
				Intent collectIntent = new Intent(mContext,
						MainCollectionActivity.class);
				collectIntent.putExtra("ExtraTitle",
						mContext.getString(R.string.collection_title));
				collectIntent.putExtra("ExtraHasBack", true);
				startActivity(collectIntent);
			} else {
				Intent loadIntent = new Intent(mContext, LoadOrRegister.class)
						.putExtra("Extra", LoadOrRegister.TASK_COLLECT)
						.putExtra("ExtraHasBack", true);
				startActivityForResult(loadIntent, 0);
			}
			break;
		case R.id.bianmin:
			togglePane();
			// Linear search for the first channel whose chid is 60165; if none matches, the click
			// only toggles the pane. Each channel's chid must be non-null, or equals throws.
			for (int i = 0; i < channelBeans.size(); i++) {
				if (channelBeans.get(i).getChid().equals("60165")) {
					new Skip(mContext).skipToListActivity(channelBeans.get(i));
					break;
				}

			}
			break;
		case R.id.more:
			togglePane();
			Intent moreIntent = new Intent(mContext, MainSettingActivity.class);
			startActivity(moreIntent);
			break;
		case R.id.set:
			togglePane();
			Intent setIntent = new Intent(mContext, MainSettingActivity.class);
			startActivity(setIntent);
			break;
		// The header button toggles the pane and marks the home entry as checked.
		case R.id.btn_menu_open:
			togglePane();
			home.setChecked(true);
			break;
		case R.id.btn_map:
			togglePane();
			Intent mapIntent = new Intent(mContext, BaiduMapActivity.class)
					.putExtra("ExtraHasBack", true);
			startActivity(mapIntent);
			break;
		}
		super.onClick(v);
	}

	/**
	 * Flips the pane between open and closed, so each menu click closes the open menu while a
	 * closed menu opens.
	 */
	private void togglePane() {
		if (mSlidingLayout.isOpen()) {
			mSlidingLayout.closePane();
		} else {
			mSlidingLayout.openPane();
		}
	}

	/**
	 * Uses the application context for the request and for resource lookups, while the callback
	 * writes into this view's header widgets.
	 */
	private void loadNewWeatherInfo() {
		WeatherUtil.loadNewWeatherInfo(mContext.getApplicationContext(),
				new WeatherUtil.CallBack() {

					@Override
					public void back(WeatherJsonBean weatherJsonBean) {
						// Shows the temperature and the city on two lines, for example a
						// temperature of 20 in a city named A gives "20" then "A".
						mWeatherText.setText(new StringBuilder(String.valueOf(weatherJsonBean
								.getWeather0().getTemperature()))
								.append("\n")
								.append(weatherJsonBean.getCity().getCity())
								.toString());

						// The icon is looked up by the logo name among raw resources of this
						// package; getIdentifier returns 0 when no resource has that name, and the
						// URI then ends in /0.
						Resources r = mContext.getApplicationContext().getResources();
						int id = r
								.getIdentifier(weatherJsonBean.getWeather0()
										.getLogo(), "raw", mContext
										.getApplicationContext()
										.getPackageName());
						Uri iconUri = Uri.parse("android.resource://"
								+ mContext.getApplicationContext()
										.getPackageName() + "/" + id);

						mWeatherImage.setImageURI(iconUri);
						// Chained assignment gives the icon equal width and height of 28 dp
						// converted to pixels, then invalidate redraws it.
						mWeatherImage.getLayoutParams().height = mWeatherImage
								.getLayoutParams().width = DimensionUtility
								.dip2px(mContext, 28.0F);
						mWeatherImage.invalidate();
					}
				});
	}

	/**
	 * Fetches page 1 of a channel's list and, when it arrives, fills targetView or the recommended
	 * fields according to mchid; targetView must have the type that channel's branch casts it to.
	 */
	public void getrecommentList(String mchid, String type, String typeid,
			View targetView, int size) {
		// PageConstant.SIZE is shared static state: it is set to the wanted item count before the
		// task starts and put back to 12 when the result arrives.
		PageConstant.SIZE = size;
		mCommonAsyncTask.taskGetList(mchid, type, typeid, "", 1,
				new Async.TaskStatusListener<AsyncResult<TsouBean>>() {
					@Override
					public void onResult(AsyncResult.ResultType status,
							AsyncResult<TsouBean> result, Async.LoadedFrom loadedFrom) {
						PageConstant.SIZE = 12;
						// A null or empty list skips every branch, and only a non-null target is
						// hidden; a channel id with no branch below leaves the target untouched.
						if (result.list != null && result.list.size() > 0) {
							final List<? extends TsouBean> mData = result.list;
							if ("79075".equals(mchid)) {
								GroupAdapter adapter = new GroupAdapter(mContext);
								adapter.setType(TypeConstant.GROUP,
										TypeConstant.ID_2);
								adapter.refresh((List<ImageListBean>) mData);
								((MyGridView) targetView).setAdapter(adapter);
							} else if ("107633".equals(mchid)) {
								// Only the first item is used; it becomes the tag read by
								// MyOnClickListener, and its logo and title are shown.
								img_left.setTag(mData.get(0));
								text_left.setTag(mData.get(0));
								img_left.setImageURL(mData.get(0).getLogo());
								text_left.setText(mData.get(0).getTitle());

							} else if ("101908".equals(mchid)) {
								ImageAdapter adapter = new ImageAdapter(mContext);
								adapter.setType(TypeConstant.IMAGE,
										TypeConstant.ID_2);
								adapter.refresh((List<ImageListBean>) mData);
								((MyGridView) targetView).setAdapter(adapter);
							} else if ("107579".equals(mchid)) {// 企业
								// The click handler indexes mData directly, so it relies on grid
								// positions matching list indexes.
								MyCompanyAdapter adapter = new MyCompanyAdapter(
										mContext, true);
								adapter.refresh((List<ImageListBean>) mData);
								((MyGridView) targetView).setAdapter(adapter);
								((MyGridView) targetView)
										.setOnItemClickListener(new AdapterView.OnItemClickListener() {
											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View view, int position,
													long id) {
												new Skip(mContext)
														.skipToCompanyContentActivity(
																mData.get(position)
																		.getChid(),
																TypeConstant.COMPANY,
																TypeConstant.ID_2501,
																"",
																mData.get(position),
																(ImageListBean) mData
																		.get(position));
											}
										});
							} else if ("108642".equals(mchid)) {
								// One dot image per item is built into the target's viewGroup, the
								// first with tb3 and the others with tb4.
								final ImageView[] imageViews = new ImageView[mData
										.size()];
								Gallery gallery = (Gallery) targetView.findViewById(R.id.gv_normal);
								ViewGroup viewGroup = (ViewGroup) targetView
										.findViewById(R.id.viewGroup);
								MyCompanyAdapter adapter = new MyCompanyAdapter(
										mContext, true);
								adapter.refresh((List<ImageListBean>) mData);
								gallery.setSpacing(
										(int) (AppStart.scaleRate_W * 30.0));
								for (int i = 0; i < mData.size(); i++) {

									// 小点的图标
									ImageView imageView = new ImageView(
											mContext);
									LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.WRAP_CONTENT,
											LinearLayout.LayoutParams.WRAP_CONTENT);
									params.leftMargin = 10;
									params.rightMargin = 10;
									imageView.setLayoutParams(params);
									imageViews[i] = imageView;
									viewGroup.addView(imageView);

									if (i == 0) {
										imageViews[i]
												.setBackgroundResource(R.drawable.tb3);
									} else {
										imageViews[i]
												.setBackgroundResource(R.drawable.tb4);
									}
								}

								gallery.setAdapter(adapter);
								gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										// Positions beyond the data size wrap back by modulo; with
										// 5 items, position 3000 maps to index 0 and 3002 to index
										// 2.
										int pos = position % mData.size();
										new Skip(mContext)
												.skipToProductContentActivity(
														mData.get(pos).getChid(),
														TypeConstant.PRODUCT,
														TypeConstant.ID_0,
														"",
														mData.get(pos),
														(ImageListBean) mData
																.get(pos));
									}
								});

								gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
									@Override
									public void onItemSelected(
											AdapterView<?> parent, View view,
											int position, long id) {
										// Maps the selected position to an item index the same way
										// and marks that dot selected, resetting all the others.
										int pos = position % mData.size();
										for (int i = 0; i < imageViews.length; i++) {
											imageViews[pos]
													.setBackgroundResource(R.drawable.tb3);
											if (pos != i) {
												imageViews[i]
														.setBackgroundResource(R.drawable.tb4);
											}
										}
									}

									@Override
									public void onNothingSelected(
											AdapterView<?> parent) {

									}
								});
								// Starts the gallery far from its first position, so that
								// positions map back to items through the modulo above.
								gallery.setSelection(3000);
							} else if ("107638".equals(mchid)) {
								NewsListAdapter adapter = new NewsListAdapter(
										mContext, true);
								adapter.refresh((List<NewsListBean>) mData);
								((MyGridView) targetView).setAdapter(adapter);
								((MyGridView) targetView)
										.setOnItemClickListener(new AdapterView.OnItemClickListener() {
											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View view, int position,
													long id) {
												new Skip(mContext)
														.skipToNewsContentActivity(
																mData.get(position)
																		.getIid(),
																TypeConstant.NEWS,
																TypeConstant.ID_0,
																"",
																mData.get(position));
											}
										});
							}
						} else if (targetView != null) {
							// An empty result hides the section's view rather than leaving an
							// empty grid or gallery.
							targetView.setVisibility(View.GONE);
						}

					}
				});
	}


	private static final int PAGE_COUNT = 2;

	/**
	 * Holds the image view of a recycled grid cell, so getView does not search the layout again.
	 */
	class HolderView {
		XImageView imageView;
	}

	/**
	 * Keeps the dot row in step with the pager; pagerselect and unpagerselect are drawable
	 * resource ids for the selected and unselected dot.
	 */
	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
		private ImageView[] imageViews;
		private int pagerselect;
		private int unpagerselect;

		public GuidePageChangeListener(ImageView[] imageViews, int pagerselect,
				int unpagerselect) {
			this.imageViews = imageViews;
			this.pagerselect = pagerselect;
			this.unpagerselect = unpagerselect;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// The selected dot is set on every pass and all others are reset, so exactly one dot
			// ends up selected. position must be below imageViews.length, which holds while pages
			// and dots are created together.
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[position].setBackgroundResource(pagerselect);
				if (position != i) {
					imageViews[i].setBackgroundResource(unpagerselect);
				}
			}
		}
	}

	/**
	 * Serves prebuilt page views; each page object is its own view, which is why isViewFromObject
	 * compares by identity.
	 */
	class GuidePageAdapter extends PagerAdapter {
		private ArrayList<View> pageViews;
		private ImageView[] imageViews;

		public GuidePageAdapter(ImageView[] imageViews,
				ArrayList<View> pageViews) {
			this.pageViews = pageViews;
			this.imageViews = imageViews;
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		/**
		 * Removes the page at this position from the pager; the view stays in pageViews and can be
		 * added again.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}

		/**
		 * Adds the prebuilt view for this position and returns that same view as the page key.
		 */
		@Override
		public Object instantiateItem(View container, int position) {

			((ViewPager) container).addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		/**
		 * No pager state is saved, and restoreState ignores what it gets.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}
	}

	/**
	 * Splits list into pages of itemcount items, builds one grid per page, and adds one dot per
	 * page to viewGroup; idswitch picks the adapter, 1 for GridAdapter0, 2 for GroupAdapter and 3
	 * for MyCompanyAdapter.
	 */
	public void typeViewPager(int idswitch, ViewPager viewPager,
			LinearLayout viewGroup, List<? extends TsouBean> list,
			int itemcount, int pagerselect,
			int unpagerselect, int width, int height) throws Exception {
		// Page count is the ceiling of size over itemcount: 7 items with 2 per page gives 3 full
		// pages plus 1, so 4 pages. An empty list gives 0 pages and no dots, and an itemcount of 0
		// throws ArithmeticException.
		int pagecount = 0;
		if (list.size() % itemcount == 0) {
			pagecount = list.size() / itemcount;
		} else {
			pagecount = (list.size() / itemcount) + 1;
		}
		final ImageView[] imageViews = new ImageView[pagecount];
		ArrayList<View> pageViews = new ArrayList<View>();

		// 父容器的高度为一张图的高度加15，按屏宽比例缩放
		viewPager.getLayoutParams().height = (int) (AppStart.scaleRate_W * (height + 15));

		for (int i = 0; i < pagecount; i++) {
			// 小点的图标
			ImageView imageView = new ImageView(mContext);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = 10;
			params.rightMargin = 10;
			imageView.setLayoutParams(params);
			imageViews[i] = imageView;

			MyGridView mGridView = new MyGridView(mContext);
			ViewPager.LayoutParams params2 = new ViewPager.LayoutParams();
			params2.gravity = Gravity.CENTER;
			mGridView.setLayoutParams(params2);
			mGridView.setGravity(Gravity.CENTER);
			mGridView.setNumColumns(itemcount);
			Drawable bg2 = new BitmapDrawable(mContext.getResources());
			mGridView.setSelector(bg2);
			// The last page is cut at the list end; for page 3 of 7 items with 2 per page, start
			// is 6 and end 8 is clamped to 7, leaving one item.
			int end = (i + 1) * itemcount;
			int start = i * itemcount;
			if (end > list.size()) {
				end = list.size();
			}
			// For an idswitch other than 1, 2 or 3 no page is added and the dot stays out of
			// viewGroup, but it is still kept in imageViews and given a background.
			switch (idswitch) {
			case 1:
				GridAdapter0<TsouBean> adapter0 = new GridAdapter0<TsouBean>(
						mContext, list.subList(start, end), (i + 1), width,
						height, list.size());
				mGridView.setAdapter(adapter0);
				pageViews.add(mGridView);
				viewGroup.addView(imageViews[i]);
				break;
			case 2:// 讨论组
				GroupAdapter adapter = new GroupAdapter(mContext);
				adapter.setType(TypeConstant.GROUP, TypeConstant.ID_2);
				adapter.refresh((List<ImageListBean>) list.subList(start, end));
				mGridView.setAdapter(adapter);
				pageViews.add(mGridView);
				viewGroup.addView(imageViews[i]);
				break;
			case 3: // 企业
				MyCompanyAdapter companyAdapter = new MyCompanyAdapter(mContext, true);
				companyAdapter.refresh((List<ImageListBean>) list.subList(start, end));
				mGridView.setAdapter(companyAdapter);
				pageViews.add(mGridView);
				viewGroup.addView(imageViews[i]);
				break;
			}

			// Only the first dot starts selected, which matches the pager opening on page 0.
			if (i == 0) {
				imageViews[i].setBackgroundResource(pagerselect);
			} else {
				imageViews[i].setBackgroundResource(unpagerselect);
			}
		}
		// The adapter and the listener get the same imageViews array, so the dots the listener
		// updates are the ones shown in viewGroup.
		viewPager.setAdapter(new GuidePageAdapter(imageViews, pageViews));
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(
				imageViews, pagerselect, unpagerselect));
	}

	/**
	 * Grid adapter that shows a local drawable chosen by page number, cell position and total list
	 * size instead of an image from the data, and tags each image with its bean.
	 */
	public class GridAdapter0<T extends TsouBean> extends TsouAdapter<T> {

		private LayoutInflater inflater;
		private List<? extends TsouBean> mData;
		private int item;
		private int width;
		private int height;
		private int listsize;

		/**
		 * Used by typeViewPager: i is the 1-based page number, width and height are design sizes
		 * for the image, and listsize is the size of the whole list, not of this page.
		 */
		public GridAdapter0(Context context, List<? extends TsouBean> list,
				int i, int width, int height, int listsize) {
			super(context, (List<T>) (List) list);
			inflater = LayoutInflater.from(context);
			mData = list;
			item = i;
			this.width = width;
			this.height = height;
			this.listsize = listsize;
		}

		/**
		 * Leaves width, height and listsize at 0, so images get a 0 design size and getView uses
		 * the branch for lists whose size is not 7.
		 */
		public GridAdapter0(Context context, List<T> list, int i) {
			super(context, list);
			inflater = LayoutInflater.from(context);
			mData = list;
			item = i;
		}

		/**
		 * Also leaves item at 0, so getView takes the branch for pages other than page 1.
		 */
		public GridAdapter0(Context context, List<T> list) {
			super(context, list);
			inflater = LayoutInflater.from(context);
			mData = list;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			HolderView holder;
			// A new cell is inflated and its image resized only once; recycled cells reuse the
			// holder stored in their tag.
			if (convertView == null) {
				holder = new HolderView();

				convertView = View.inflate(mContext, R.layout.multi_item, null);
				holder.imageView = (XImageView) convertView
						.findViewById(R.id.item_image);
				UIResize.setLinearResizeUINew2(holder.imageView, width, height);
				convertView.setTag(holder);
			} else {
				holder = (HolderView) convertView.getTag();
			}
			// Picks a drawable named classify plus a number: with 7 items in the whole list, page
			// 1 starts at 2 and later pages at 6; otherwise page 1 starts at 10 and later pages at
			// 12. For 7 items, page 2, position 1 gives classify7. A missing name gives id 0.
			int rid = 0;
			if (listsize == 7) {
				if (item == 1) {
					rid = mContext.getResources().getIdentifier(
							"classify" + (2 + position), "drawable",
							mContext.getPackageName());
				} else {
					rid = mContext.getResources().getIdentifier(
							"classify" + (6 + position), "drawable",
							mContext.getPackageName());
				}
			} else {
				if (item == 1) {
					rid = mContext.getResources().getIdentifier(
							"classify" + (10 + position), "drawable",
							mContext.getPackageName());
				} else {
					rid = mContext.getResources().getIdentifier(
							"classify" + (12 + position), "drawable",
							mContext.getPackageName());
				}
			}
			holder.imageView.setImageResource(rid);
			holder.imageView.setTag(mData.get(position));
			// The tag carries this cell's bean, and the click is handed to the adapter itself.
			holder.imageView.setOnClickListener(this);
			return convertView;
		}
	}
}
