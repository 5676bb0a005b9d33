package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * An event or exhibition, with its dates, place and state ("未开始", "进行中" or "已结束").
 */
public class ShowBean extends TsouBean
{
	private static final long serialVersionUID = 1L;

	/**
	 * Dates and state are kept as the text the server sends, and nothing here parses them.
	 */
	private String starttime = "";
	private String endtime = "";
	private String address = "";
	private String status = "";

	public String getStarttime()
	{
		return starttime;
	}

	public String getEndtime()
	{
		return endtime;
	}

	public String getAddress()
	{
		return address;
	}

	public String getStatus()
	{
		return status;
	}
}
