package tsou.lib.base;

import java.util.ArrayList;
import java.util.List;

import tsou.lib.bean.ChannelBean;

/**
 * Who is logged in, and the app's channels, for every screen.
 */
public class AppShareData
{
	/** "" while no user is logged in. */
	public static String userId = "";
	/** The logged-in user's nickname. */
	public static String userName = "";
	/**
	 * The home screen fills this and checks it before asking the server for channels.
	 */
	public static List<ChannelBean> channelList = new ArrayList<ChannelBean>();
}
