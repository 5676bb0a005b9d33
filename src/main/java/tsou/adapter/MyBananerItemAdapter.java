/*
 * Feeds an endless banner Gallery with ImageListBean items, each cell showing a picture, a title,
 * a struck-through list price and a sale price. getCount() reports a near-infinite count so the
 * Gallery keeps scrolling, and getView() wraps each position back onto the list. Pictures are
 * looked up in a map of soft bitmap references keyed by the item's logo. A miss, or a cleared or
 * recycled bitmap, starts a download through ImageLoader, whose completion callback stores the
 * result back in the map. Passing a map to a constructor lets several adapters share that cache,
 * and a resId picks another cell layout.
 */
package tsou.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.ref.SoftReference;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tsou.activity.meiliqianjiang.R;
import tsou.lib.activity.AppStart;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ImageListBean;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.util.UIResize;
import tsou.widget.XImageView;

public class MyBananerItemAdapter extends TsouAdapter {
	/**
	 * This constructor keeps the downloaded bitmaps in a map of the adapter's own.
	 */
	public MyBananerItemAdapter(Context context, List bannerInfos) {
		super(context);
		refresh(bannerInfos);
	}

	/**
	 * Uses the caller's map as the bitmap cache in place of the default one, so bitmaps loaded
	 * here are visible to whoever holds that map.
	 */
	public MyBananerItemAdapter(Context context, List bannerInfos,
			Map<String, SoftReference<Bitmap>> data) {
		super(context);
		refresh(bannerInfos);
		this.data = data;
	}

	/**
	 * A non-zero resId replaces banner_list_item as the cell layout in getView(); zero keeps the
	 * default.
	 */
	public MyBananerItemAdapter(Context context, List bannerInfos,
			Map<String, SoftReference<Bitmap>> data, int resId) {
		super(context);
		refresh(bannerInfos);
		this.data = data;
		this.resId_in = resId;
	}

	class HolderView {
		XImageView imageView;// 图片
		TextView pic;
		TextView pic1;
		TextView title;// 文字
	}

	private int resId_in;
	private Gallery.LayoutParams params;
	/**
	 * Soft references let the VM clear cached bitmaps under memory pressure; getView() treats a
	 * cleared or recycled entry as missing.
	 */
	private Map<String, SoftReference<Bitmap>> data = new HashMap<String, SoftReference<Bitmap>>();

	@Override
	public int getCount() {
		// An empty list must report 0, because getView() takes the position modulo mData.size().
		return mData.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if (convertView == null) {
			holder = new HolderView();
			if (resId_in != 0) {
				convertView = View.inflate(mContext, resId_in, null);
			} else {
				convertView = View.inflate(mContext, R.layout.banner_list_item,
						null);
			}
			// App id 1255 gets a cell two thirds of the screen wide less 2 px, e.g. 720 px gives
			// 720*2/3-2 = 478, with full-parent height. Other apps get a fixed 352 x 398 design
			// size scaled by the width ratio, e.g. 528 x 597 at a ratio of 1.5.
			if (TsouConfig.APP_CID.equals("1255")) {
				params = new Gallery.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT);
				params.width = StaticConstant.sWidth * 2 / 3 - 2;
			} else {
				params = new Gallery.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT);
				params.width = (int) (352.0 * AppStart.scaleRate_W);
				params.height = (int) (398.0 * AppStart.scaleRate_W);
			}

			convertView.setLayoutParams(params);
			holder.imageView = (XImageView) convertView
					.findViewById(R.id.recomment_img);
			holder.title = (TextView) convertView
					.findViewById(R.id.recomment_des);
			holder.pic = (TextView) convertView.findViewById(R.id.recomment_pic);
			holder.pic1 = (TextView) convertView
					.findViewById(R.id.recomment_pic1);
			// The top margin and the sizes below are set only when a view is first inflated;
			// recycled views keep them.
			ViewGroup.MarginLayoutParams imgparams = (ViewGroup.MarginLayoutParams) holder.imageView
					.getLayoutParams();
			imgparams.topMargin = (int) (22.0 * AppStart.scaleRate_W);
			UIResize.setLinearResizeUINew3(holder.imageView, 270, 210);// 设置推荐栏的高宽
			UIResize.setLinearResizeUINew3(holder.title, 265, 95);// 设置推荐栏的高宽
			UIResize.setLinearResizeUINew3(holder.pic, 265, 50);// 设置推荐栏的高宽
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		// Because getCount() reports Integer.MAX_VALUE, the gallery position is wrapped onto the
		// real list so the banner scrolls endlessly; an empty mData counts no views at all.
		final int pos = position % mData.size();// 取模

		final ImageListBean bean = (ImageListBean) getItem(pos);
		final String logo = bean.getLogo();
		SoftReference<Bitmap> reference = data.get(logo);
		// 若data中不存在以该URL为键的图片，则重新下载
		if (reference == null || reference.get() == null
				|| reference.get().isRecycled()) {
			// The URL is the server base plus upload/ plus the logo, while the listener caches the
			// bitmap under the bare logo, the same key used for the lookup above.
			ImageLoader.getInstance().displayImage(
					NetworkConstant.sServer() + "upload/" + logo, holder.imageView,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							data.put(logo, new SoftReference<Bitmap>(
									loadedImage));
						}
					});
		} else {
			holder.imageView.setImageBitmap(reference.get());
		}
		holder.title.setText(bean.getTitle());
		holder.pic1.setText(bean.getPrice1() + "元");
		// The strike-through is set on the TextView's own paint, so it stays on this view for
		// every later item shown in it.
		TextPaint p = holder.pic1.getPaint();
		p.setAntiAlias(true);
		p.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
		// 设置显示内容
		DecimalFormat df = new DecimalFormat("#.00");
		// A price2 that is empty or not a number counts as no price; "#.00" turns 5 into
		// ".00"-style "5.00" and 0.5 into ".50".
		float price2;
		try {
			price2 = Float.valueOf(bean.getPrice2());
		} catch (Exception e) {
			price2 = 0;
		}
		String pic2 = df.format(price2);
		String content = "￥" + pic2;
		SpannableString ss = new SpannableString(content);
		// The currency sign is drawn at 12 dip and the amount at 18 dip; for "￥5.00" the first
		// span covers character 0 and the second characters 1 to 4.
		ss.setSpan(new AbsoluteSizeSpan(12, true), 0, 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new AbsoluteSizeSpan(18, true), 1, content.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// A zero, negative, unparsable or missing price2 shows the no-quote text instead of the
		// formatted span.
		if (price2 <= 0) {
			holder.pic.setText("暂无报价");
		} else {
			holder.pic.setText(ss);

		}
		holder.pic.setMovementMethod(LinkMovementMethod.getInstance());

		return convertView;
	}
}
