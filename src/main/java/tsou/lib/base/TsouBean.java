package tsou.lib.base;

import java.io.Serializable;

/**
 * An item the server lists: a help page, a channel, a news item, a company and so on. Gson fills
 * the fields from the JSON keys of the same names.
 */
public class TsouBean implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Fields start as "", so a key missing from the JSON leaves an empty string, not null.
	 */
	protected String id = "";
	protected String title = "";
	protected String logo = "";
	protected String chid = "";
	protected String iid = "";

	/**
	 * Gson can use this no-argument constructor, which keeps the field defaults.
	 */
	public TsouBean()
	{
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getLogo()
	{
		return logo;
	}

	public void setLogo(String logo)
	{
		this.logo = logo;
	}

	public String getChid()
	{
		return chid;
	}

	public String getIid()
	{
		return iid;
	}
}
