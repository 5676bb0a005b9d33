package tsou.view;

import android.graphics.PointF;
import android.graphics.Rect;

public class MathUtils
{
	/** Whether the point lies inside the rectangle. */
	public static boolean pointInPolygon(Rect rect, PointF point)
	{
		// Left and top edges count as inside and right and bottom do not, as in Rect.contains.
		return point.x >= rect.left && point.x < rect.right && point.y >= rect.top && point.y < rect.bottom;
	}
}
