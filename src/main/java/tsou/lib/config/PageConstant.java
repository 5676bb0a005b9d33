package tsou.lib.config;

/**
 * SIZE is not final, so an app may change the page size before loading.
 */
public class PageConstant
{
	/** Items asked for per page. */
	public static int SIZE = 12;
}
