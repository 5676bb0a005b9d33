/*
 * Holds the channel type names and the layout ids within a type, all as strings; Async.beanClass
 * compares against NEWS, BLOG, NEEDS and SHOW.
 */
package tsou.lib.config;

/**
 * Channel types and the layout ids within a type.
 */
public class TypeConstant
{
	public static String NEWS = "news";
	public static String IMAGE = "image";
	public static String PRODUCT = "product";
	public static String COMPANY = "company";
	public static String BLOG = "blog";
	public static String GROUP = "group";
	public static String SHOW = "show";
	public static String NEEDS = "needs";

	/**
	 * The ids are strings, so they are compared with equals and not by number; none of the fields
	 * is final.
	 */
	public static String ID_0 = "0";
	public static String ID_1 = "1";
	public static String ID_2 = "2";
	public static String ID_3 = "3";
	public static String ID_5 = "5";
	public static String ID_10 = "10";
	public static String ID_11 = "11";
	public static String ID_400 = "400";
	public static String ID_1000 = "1000";
	public static String ID_2501 = "2501";
}
