/*
 * Fills a list of show events, one ShowBean per row, with logo, title, start-to-end time, address
 * and a status badge. getView picks the layout per row: with isrecomment every row uses the
 * compact layout with white text, otherwise row 0 uses a large-image layout and later rows use the
 * compact layout with a background. getView1 is another binding that recycles convertView and
 * shows the status as green or red text. Both methods size images from StaticConstant.sWidth.
 */
package tsou.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import tsou.activity.meiliqianjiang.R;
import tsou.lib.activity.AppStart;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.ShowBean;
import tsou.lib.config.StaticConstant;
import tsou.widget.XImageView;

public class ShowAdapter extends TsouAdapter<ShowBean> {
	/**
	 * Set only by the three-argument constructor and false otherwise; it switches the row styling
	 * in both getView methods.
	 */
	private boolean isrecomment;

	public ShowAdapter(Context context) {
		super(context);
	}

	public ShowAdapter(Context context, List<? extends TsouBean> runDatas, boolean isrecomment) {
		// The cast is unchecked, so a list element that is not a ShowBean only fails with
		// ClassCastException when getView reads it.
		super(context, (List<ShowBean>)runDatas);
		this.isrecomment = isrecomment;
	}
	/**
	 * Never changed in this class, so getView builds the holder from the new view on every call.
	 */
	private int first = 0;
	@SuppressLint({ "InflateParams", "ResourceAsColor" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getmXListView() != null) {
			getmXListView().setDivider(null);
		}
		View v = null;
		// A new row view is inflated on each call rather than reusing convertView, so the layout
		// can differ between row 0 and later rows.
		if (isrecomment) {
			v = View.inflate(mContext, R.layout.show_list_item2, null);
		} else if (!isrecomment && position == 0) {
			v = View.inflate(mContext, R.layout.show_list_item1, null);
		} else {
			v = View.inflate(mContext, R.layout.show_list_item2, null);
		}
		HolderView holder = null;
		if (first==0) {
			holder = new HolderView();
			holder.title = (TextView) v.findViewById(R.id.item_title);
			holder.imageView = (XImageView) v.findViewById(R.id.item_image);
			holder.master = (TextView) v.findViewById(R.id.item_master);
			holder.time = (TextView) v.findViewById(R.id.item_time);
			holder.status = (TextView) v.findViewById(R.id.item_status);
			// A quarter of the screen width times 3/4; for a 720px screen that is 180 * 3 / 4 =
			// 135.
			holder.imageView.getLayoutParams().height = (int) (StaticConstant.sWidth / 4f * 3 / 4);
			holder.imageView.invalidate();
			holder.line = (ImageView) v.findViewById(R.id.showlist_line);
			holder.icon_arrow = (ImageView) v.findViewById(R.id.showlist_icon_arrow);
			v.setTag(holder);
		} else {
			holder = (HolderView) v.getTag();
		}
		if (isrecomment) {
			v.setBackgroundDrawable(new BitmapDrawable());
			holder.imageView.setBackgroundResource(R.drawable.home_news_img_bg);
			// The 4-unit padding is scaled by the width ratio in AppStart so the image frame looks
			// the same across screens.
			int padding = (int) (4 * AppStart.scaleRate_W);
			holder.imageView.setPadding(padding, padding, padding, padding);
			holder.title.setTextColor(mContext.getResources().getColor(R.color.white));
			holder.title.setSingleLine(false);
			holder.title.setLines(2);
			holder.time.setTextColor(mContext.getResources().getColor(R.color.white));
			// Recommended rows get an image 1/4 of the screen wide and 3/16 tall, a 4:3 shape:
			// 180x135 on a 720px screen.
			holder.master.setTextColor(mContext.getResources().getColor(R.color.white));
			((LinearLayout.LayoutParams) holder.imageView.getLayoutParams()).width = StaticConstant.sWidth / 4;
			((LinearLayout.LayoutParams) holder.imageView.getLayoutParams()).height = StaticConstant.sWidth * 3 / 16;
		}
		if (!isrecomment && position == 0) {
			// The first row of the normal list shows a large image, 3/4 of the screen width tall.
			holder.imageView.getLayoutParams().height = StaticConstant.sWidth * 3 / 4;
		}
		if (!isrecomment && position != 0) {
			((LinearLayout.LayoutParams) holder.imageView.getLayoutParams()).width = StaticConstant.sWidth / 4;
			v.setBackgroundResource(tsou.lib.R.drawable.recommend_bg);
		}
		ShowBean showBean = mData.get(position);
		holder.imageView.setImageURL(showBean.getLogo());
		holder.title.setText(showBean.getTitle());
		holder.master.setText(showBean.getStarttime() + "至" + showBean.getEndtime());
		holder.time.setText(showBean.getAddress());
		holder.master.setCompoundDrawablesWithIntrinsicBounds(tsou.lib.R.drawable.classify30, 0, 0, 0);
		holder.time.setCompoundDrawablesWithIntrinsicBounds(tsou.lib.R.drawable.classify45, 0, 0, 0);

		String status = showBean.getStatus();
		// Status "进行中" (in progress) and "已结束" (ended) get their own badges; any other value gets
		// the weikaishi badge.
		if (status.equals("进行中")) {
			holder.status.setBackgroundResource(tsou.lib.R.drawable.jinxingzhong);
		} else if (status.equals("已结束")) {
			holder.status.setBackgroundResource(tsou.lib.R.drawable.yijieshu);
		} else {
			holder.status.setBackgroundResource(tsou.lib.R.drawable.weikaishi);
		}
		return v;
	}

	class HolderView {
		XImageView imageView;
		TextView title, status, master, time;
		ImageView line, icon_arrow;
	}

	@SuppressLint({ "InflateParams" })
	public View getView1(int position, View convertView, ViewGroup parent) {
		HolderView holder = null;
		// Unlike getView, this reuses convertView and always uses the show_list_item1 layout.
		if (convertView == null) {
			holder = new HolderView();
			convertView = View.inflate(mContext, R.layout.show_list_item1, null);
			holder.title = (TextView) convertView.findViewById(R.id.item_title);
			holder.imageView = (XImageView) convertView.findViewById(R.id.item_image);
			holder.master = (TextView) convertView.findViewById(R.id.item_master);
			holder.time = (TextView) convertView.findViewById(R.id.item_time);
			holder.status = (TextView) convertView.findViewById(R.id.item_status);
			holder.imageView.getLayoutParams().height = StaticConstant.sWidth * 3 / 4;
			holder.line = (ImageView) convertView.findViewById(R.id.showlist_line);
			holder.icon_arrow = (ImageView) convertView.findViewById(R.id.showlist_icon_arrow);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		// Recommended rows show the arrow, hide the status, allow two title lines and give the
		// image a 1.2 layout weight.
		if (isrecomment) {
			if (position == 0) {
				holder.line.setVisibility(View.VISIBLE);
			}
			convertView.findViewById(R.id.showlist_content).setPadding(0, 5, 0, 5);
			holder.icon_arrow.setVisibility(View.VISIBLE);
			holder.status.setVisibility(View.GONE);
			holder.title.setSingleLine(false);
			holder.title.setLines(2);
			((LinearLayout.LayoutParams) holder.imageView.getLayoutParams()).weight = 1.2f;
		}

		ShowBean showBean = mData.get(position);
		holder.imageView.setImageURL(showBean.getLogo());
		holder.title.setText(showBean.getTitle());
		holder.master.setText(showBean.getStarttime() + "至" + showBean.getEndtime());
		holder.time.setText(showBean.getAddress());
		holder.master.setCompoundDrawablesWithIntrinsicBounds(tsou.lib.R.drawable.classify30, 0, 0, 0);
		holder.time.setCompoundDrawablesWithIntrinsicBounds(tsou.lib.R.drawable.classify45, 0, 0, 0);
		String status = showBean.getStatus();
		if (status.equals("进行中")) {
			// The status is shown as text, green (ARGB 0xff00ff00) when in progress and red for
			// any other value.
			holder.status.setTextColor(0xff00ff00);
		} else {
			holder.status.setTextColor(0xffff0000);
		}
		holder.status.setText(status);
		return convertView;
	}

}
