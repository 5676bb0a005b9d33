/*
 * Adds to TsouBean's fields the ones Gson fills from this item's JSON keys, each a String read
 * through getters only.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * An item of an image, product, company or group-buy channel.
 */
public class ImageListBean extends TsouBean
{
	private static final long serialVersionUID = 1L;

	/**
	 * A key missing from the JSON leaves these empty-string defaults in place.
	 */
	private String chid1 = "";
	private String des = "";
	private String des1 = "";
	/**
	 * The count, price and flag fields default to the string "0" rather than empty, so a missing
	 * key still reads as zero.
	 */
	private String price1 = "0";
	private String price2 = "0";
	private String numsale = "0";
	private String isHot = "0";
	private String isNew = "0";
	private String tel = "";
	private String address = "";
	private String regtime = "";
	private String endtime = "";
	private String gid = "";

	public String getChid1()
	{
		return chid1;
	}

	public String getDes()
	{
		return des;
	}

	public String getDes1()
	{
		return des1;
	}

	public String getPrice1()
	{
		return price1;
	}

	public String getPrice2()
	{
		return price2;
	}

	public String getNumsale()
	{
		return numsale;
	}

	public String getIsHot()
	{
		return isHot;
	}

	public String getIsNew()
	{
		return isNew;
	}

	public String getTel()
	{
		return tel;
	}

	public String getAddress()
	{
		return address;
	}

	public String getRegtime()
	{
		return regtime;
	}

	public String getEndtime()
	{
		return endtime;
	}

	public String getGid()
	{
		return gid;
	}
}
