/*
 * Loads a server picture on a shared pool of worker threads and shows it as this view's image or
 * its background. Fetched bitmaps go into a static map keyed by URL, so all instances share them.
 * Every setter ends in load, which records the URL in mUrl first. A finished download is shown
 * only if mUrl still equals its URL, so the latest call wins. Rounded corners are clipped at draw
 * time, so they apply to whatever picture ends up shown.
 */
package tsou.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tsou.lib.R;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.HelpClass;

/**
 * An image view that shows a picture from the server, by URL or by file name under upload/.
 */
public class XImageView extends ImageView
{
	/**
	 * Shared by every instance: at most two downloads run at once, and the rest wait in the queue.
	 */
	private static final ExecutorService sLoader = Executors.newFixedThreadPool(2);
	/**
	 * Synchronized because worker threads put into it while the main thread reads it; keyed by the
	 * exact URL string.
	 */
	private static final Map<String, Bitmap> sCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());

	/**
	 * The URL most recently asked for; the posted callback compares against it to drop results
	 * that are no longer wanted.
	 */
	private String mUrl;
	private boolean mRoundCorner;
	private float mRadii;

	public XImageView(Context context)
	{
		super(context);
	}

	public XImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setImageURL(String url)
	{
		load(url, false);
	}

	/** With showLoading, the loading art stands in until the picture comes. */
	public void setImageURL(String url, boolean showLoading)
	{
		if (showLoading)
		{
			setImageResource(R.drawable.loading);
		}
		load(url, false);
	}

	/** The picture with corners rounded by 8 px. */
	public void setImageURL8(String url)
	{
		// Turns clipping on for later draws; a later setRadii call replaces the 8.
		setRoundCorner(true);
		setRadii(8);
		load(url, false);
	}

	public void setBackgroundURL(String url)
	{
		load(url, true);
	}

	/** The picture as background, for blog and needs rows. */
	public void setBlogBackgroundURL(String url)
	{
		setBackgroundURL(url);
	}

	public void setRoundCorner(boolean roundCorner)
	{
		mRoundCorner = roundCorner;
		invalidate();
	}

	public void setRadii(float radii)
	{
		mRadii = radii;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// With a radius of zero or less nothing is clipped, so setRoundCorner(true) alone still
		// draws square corners.
		if (mRoundCorner && mRadii > 0)
		{
			Path path = new Path();
			path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), mRadii, mRadii, Path.Direction.CW);
			canvas.clipPath(path);
		}
		super.onDraw(canvas);
	}

	private void load(final String url, final boolean background)
	{
		mUrl = url;
		// An empty URL clears the image but leaves any background as it is; since mUrl has already
		// changed, a pending download for the old URL will not be shown.
		if (HelpClass.isEmpty(url))
		{
			if (!background)
			{
				setImageDrawable(null);
			}
			return;
		}
		// A cached bitmap is shown at once on the calling thread, without going through the pool.
		Bitmap cached = sCache.get(url);
		if (cached != null)
		{
			show(cached, background);
			return;
		}
		sLoader.execute(new Runnable()
		{
			@Override
			public void run()
			{
				final Bitmap bitmap = Protocol.getInstance(getContext()).getBitmapFromNet(url);
				// A null result leaves whatever is shown, such as the loading art, in place.
				if (bitmap == null)
				{
					return;
				}
				// Cached before the mUrl check, so even an unwanted result serves later requests
				// for that URL.
				sCache.put(url, bitmap);
				// post hands the bitmap to the main thread, the only thread that may touch the
				// view.
				post(new Runnable()
				{
					@Override
					public void run()
					{
						// A recycled row may have been given another picture meanwhile.
						if (url.equals(mUrl))
						{
							show(bitmap, background);
						}
					}
				});
			}
		});
	}

	private void show(Bitmap bitmap, boolean background)
	{
		if (background)
		{
			setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
		} else
		{
			setImageBitmap(bitmap);
		}
	}
}
