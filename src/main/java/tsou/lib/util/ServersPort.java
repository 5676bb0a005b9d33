/*
 * A shared instance returns relative request paths that carry the app's cid; Protocol.getJsonData
 * joins them to sPortServe(), so a cid of "7" yields "Help_List?cid=7".
 */
package tsou.lib.util;

import tsou.lib.config.TsouConfig;

/**
 * The server's request paths, relative to NetworkConstant.sPortServe().
 */
public class ServersPort
{
	private static final ServersPort INSTANCE = new ServersPort();

	public static ServersPort getInstance()
	{
		return INSTANCE;
	}

	public String Help_List()
	{
		return "Help_List?cid=" + TsouConfig.APP_CID;
	}

	public String Ver_Android()
	{
		return "Ver_Android?cid=" + TsouConfig.APP_CID;
	}
}
