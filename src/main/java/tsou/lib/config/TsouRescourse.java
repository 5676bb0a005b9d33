package tsou.lib.config;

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
		/**
		 * GUARD_ARRAY and ICON_ARRAY start empty; an app fills them with its own drawable ids.
		 */
		public static int[] GUARD_ARRAY = {};
		/** Row icons of the needs list, by type id. */
		public static int[] ICON_ARRAY = {};
		/** Row backgrounds when TsouConfig.LISTVIEW_HAS_DIFFERENT_BG is set; 0: none. */
		public static int LIST_VIEW_EVEN_BG = 0;
		public static int LIST_VIEW_ODD_BG = 0;
	}
}
