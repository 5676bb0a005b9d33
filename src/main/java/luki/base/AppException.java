package luki.base;

/**
 * Failure of a request to the app's server: no connection, a bad status or an unreadable answer.
 */
public class AppException extends Exception
{
	/**
	 * The cause keeps the underlying error in the stack trace.
	 */
	public AppException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
