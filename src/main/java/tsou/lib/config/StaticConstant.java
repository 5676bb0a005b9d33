package tsou.lib.config;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tsou.lib.base.TsouBean;
import tsou.widget.XImageView;

/**
 * Values shared across screens for the life of the process.
 */
public class StaticConstant
{
	/**
	 * Screen size in pixels. UIResize scales by sWidth / 640, so 640 keeps design sizes as they
	 * are.
	 */
	public static int sWidth = 640;
	public static int sHeight = 960;
	/** The help list: entry 0 is "about", entry 1 is "help". */
	public static List<TsouBean> SETTING_ABOUT_DATA = new ArrayList<TsouBean>();
	/** The avatar and the nickname of the home menu, shown after a login. */
	public static XImageView currentImageLogo;
	public static TextView currentUser;
}
