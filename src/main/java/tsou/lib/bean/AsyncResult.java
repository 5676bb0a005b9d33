package tsou.lib.bean;

import java.util.List;

/**
 * What a request to the server brought back.
 */
public class AsyncResult<T>
{
	public enum ResultType
	{
		/**
		 * Callers read list only on SUCCESS.
		 */
		SUCCESS, FAIL
	}

	/** The items; null when the request failed. */
	public List<T> list;
	/** The channel type the items belong to. */
	public String msg;
}
