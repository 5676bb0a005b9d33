package tsou.lib.bean;

/**
 * The newest version the server offers.
 */
public class Ver_AndroidBean
{
	/**
	 * 0 when the server's JSON has no code.
	 */
	public int code;
	public String name = "";
	public String url = "";
}
