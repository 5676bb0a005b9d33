package tsou.lib.util;

/**
 * Design pixels (640-wide base) times the screen's scale.
 */
public class AdapterUtils
{
	/**
	 * For example, scale 1.5 and 100 design pixels give 150.0. Nothing is rounded.
	 */
	public static double getImageWidth(double scale, int designPx)
	{
		return scale * designPx;
	}

	public static double getImageHeight(double scale, int designPx)
	{
		return scale * designPx;
	}
}
