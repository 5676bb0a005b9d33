package tsou.lib.base;

/**
 * Holds what the push service is handed when it starts.
 */
public class NetworkChangeBroadcastReceiver
{
	/** The id of the last push message shown, "" before the first. */
	public static String sIntentData = "";
}
