package tsou.lib.bean;

/**
 * An item of a blog channel: a post, with its time and text.
 */
public class BlogBean extends NewsListBean
{
	/**
	 * Adds no fields to NewsListBean.
	 */
	private static final long serialVersionUID = 1L;
}
