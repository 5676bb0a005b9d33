/*
 * Shows a looping banner of items in a BannerGallery, with a title, one indicator dot per item and
 * optional arrows. setDataSource starts a recommendation request. The first item of that result is
 * copied in front of the caller's list, and every logo is fetched through the shared ImageLoader
 * into a soft-reference cache. attachData builds the adapter and the dots once all fetches have
 * ended. The selection listener maps the gallery's large positions back onto the data with a
 * modulo and keeps title and dots in step. For one configured app id, init also shows a weather
 * block that is filled asynchronously.
 */
package tsou.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import tsou.activity.meiliqianjiang.R;
import tsou.lib.activity.AppStart;
import tsou.lib.activity.WebViewShow;
import tsou.lib.adapter.BananerItemAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ImageListBean;
import tsou.lib.bean.WeatherJsonBean;
import tsou.lib.common.Async;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.PageConstant;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.DimensionUtility;
import tsou.lib.util.Skip;
import tsou.lib.util.UIResize;
import tsou.lib.util.Utils;
import tsou.lib.util.WeatherUtil;
import tsou.widget.ADLayout;
import tsou.widget.BannerGallery;

public class MyADLayout extends ADLayout implements View.OnClickListener {

	/**
	 * Prefix joined to each logo name to form the URL that ImageLoader fetches.
	 */
	private static final String IMG_PATH = NetworkConstant.sPortServe() + "upload/";

	/**
	 * Visibility of the dots as taken from the inflated layout in init. setVisibility restores it
	 * when the view is shown again, and hidePoint overwrites it with GONE.
	 */
	private int mADPointLayoutVisibility;
	protected LinearLayout mADPointLayout;
	private int mADTitleVisibility;
	protected TextView mADTitle;
	private View mContainer;
	protected ImageView mNavLeftView;
	protected ImageView mNavRightView;
	protected BannerGallery mGallery;
	protected List<? extends TsouBean> mData;
	protected BananerItemAdapter mAdapter;
	private OnItemSelectedListener mOnItemSelectedListener;
	private int mSelectedPointResource = R.drawable.bg_roll2;
	private int mUnSelectedPointResource = R.drawable.bg_roll;
	/**
	 * Set only by openNavigator; until then setVisibility keeps both arrows GONE.
	 */
	private boolean mNavable = false;
	private Context mContext;
	private int resId;
	private int resId_in;
	private boolean isSetWidth = false;
	private RelativeLayout mHomeWeatherLayout;
	private ImageView mWeatherImage;
	private TextView mWeatherText;
	

	@Override
	public void setIsSetWidth(boolean isSetWidth) {
		this.isSetWidth = isSetWidth;
	}

	/**
	 * Inflates the default layouts: ad_gallery for the container and banner_list_item for each
	 * adapter item.
	 */
	public MyADLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		resId = R.layout.ad_gallery;
		resId_in = R.layout.banner_list_item;
		mContext = context;
		init();
	}

	public MyADLayout(Context context) {
		this(context, null);

	}

	/**
	 * this(context, null) has already inflated the default layout. The second init inflates the
	 * chosen one, and because addView first removes all children, it replaces the first container
	 * instead of stacking on it.
	 */
	public MyADLayout(Context context, int resId) {
		this(context, null);
		if (resId != 0) {
			this.resId = resId;
		}
		init();

	}

	/**
	 * Same two-step construction as above; a zero argument keeps the default layout for that slot.
	 */
	public MyADLayout(Context context, int resId, int resId_in) {
		this(context, null);
		if (resId != 0) {
			this.resId = resId;
		}
		if (resId_in != 0) {
			this.resId_in = resId_in;
		}
		init();

	}

	private boolean isHome = false;
	/**
	 * Bitmaps keyed by logo name, held through soft references so memory pressure may clear them.
	 * The same table is handed to the adapter in attachData.
	 */
	private Hashtable<String, SoftReference<Bitmap>> cache = new Hashtable<String, SoftReference<Bitmap>>();

	/**
	 * An exception anywhere in this setup, such as from a view id the layout lacks, is printed and
	 * stops the steps after it.
	 */
	private void init() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		try {
			this.addView(
					mContainer = inflate(getContext(), resId, null),
					params);

			mGallery = (BannerGallery) findViewById(R.id.adGallery);
			mNavLeftView = (ImageView) findViewById(R.id.ad_left);
			mNavRightView = (ImageView) findViewById(R.id.ad_right);
			mNavLeftView.setOnClickListener(this);
			mNavRightView.setOnClickListener(this);
			mADTitle = (TextView) findViewById(R.id.advertiTitle);
			// The title's layout visibility is remembered, and the title stays hidden until
			// setVisibility shows it again.
			mADTitleVisibility = mADTitle.getVisibility();
			mADTitle.setVisibility(GONE);
			mADPointLayout = (LinearLayout) findViewById(R.id.gallery_point_linear);
			mADPointLayoutVisibility = mADPointLayout.getVisibility();
			
			// For one configured app id only, the gallery height is fixed at 290 scaled by the
			// app's width ratio.
			if( TsouConfig.APP_CID.equals("1850"))
				mGallery.getLayoutParams().height = (int)(290.0*AppStart.scaleRate_W);
			
				mGallery.setOnItemSelectedListener(mDefaultOnSelectedListener);
			
			
			// One configured app id gets no default click handling; setOnItemClickListener can
			// still supply one.
			if (!(TsouConfig.APP_CID.equals("1032")))
				mGallery.setOnItemClickListener(mDefaultOnItemClickListener);

			if (TsouConfig.APP_CID.equals("969")) {
				mHomeWeatherLayout= (RelativeLayout) findViewById(R.id.rl_weather);
				mWeatherImage = (ImageView) findViewById(R.id.main_weather_img);
				mWeatherText = (TextView) findViewById(R.id.main_weather_text);
				mHomeWeatherLayout.setVisibility(View.VISIBLE);
				loadNewWeatherInfo();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The callback writes the temperature, a newline and the city into the text. It resolves the
	 * icon by its logo name among raw resources, shows it through an android.resource URI, and
	 * sizes the image to 28 dp square converted to pixels.
	 */
	private void loadNewWeatherInfo() {
		WeatherUtil.loadNewWeatherInfo(mContext,new WeatherUtil.CallBack() {
			
			@Override
			public void back(WeatherJsonBean weatherJsonBean) {
				mWeatherText.setText(weatherJsonBean.getWeather0().getTemperature() +"\n"+ weatherJsonBean.getCity().getCity());
				
				int nLogo = getResources().getIdentifier(weatherJsonBean.getWeather0().getLogo(), "raw", mContext.getPackageName());
				Uri uri = Uri.parse("android.resource://" + mContext.getPackageName() + "/"+nLogo);
				mWeatherImage.setImageURI(uri);
				mWeatherImage.getLayoutParams().height = mWeatherImage.getLayoutParams().width = (DimensionUtility.dip2px(mContext, 28));
				mWeatherImage.invalidate();
			}
		});
	}
	
	@Override
	public void openNavigator() {
		mNavable = true;
		mNavLeftView.setVisibility(View.VISIBLE);
		mNavRightView.setVisibility(View.VISIBLE);
		
	}

	/**
	 * Each arrow first scrolls the gallery by one screen width, then sends a directional key so
	 * the gallery settles on the neighbouring item.
	 */
	public void onClick(View view) {
		if (view.getId() == R.id.ad_left) {
			mGallery.onScroll(null, null, -StaticConstant.sWidth, 0);
			mGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		} else if (view.getId() == R.id.ad_right) {
			mGallery.onScroll(null, null, StaticConstant.sWidth, 0);
			mGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}
	}

	@Override
	public void setGalleryBgNull() {
		mGallery.setBackgroundDrawable(null);
	}

	@Override
	public void setGalleryPadding(int left, int top, int right, int bottom) {
		mGallery.setPadding(left, top, right, bottom);
	}

	@Override
	public void openAutoScroll() {
		mGallery.openAutoScroll();
	}

	/**
	 * Values below 3000 throw; 3000 and above become the gallery's auto-scroll delay.
	 */
	@Override
	public void setPeriod(long period) {
		if (period < 3000) {
			throw new IllegalArgumentException("请输入大于3000的整数");
		} else {
			mGallery.setDelay(period);
		}
	}

	public void setSelectRescource(int selected, int unSelected) {
		mSelectedPointResource = selected;
		mUnSelectedPointResource = unSelected;
	}

	/**
	 * Opens the product page when the tapped item is the one taken from the recommendation
	 * request, matched by id. Any other item opens the web view on the server's ad page for its
	 * id. Without a connection only a toast is shown.
	 */
	private AdapterView.OnItemClickListener mDefaultOnItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (Utils.isConnect(getContext())) {
				// Gallery positions run far beyond the list, so the modulo maps them back: with 3
				// items, position 7 becomes item 1.
				position = position % mData.size();
				if( bean != null && mData.get(position).getId() == bean.getId()) {
					if(bean != null ) {
						new Skip(mContext).skipToProductContentActivity(bean.getIid(),
								TypeConstant.PRODUCT, TypeConstant.ID_0,
								"", bean,bean);
					}
				}else  {
					TsouBean bean = mData.get(position);
					Intent intent = new Intent(getContext(), WebViewShow.class);
					intent.putExtra("ExtraTitle", "详情");
					intent.putExtra("ExtraWebUrl",
							NetworkConstant.sPortServe() + "Adv_Page?id=" + bean.getId());
					getContext().startActivity(intent);
				}
			} else {
				Toast.makeText(getContext(), R.string.waiting_no_net,
						Toast.LENGTH_SHORT).show();
			}
		};
	};

	/**
	 * Runs on each gallery selection. It updates the title and lights the dot at the reduced
	 * index, then hands the unreduced position and the item to any registered listener.
	 */
	private AdapterView.OnItemSelectedListener mDefaultOnSelectedListener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Example: 5 items and the starting selection 1073741823 give 1073741823 % 5 = 3, so
			// the fourth dot is lit.
			int pos = position % mData.size();
			TsouBean bean = mData.get(pos);
			mADTitle.setText(bean.getTitle());
			for (int i = 0; i < mADPointLayout.getChildCount(); i++) {
				ImageView pointView = (ImageView) mADPointLayout.getChildAt(i);
				if (i == pos) {
					pointView.setImageResource(mSelectedPointResource);
				} else {
					pointView.setImageResource(mUnSelectedPointResource);
				}
			}
			if (mOnItemSelectedListener != null) {
				mOnItemSelectedListener
						.onItemSelected(MyADLayout.this, position, bean);
			}
		}

		public void onNothingSelected(AdapterView<?> parent) {

		}
	};
	/**
	 * First item of the latest recommendation result; the click listener compares ids against it.
	 */
	private ImageListBean bean;

	/**
	 * The caller's list is not shown directly. It is passed on to getrecommentList, which prepends
	 * one fetched item; mchId, type and typeId select that request.
	 */
	@Override
	public void setDataSource(final List<? extends TsouBean> list) {
		String mchId ="99841";
		String type = TypeConstant.PRODUCT;
		String typeId = TypeConstant.ID_0;
	
		getrecommentList( mchId, type,typeId, null,1,list);

	}

	@Override
	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		mGallery.setOnItemClickListener(l);
	}

	/**
	 * Arrows follow the requested visibility only after openNavigator. Title and dots return to
	 * their remembered visibility, or become GONE when the whole view is GONE. All other children
	 * follow the requested visibility directly.
	 */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		mNavLeftView.setVisibility(mNavable ? visibility : GONE);
		mNavRightView.setVisibility(mNavable ? visibility : GONE);
		mADTitle.setVisibility(visibility == GONE ? View.GONE : mADTitleVisibility);
		mADPointLayout.setVisibility(visibility != GONE ? mADPointLayoutVisibility : View.GONE);

		int childrenCount = getChildCount();
		for (int childIndex = 0; childIndex < childrenCount; childIndex++) {
			View childView = getChildAt(childIndex);
			if (childView == mNavLeftView || childView == mNavRightView || childView == mADTitle || childView == mADPointLayout ) {
				continue;
			}
			childView.setVisibility(visibility);
		}

	}

	/** 不要调用这个类 */
	@Deprecated
	@Override
	public void hideTitle() {
		mADTitleVisibility = View.GONE;
		mADTitle.setVisibility(mADTitleVisibility);

	}

	/** 不要调用这个类 */
	@Deprecated
	@Override
	public void hidePoint() {
		mADPointLayoutVisibility = View.GONE;
		mADPointLayout.setVisibility(mADPointLayoutVisibility);
	}

	/**
	 * 监听滚动选中状态时相应的信息
	 */
	public static interface OnItemSelectedListener {

		void onItemSelected(MyADLayout myADLayout, int position, TsouBean bean);

	}

	public void setOnItemSelectedListener(
			OnItemSelectedListener onItemSelectedListener) {
		mOnItemSelectedListener = onItemSelectedListener;
	}

	public TextView getADTitleView() {
		return mADTitle;
	}

	public LinearLayout getADPointLayout() {
		return mADPointLayout;
	}

	public void setPager(ViewPager pager) {
		mGallery.setPager(pager);
	}

	/**
	 * Must run after mData is set. Builds the adapter with the item layout when resId_in is
	 * nonzero, the shared cache and the home flag, then resizes the gallery on the home screen.
	 * Finally it picks a starting selection and rebuilds the dots, one per item with the first
	 * selected.
	 */
	private void attachData() {
		if (resId_in != 0)
			mAdapter = new BananerItemAdapter(getContext(), mData, cache, resId_in ,isHome);
		else
			mAdapter = new BananerItemAdapter(getContext(), mData, cache);
		if (isHome) {
			UIResize.setFrameResizeUI1(mGallery, TsouConfig.AD_GALLERY_WIDTH,
					TsouConfig.AD_GALLERY_HEIGHT);
		}
		mGallery.setAdapter(mAdapter);

		try {
			// Starts at Integer.MAX_VALUE / 2 so the modulo in the listeners yields an item for
			// any position. With 3 items this is 1073741823 % 3 = 0, the first item, which matches
			// the first dot lit below. If the gallery throws, the middle of the adapter's count is
			// used instead.
			mGallery.setSelection(1073741823);
		} catch (Exception e) {
			mGallery.setSelection(mAdapter.getCount() / 2);
		}
		// Old dots are cleared so that repeated calls do not append a second set.
		mADPointLayout.destroyDrawingCache();
		mADPointLayout.removeAllViews();
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.WRAP_CONTENT,
				RadioGroup.LayoutParams.WRAP_CONTENT);
		// Each dot gets 8 pixels of margin on either side, and each dot's id is its index in the
		// list.
		params.setMargins(8, 0, 8, 0);
		for (int i = 0; i < mData.size(); i++) {
			ImageView pointView = new ImageView(getContext());
			pointView.setId(i);
			pointView.setLayoutParams(params);
			if (i == 0) {
				pointView.setImageResource(mSelectedPointResource);
			} else {
				pointView.setImageResource(mUnSelectedPointResource);
			}
			mADPointLayout.addView(pointView);
		}
	}

	@Override
	public Object getGallery() {
		return mGallery;
	}

	/**
	 * Android's other addView overloads funnel into this one, so the layout only ever holds the
	 * latest child, as the constructors rely on.
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		removeAllViews();
		super.addView(child, index, params);
	}

	@Override
	public boolean isHome() {
		return isHome;
	}

	@Override
	public void setHome(boolean isHome) {
		this.isHome = isHome;
	}

	/**
	 * Downloads each logo on a background thread into the cache through Protocol, then calls
	 * attachData on the UI thread once all are stored.
	 */
	class AsyncLogo extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			int size = mData.size();

			Protocol p = new Protocol(mContext);
			for (int i = 0; i < size; i++) {
				String logo = mData.get(i).getLogo();
				Bitmap bitmap = p.getBitmapFromNet(logo);

				cache.put(logo, new SoftReference<Bitmap>(bitmap));

			}
			return null;
		}

		@Override
		protected void onPostExecute(String str) {
			attachData();
		}

	}

	  /**
	   * targetView is not read. Sends the list request, then on its result builds mData and loads
	   * the logos; attachData runs from the image-load callbacks, not from here.
	   */
	  public void getrecommentList(final String mchid,final String type,final String typeid,final View targetView,final int size,final List<? extends TsouBean> list) {
		  
		  // The shared page size is set to the requested count for this request only and is put
		  // back to 12 as soon as the result arrives.
		  PageConstant.SIZE = size;
			new Async(mContext).taskGetList(mchid, type, typeid, "", 1,
					new Async.TaskStatusListener<AsyncResult<TsouBean>>() {
						@Override
						public void onResult(AsyncResult.ResultType status,
								AsyncResult<TsouBean> result,
								Async.LoadedFrom loadedFrom) {
							PageConstant.SIZE = 12;
							// A missing or empty result falls to the else branch, which shows the
							// caller's list unchanged.
							if(result.list !=null && result.list.size()>0) {
								bean = (ImageListBean) result.list.get(0);
								final List<TsouBean> mList = new ArrayList<TsouBean>();
								// Only title, logo and id are copied, so the banner item is a
								// plain TsouBean while bean keeps the full fetched object for the
								// click listener.
								TsouBean mBean = new TsouBean() ;
								if( bean != null) {
									mBean.setTitle(bean.getTitle());
									mBean.setLogo(bean.getLogo());
									mBean.setId(bean.getId());
								}	
								
								if( mBean != null ) {
									mList.add(mBean);
									mList.addAll(list);
								}
								// Set before any image loads start, so the listeners and
								// attachData all read this combined list.
								mData = mList;
								// This request counts its own loads, however they end.
								final int[] loaded = { 0 };
								for (final TsouBean tsouBean : mList) {
									final String logo = tsouBean.getLogo();

									ImageLoader imageLoader = ImageLoader
											.getInstance();
									// The first load to run configures the process-wide
									// ImageLoader; later iterations and other instances reuse it.
									if (!imageLoader.isInited()) {
										ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
												getContext())
												.threadPriority(
														Thread.NORM_PRIORITY - 2)
												.denyCacheImageMultipleSizesInMemory()
												.memoryCacheSizePercentage(10)
												.discCacheFileNameGenerator(
														new Md5FileNameGenerator())
												.tasksProcessingOrder(
														QueueProcessingType.LIFO)
												.threadPoolSize(30).build();
										imageLoader.init(config);
									}

									// Decodes at half width and half height, a quarter of the
									// pixels, before caching.
									BitmapFactory.Options options = new BitmapFactory.Options();
									options.inSampleSize = 2;

									DisplayImageOptions AD_DEFAULT_DIS_IMG_OPTIONS = new DisplayImageOptions.Builder()
											.bitmapConfig(Bitmap.Config.ARGB_8888)
											.cacheOnDisc(true)
											.decodingOptions(options)
											.cacheInMemory(true).build();

									imageLoader
											.loadImage(
													IMG_PATH + logo,
													AD_DEFAULT_DIS_IMG_OPTIONS,
													new SimpleImageLoadingListener() {
														@Override
														public void onLoadingComplete(
																String imageUri,
																View view,
																Bitmap loadedImage) {
															cache.put(
																	logo,
																	new SoftReference<Bitmap>(
																			loadedImage));
															// attachData runs once every image of the list has
															// loaded, failed or been cancelled (as a second load of
															// the same logo is).
															if (++loaded[0] == mList.size()) {
																attachData();
															}
														}
														@Override
														public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
															if (++loaded[0] == mList.size()) {
																attachData();
															}
														}
														@Override
														public void onLoadingCancelled(String imageUri, View view) {
															if (++loaded[0] == mList.size()) {
																attachData();
															}
														}
													});
								}
								
							}else {
								// Same loading scheme as above, over the caller's list alone.
								mData = list;
								final int[] loaded = { 0 };
								for (final TsouBean tsouBean : list) {
									final String logo = tsouBean.getLogo();

									ImageLoader imageLoader = ImageLoader
											.getInstance();
									if (!imageLoader.isInited()) {
										ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
												getContext())
												.threadPriority(
														Thread.NORM_PRIORITY - 2)
												.denyCacheImageMultipleSizesInMemory()
												.memoryCacheSizePercentage(10)
												.discCacheFileNameGenerator(
														new Md5FileNameGenerator())
												.tasksProcessingOrder(
														QueueProcessingType.LIFO)
												.threadPoolSize(30).build();
										imageLoader.init(config);
									}

									BitmapFactory.Options options = new BitmapFactory.Options();
									options.inSampleSize = 2;

									DisplayImageOptions AD_DEFAULT_DIS_IMG_OPTIONS = new DisplayImageOptions.Builder()
											.bitmapConfig(Bitmap.Config.ARGB_8888)
											.cacheOnDisc(true)
											.decodingOptions(options)
											.cacheInMemory(true).build();

									imageLoader
											.loadImage(
													IMG_PATH + logo,
													AD_DEFAULT_DIS_IMG_OPTIONS,
													new SimpleImageLoadingListener() {
														@Override
														public void onLoadingComplete(
																String imageUri,
																View view,
																Bitmap loadedImage) {
															cache.put(
																	logo,
																	new SoftReference<Bitmap>(
																			loadedImage));
															// Same completion rule as the branch above, for the
															// caller's list.
															if (++loaded[0] == list.size()) {
																attachData();
															}
														}
														@Override
														public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
															if (++loaded[0] == list.size()) {
																attachData();
															}
														}
														@Override
														public void onLoadingCancelled(String imageUri, View view) {
															if (++loaded[0] == list.size()) {
																attachData();
															}
														}
													});
								}
			
							}
						}
					});
		}
}
