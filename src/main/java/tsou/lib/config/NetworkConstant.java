package tsou.lib.config;

/**
 * Where the app's server is. The system property "tsou.server" points the app at another host.
 */
public class NetworkConstant
{
	public static final String SERVER = "http://appserver.example/";

	/** The server's root, ending in "/". */
	public static String sServer()
	{
		// Read on every call, so setting the property takes effect at the next request. Its value
		// must end in "/".
		return System.getProperty("tsou.server", SERVER);
	}

	/** The data service's root, ending in "/". */
	public static String sPortServe()
	{
		return sServer() + "MobiSoftManage/";
	}
}
