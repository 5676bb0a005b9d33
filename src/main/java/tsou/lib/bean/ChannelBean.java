package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * A channel of the app: its items are of one type, shown with one of the type's layouts.
 */
public class ChannelBean extends TsouBean
{
	private static final long serialVersionUID = 1L;

	/**
	 * type picks the adapter and the page a row opens. typeid is passed along with it.
	 */
	private String type = "";
	private String typeid = "";

	public String getType()
	{
		return type;
	}

	public String getTypeid()
	{
		return typeid;
	}
}
