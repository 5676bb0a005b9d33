/*
 * Carries the fields Gson fills for a news item beyond TsouBean's; BlogBean and NeedsBean reuse
 * them, and each defaults to "" when its key is absent.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

public class NewsListBean extends TsouBean
{
	private static final long serialVersionUID = 1L;

	private String chid1 = "";
	private String des = "";
	private String regtime = "";
	private String content = "";

	public String getChid1()
	{
		return chid1;
	}

	public String getDes()
	{
		return des;
	}

	public String getRegtime()
	{
		return regtime;
	}

	public String getContent()
	{
		return content;
	}
}
