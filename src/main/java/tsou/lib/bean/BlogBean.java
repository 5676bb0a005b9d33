package tsou.lib.bean;

import tsou.lib.base.TsouBean;

public class BlogBean extends TsouBean
{
	private static final long serialVersionUID = 1L;

	private String regtime = "";
	private String content = "";

	public String getRegtime()
	{
		return regtime;
	}

	public String getContent()
	{
		return content;
	}
}
