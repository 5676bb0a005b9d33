/*
 * Feeds a Gallery with a banner's items as an endless ring: getCount reports Integer.MAX_VALUE,
 * and getItem maps each position onto the list by remainder. getView inflates the item layout only
 * when no view is recycled and sizes it. It then shows the item's title and its picture, taken
 * from the shared soft-reference cache by logo while still held, or else loaded by URL through
 * XImageView.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;

import tsou.lib.R;
import tsou.lib.base.TsouBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.widget.XImageView;

/**
 * The pictures of a banner, without end: position n shows item n % size, its picture from the
 * cache by logo when it is there.
 */
public class BananerItemAdapter extends BaseAdapter
{
	private final Context mContext;
	private final List<? extends TsouBean> mData;
	private final Map<String, SoftReference<Bitmap>> mCache;
	private final int mItemLayout;
	private final boolean mHome;

	public BananerItemAdapter(Context context, List<? extends TsouBean> data, Map<String, SoftReference<Bitmap>> cache,
			int itemLayout, boolean isHome)
	{
		mContext = context;
		mData = data;
		mCache = cache;
		mItemLayout = itemLayout;
		mHome = isHome;
	}

	public BananerItemAdapter(Context context, List<? extends TsouBean> data, Map<String, SoftReference<Bitmap>> cache)
	{
		this(context, data, cache, R.layout.banner_list_item, false);
	}

	@Override
	public int getCount()
	{
		return Integer.MAX_VALUE;
	}

	@Override
	public TsouBean getItem(int position)
	{
		// Positions wrap by remainder: with 3 items, 7 % 3 = 1 shows the second item. The list
		// must not be empty, since % 0 throws ArithmeticException.
		return mData.get(position % mData.size());
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/** A home banner's pictures take the home's ad size; others fill the gallery. */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = View.inflate(mContext, mItemLayout, null);
			// Home sizes are given for a 640-wide screen and scaled to StaticConstant.sWidth. At
			// 1080 wide the scale is 1.6875, so a width of 600 becomes (int) 1012.5 = 1012 pixels.
			double scale = StaticConstant.sWidth / 640.0;
			convertView.setLayoutParams(mHome ? new Gallery.LayoutParams((int) (TsouConfig.AD_GALLERY_WIDTH * scale),
					(int) (TsouConfig.AD_GALLERY_HEIGHT * scale)) : new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
		}
		TsouBean bean = getItem(position);
		XImageView image = (XImageView) convertView.findViewById(tsou.activity.meiliqianjiang.R.id.recomment_img);
		SoftReference<Bitmap> cached = mCache.get(bean.getLogo());
		// The collector may clear a soft reference, so its bitmap is checked as well before use.
		if (cached != null && cached.get() != null)
		{
			image.setImageBitmap(cached.get());
		} else
		{
			image.setImageURL(bean.getLogo());
		}
		((TextView) convertView.findViewById(tsou.activity.meiliqianjiang.R.id.recomment_des)).setText(bean.getTitle());
		return convertView;
	}
}
