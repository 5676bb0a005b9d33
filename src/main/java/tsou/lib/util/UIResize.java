/*
 * Sizes a view from design pixels on a 640-wide screen to the real screen width; all four public
 * methods do the same thing. The factor is sWidth / 640 and is applied to both width and height,
 * so proportions hold. For example, sWidth 1080 gives 1.6875, and a width of 200 becomes 337.5,
 * truncated to 337.
 */
package tsou.lib.util;

import android.view.View;
import android.view.ViewGroup;

import tsou.lib.config.StaticConstant;

/**
 * Sizes a view from design pixels on a 640-wide screen to this screen's width.
 */
public class UIResize
{
	public static void setRelativeResizeUINew3(View view, int width, int height)
	{
		resize(view, width, height);
	}

	public static void setLinearResizeUINew3(View view, int width, int height)
	{
		resize(view, width, height);
	}

	public static void setLinearResizeUINew2(View view, int width, int height)
	{
		resize(view, width, height);
	}

	public static void setFrameResizeUI1(View view, int width, int height)
	{
		resize(view, width, height);
	}

	private static void resize(View view, int width, int height)
	{
		// A null view is ignored.
		if (view == null)
		{
			return;
		}
		// 640.0 makes the division floating point; with an int divisor, 1080/640 would give 1.
		double scale = StaticConstant.sWidth / 640.0;
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null)
		{
			// A view with no layout params yet gets plain ViewGroup.LayoutParams.
			params = new ViewGroup.LayoutParams(0, 0);
		}
		// The int cast truncates toward zero.
		params.width = (int) (width * scale);
		params.height = (int) (height * scale);
		view.setLayoutParams(params);
	}
}
