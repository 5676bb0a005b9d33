/*
 * Supplies this app's values for the shared settings declared in TsouConfig, which library screens
 * such as AppStart read to choose boot steps, home layout, adapters and views. Nothing changes
 * until initConstants runs, so it must run before those readers.
 */
package tsou.config;

import tsou.adapter.BlogAdapter;
import tsou.adapter.GroupAdapter;
import tsou.adapter.ImageAdapter;
import tsou.adapter.MyCompanyAdapter;
import tsou.adapter.NeedsAdapter;
import tsou.adapter.NewsListAdapter;
import tsou.adapter.ProductAdapter;
import tsou.adapter.ShowAdapter;
import tsou.lib.config.TsouConfig;
import tsou.view.LineView;
import tsou.view.MainHomeTitleView;
import tsou.view.MyMultiRecommendView;
import tsou.view.OtherView;

public class AppConfig extends TsouConfig
{
	/**
	 * Only assigns inherited static fields, so calling it twice just rewrites the same values.
	 */
	public static void initConstants()
	{
		APP_CATEGORY = Category.NORMAL;
		BOOT_NEED_SPLASH = true;
		// AppStart uses this as the splash fade length in milliseconds; with BOOT_NEED_SPLASH and
		// BOOT_NEED_GUIDE both true, launch goes splash, then guide pages, then home.
		BOOT_SPLASH_TIME = 2000;
		BOOT_NEED_GUIDE = true;
		BOOT_HAS_MULTI_SPLASH = false;
		// Read only when BOOT_HAS_MULTI_SPLASH is true, where the splash wait becomes 2000 × 2 =
		// 4000 ms.
		BOOT_SPLASH_MULTI_NUM = 2;
		HOME_DEFINED_TYPE = new HomePart[]{HomePart.OTHER};
		TAB_BOTTOM_TYPE = new BottomType[]{BottomType.HOME,BottomType.PERSEONAL,BottomType.MAP,BottomType.MORE,BottomType.SPECIAL0};
		// Sent as the cid query for the push switch and matched against the per-CID cases in
		// AppStart.guide; 2605 matches none of them, so the default start-button sizing applies.
		APP_CID = "2605";
		APP_SHARE_URL_INDENT = "tJH11o";
		HOME_HAS_TITLE_BAR = false;
		// With this false, AppStart.skip opens MainHomeActivity instead of MainTabhostActivity.
		HOME_HAS_BOTTOM_TAB = false; 
		LIST_HAS_COLUMN_TITLE = false; 
		NEEDS_SEPARATE = true;
		HOME_IS_WEATHER_FIXED = false;
		HOME_HAS_WEATHER = false;
		HAS_NOTIFICATION = true;
		SEARCH_ALL = true;
		IS_MENU_SEARCH_ALL = false;
		DETAIL_RIGHT_TXT = true;
		PERSON_CENTER_HAS_BACK = true;
		
		AD_SIZE = 10;
		AD_AUTO_SCROLL = true;
		AD_POINTS_POSITION = 80;
		AD_COMPATIBLE = false;
		SPECIAL_INSIDE = false;
		
		HAS_BOOK = true;
		
		GRID_COLUMN =4;
		GRID_WIDTH = 134; 
		GRID_HEIGHT = 170; 
		GRID_DATA_START = 0;
		GRID_DATA_END = 8;
		
		MULTI_RECOMMEND_GRID_NUM = 1;
		MULTI_RECOMMEND_NUM = 3;
		MULTI_RECOMMEND_POS_ARRAY = new int[]{9,1};
		
		VIEW_OTHER = OtherView.class;
		VIEW_LINE = LineView.class;
		LINE_DATA_START = 0;
		LINE_DATA_END = -1; 
		METRO_DATA_START = 3;
		METRO_DATA_END = -1;	 
		VIEW_MULTI_RECOMMEND = MyMultiRecommendView.class;  
		
		VIEW_MAIN_TITLE = MainHomeTitleView.class;
		ADAPTER_NEWS = NewsListAdapter.class;
		ADAPTER_IMAGE = ImageAdapter.class;
		ADAPTER_PRODUCT = ProductAdapter.class;
		ADAPTER_COMPANY = MyCompanyAdapter.class;
		ADAPTER_BLOG = BlogAdapter.class;
		ADAPTER_GROUP = GroupAdapter.class;
		ADAPTER_SHOW = ShowAdapter.class;
		ADAPTER_NEEDS = NeedsAdapter.class;
		PRODUCT_HAS_RIGHT_SEARCH = true;
		LEFT_MENU_WIDTH = 239;
		LEFT_MENU_HEIGHT = 79;
		IS_MY_NEEDS_DETAIL = true;
		IS_MY_COMPANY_STYLE = true;
		
		//广告图高宽
		AD_LAYOUT_WIDTH = 640;
		AD_LAYOUT_HEIGHT = 320;	
		
		SINGLE_VIEW_CHID_ID = new String[]{"107641"};
		LIST_AD_NO_POINT_CHIDID = new String[] {"107790","107795"};
		LOGIN_ANDROID_AND_WEB = true;
		
		
		Is_Debug =false;
		
		APP_IS_MOBILE_QUICK = false;  //单独判断是否是直通车
		
		//主页BG是否是其它状态
		HOME_BG_ISOTHER = true;
		
		TAB_IS_BAIDU_MAP = true;
		
		TAB_SHOW_EXTRA_ITEM_ISTOP = false;
		
		LIST_HAS_SEARCH_IS_TOP_RIGHT = true;
		
		HAS_INTEGRAL = false;
		
		BLOG_HAS_SEND = false;
		
		
	    //微信 qq 分享ID 和KEY
		APP_QQ_ID = "YOUR_QQ_APP_ID";
		APP_QQ_KEY ="YOUR_QQ_APP_KEY";
		APP_WX_ID = "YOUR_WX_APP_ID";
		APP_WX_KEY = "YOUR_WX_APP_SECRET" ;
		
		HAS_QQ_QZone = true;
		HAS_WX_CIRCLE = true ;
	}
}
