package tsou.lib.config;

import tsou.lib.R;

/**
 * Drawables an app can swap for its own.
 */
public class TsouRescourse
{
	public static class drawable
	{
		/** -1: no menu background. */
		public static int MENU_BG = -1;
		public static int NEEDS_RADIO_BUTTON_BG = -1;
		public static int[] GUARD_ARRAY = {};
		/** Row icons of the needs list, by type id. */
		public static int[] ICON_ARRAY = { R.drawable.classify30, R.drawable.classify45 };
		public static int LIST_VIEW_EVEN_BG = R.drawable.list_time_left;
		public static int LIST_VIEW_ODD_BG = R.drawable.recommend_bg;
	}
}
