package tsou.lib.bean;

/**
 * An item of a needs channel: a supply or demand notice, with its time and text.
 */
public class NeedsBean extends NewsListBean
{
	/**
	 * Adds no fields to NewsListBean.
	 */
	private static final long serialVersionUID = 1L;
}
