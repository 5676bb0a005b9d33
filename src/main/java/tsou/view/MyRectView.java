/*
 * Draws a fixed banner background with four rectangular tap zones, defined on a 640x270 design and
 * scaled to the screen width. A tap that starts inside zone i opens the list screen for the i-th
 * channel. init derives the scale and height first, then initData scales the zones, so all later
 * geometry is in screen pixels.
 */
package tsou.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import tsou.lib.R;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.util.Skip;

@SuppressLint("ClickableViewAccessibility")
public class MyRectView extends ViewGroup {

	private float mScale;

	private List<ChannelBean> mData = new ArrayList<ChannelBean>();

	private int size;

	private List<Rect> rectList;

	private int mWidth;
	private int mHeight;
	/**
	 * Design-space size that the zone coordinates and the view height are based on.
	 */
	private int mOriginalW = 640;
	private int mOriginalH = 270;
	private Skip skip;
	private PointF downPoint = new PointF();

	public MyRectView(Context context) {
		super(context);
		init();
	}

	public MyRectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyRectView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public MyRectView(Context context, List data) {
		super(context);
		mData = data;
		init();
	}

	private void init() {
		mWidth = StaticConstant.sWidth;
		// For example, sWidth 1080 gives a scale of 1.6875 and a height of (int) 455.625 = 455 px.
		mScale = mWidth * 1.0F / mOriginalW;
		mHeight = (int) (mScale * mOriginalH);

		initData();
	}

	private void initData() {
		// Only the list constructor gives channels; the others have no hit areas.
		size = mData.size();

		skip = new Skip(getContext());
		rectList = new ArrayList<Rect>();
		rectList.add(new Rect(20, 60, 160, 245));
		rectList.add(new Rect(170, 70, 300, 245));
		rectList.add(new Rect(310, 70, 444, 245));
		rectList.add(new Rect(465, 70, 620, 245));

		setBackgroundResource(R.drawable.home_other);

		// Each corner is scaled and truncated in place; at scale 1.6875, the first zone
		// (20,60,160,245) becomes (33,101,270,413).
		for (Rect rect : rectList) {
			rect.left = (int) (rect.left * mScale);
			rect.top = (int) (rect.top * mScale);
			rect.right = (int) (rect.right * mScale);
			rect.bottom = (int) (rect.bottom * mScale);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		// The measure specs are ignored, so the view is always exactly mWidth by mHeight.
		setMeasuredDimension(mWidth, mHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The hit test uses the point from ACTION_DOWN, not from ACTION_UP, so a press that starts
		// in a zone opens it even if the finger moves before lifting.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			downPoint.x = event.getX();
			downPoint.y = event.getY();
		}else if(event.getAction() == MotionEvent.ACTION_UP){
			// only as many hit areas as there are rectangles
			int count = Math.min(size, rectList.size());
			for (int i = 0; i < count; i++) {
				if (MathUtils.pointInPolygon(rectList.get(i), downPoint)) {
					// Zones and channels match by index: zone i opens mData.get(i).
					ChannelBean bean = mData.get(i);
					skip.skipToListActivity(bean);
					return true;
				}
			}
		}
		// Returning true for every event, ACTION_DOWN included, is what makes the view receive the
		// later ACTION_UP.
		return true;
	}
}
