/*
 * Holds the framework's switches, sizes and pluggable classes as mutable public static fields that
 * the rest of the library reads. No code here assigns them. Fields without an initializer start at
 * their Java defaults: booleans are false, ints are 0, and the class and key fields are null. The
 * arrays start empty. An app therefore has to set whatever it relies on before the screens that
 * read those fields are built.
 */
package tsou.lib.config;

import tsou.lib.base.TsouAdapter;
import tsou.lib.view.BaseView;

/**
 * The framework's switches; an app's own config class sets them once at start.
 */
public class TsouConfig
{
	/**
	 * Only one category exists; APP_CATEGORY defaults to it.
	 */
	public enum Category
	{
		NORMAL
	}

	/**
	 * The element type of HOME_DEFINED_TYPE.
	 */
	public enum HomePart
	{
		OTHER
	}

	/**
	 * The element type of TAB_BOTTOM_TYPE, which starts empty.
	 */
	public enum BottomType
	{
		HOME, PERSEONAL, MAP, MORE, SPECIAL0
	}

	public static Category APP_CATEGORY = Category.NORMAL;
	/**
	 * Async puts this into every "cid=" query, so it must be set before the first request; until
	 * then requests carry an empty cid.
	 */
	public static String APP_CID = "";
	public static String APP_SHARE_URL_INDENT = "";

	public static boolean BOOT_NEED_SPLASH = true;
	public static boolean BOOT_NEED_GUIDE = true;
	public static boolean BOOT_HAS_MULTI_SPLASH = false;
	public static boolean BOOT_GUIDE_IS_HORIZONTAL = true;
	public static int BOOT_SPLASH_TIME = 2000;
	public static int BOOT_SPLASH_MULTI_NUM = 1;

	public static HomePart[] HOME_DEFINED_TYPE = { HomePart.OTHER };
	public static BottomType[] TAB_BOTTOM_TYPE = {};
	/**
	 * All false until an app turns them on.
	 */
	public static boolean HOME_HAS_TITLE_BAR, HOME_HAS_BOTTOM_TAB, MAIN_TAB_HAS_CHANNEL;
	public static boolean LIST_HAS_COLUMN_TITLE, NEEDS_SEPARATE, HOME_IS_WEATHER_FIXED, HOME_HAS_WEATHER,
			HAS_NOTIFICATION, SEARCH_ALL, IS_MENU_SEARCH_ALL, DETAIL_RIGHT_TXT, PERSON_CENTER_HAS_BACK,
			AD_AUTO_SCROLL, AD_COMPATIBLE, SPECIAL_INSIDE, HAS_BOOK, PRODUCT_HAS_RIGHT_SEARCH,
			IS_MY_NEEDS_DETAIL, IS_MY_COMPANY_STYLE, LOGIN_ANDROID_AND_WEB, Is_Debug, APP_IS_MOBILE_QUICK,
			HOME_BG_ISOTHER, TAB_IS_BAIDU_MAP, TAB_SHOW_EXTRA_ITEM_ISTOP, LIST_HAS_SEARCH_IS_TOP_RIGHT,
			HAS_INTEGRAL, BLOG_HAS_SEND, HAS_QQ_QZone, HAS_WX_CIRCLE;

	/**
	 * All 0 until an app sets them.
	 */
	public static int AD_SIZE, AD_POINTS_POSITION, GRID_COLUMN, GRID_WIDTH, GRID_HEIGHT, GRID_DATA_START,
			GRID_DATA_END, LINE_DATA_START, LINE_DATA_END, METRO_DATA_START, METRO_DATA_END, AD_LAYOUT_WIDTH,
			AD_LAYOUT_HEIGHT;
	public static int AD_GALLERY_WIDTH = 640;
	public static int AD_GALLERY_HEIGHT = 320;
	public static int LEFT_MENU_WIDTH = 239;
	public static int LEFT_MENU_HEIGHT = 79;
	public static int MULTI_RECOMMEND_GRID_NUM = 1;
	public static int MULTI_RECOMMEND_NUM = 3;
	public static int[] MULTI_RECOMMEND_POS_ARRAY = {};
	public static String[] SINGLE_VIEW_CHID_ID = {};
	public static String[] LIST_AD_NO_POINT_CHIDID = {};
	/**
	 * The share keys stay null until an app assigns them.
	 */
	public static String APP_QQ_ID, APP_QQ_KEY, APP_WX_ID, APP_WX_KEY;

	// Rows of the settings screen: about, help, update, feedback, share, business phone, clear
	// cache, search and scan show; bianmin, personal and push are off unless an app turns them on.
	public static boolean SETTING_IS_PUSHOPEN_IN_SETTING = false;
	public static boolean SETTING_IS_PUSH_DEFAULT = true;
	public static boolean SETTING_IS_BIAN_MIN_IN_SETTING = false;
	public static boolean SETTING_IS_PERSONAL_IN_SETTING = false;
	public static boolean SETTING_IS_ABOUT_ME_IN_SETTING = true;
	public static boolean SETTING_IS_SEARCH_IN_SETTING = true;
	public static boolean SETTING_IS_SAOYISAO_IN_SETTING = true;
	public static boolean SETTING_SHARE_IN_SYSTEM = true;
	public static int DETAIL_SHARE_TYPE = 1;
	/** -1: the last channel. */
	public static int SETTING_CHANNEL_BEAN_POS = -1;
	/** -1: the last channel. */
	public static int BIAN_MIN_POS = -1;

	public static boolean LISTVIEW_HAS_DIFFERENT_BG = false;
	public static boolean LISTVIEW_HAS_BG_INCLUDE_ICON = false;
	public static String[] LISTVIEW_HAS_ICON_TYPE_ARRAY = {};
	public static boolean METRO_HAS_TEXT_SHOW = true;

	/**
	 * Both scale factors start at 1, meaning no scaling.
	 */
	public static double scaleRate_W = 1;
	public static double scaleRate = 1;

	/**
	 * These view and adapter classes are null until an app assigns them; the bounds restrict them
	 * to BaseView and TsouAdapter subclasses.
	 */
	public static Class<? extends BaseView> VIEW_OTHER, VIEW_LINE, VIEW_MULTI_RECOMMEND, VIEW_MAIN_TITLE;
	@SuppressWarnings("rawtypes")
	public static Class<? extends TsouAdapter> ADAPTER_NEWS, ADAPTER_IMAGE, ADAPTER_PRODUCT, ADAPTER_COMPANY,
			ADAPTER_BLOG, ADAPTER_GROUP, ADAPTER_SHOW, ADAPTER_NEEDS;
}
