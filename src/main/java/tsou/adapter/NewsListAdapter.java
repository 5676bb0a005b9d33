/*
 * Adapts a list of NewsListBean to one of five row layouts, chosen in getView from mTypeID, the
 * isrecomment flag and the item's chid1. Type 5 or chid1 "73200" gives full-width image rows, type
 * 2 gives card rows, type 1 gives a grid with two items per row, isrecomment gives recommended
 * rows, and anything else gives plain list rows. getCount gives type 1 half as many rows, rounded
 * up, and one row per item otherwise. Grid images and card rows register this adapter as their
 * click listener, and onClick reads the item index from the clicked view's tag to open the news
 * content through Skip.
 */
package tsou.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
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
import tsou.lib.bean.NewsListBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouRescourse;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Skip;
import tsou.lib.util.UIResize;
import tsou.lib.util.Utils;
import tsou.widget.XImageView;

public class NewsListAdapter extends TsouAdapter<NewsListBean> implements
		View.OnClickListener {

	/**
	 * When true, and mTypeID is none of types 5, 2 or 1, rows use the recommended layout.
	 */
	private boolean isrecomment;

	public NewsListAdapter(Context context) {
		super(context);
	}

	public NewsListAdapter(Context context, boolean isrecomment) {
		super(context);
		this.isrecomment = isrecomment;
	}

	/**
	 * The list becomes the adapter's data through an unchecked cast; if its items are not
	 * NewsListBean, the first read in getView throws ClassCastException.
	 */
	public NewsListAdapter(Context context, List<? extends TsouBean> list,boolean isrecomment) {
		super(context);
		mData = (List<NewsListBean>)list;
		this.isrecomment = isrecomment;
	}

	@Override
	public int getCount() {
		// Type 5 also turns off selection, pull-to-load and the divider on the attached XListView
		// each time the count is asked.
		if (TypeConstant.ID_5.equals(mTypeID)) {
			if (getmXListView() != null) {
				getmXListView().setSelected(false);
				getmXListView().setPullLoadEnable(false);
				getmXListView().setDivider(null);
			}
			return mData.size();
		} else if (TypeConstant.ID_2.equals(mTypeID)) {
			return mData.size();
		} else if (TypeConstant.ID_1.equals(mTypeID)) {
			// Two items per row: 5 items give 5/2+1 = 3 rows, with the last row half filled; 4
			// items give 2 rows.
			return mData.size() % 2 == 0 ? mData.size() / 2 : mData.size() / 2 + 1;
		} else if (isrecomment) {
			return mData.size();
		}
		return mData.size();
	}

	/**
	 * Only type 1 returns false; its grid images set this adapter as their own click listener
	 * instead.
	 */
	@Override
	public boolean isNeedOnItemClick() {
		if (TypeConstant.ID_5.equals(mTypeID)) {
			if (getmXListView() != null) {
				getmXListView().setSelected(false);
				getmXListView().setPullLoadEnable(false);
				getmXListView().setDivider(null);
			}
			return true;
		} else if (TypeConstant.ID_2.equals(mTypeID)) {
			return true;
		} else if (TypeConstant.ID_1.equals(mTypeID)) {
			return false;
		} else if (isrecomment) {
			return true;
		}
		return true;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Type 5 or chid1 "73200" picks the full-width layout. A single list can mix layouts this
		// way, so the two are recycled apart as view types.
		if (getItemViewType(position) == 1) {
			// The XListView is set up again on every such row, as in getCount.
			if (getmXListView() != null) {
				getmXListView().setSelected(false);
				getmXListView().setPullLoadEnable(false);
				getmXListView().setDivider(null);
			}
			return getView5(position, convertView, parent);
		} else if (TypeConstant.ID_2.equals(mTypeID)) {
			// Type 2 card rows drop only the divider.
			if (getmXListView() != null) {
				getmXListView().setDivider(null);
			}
			return getView1(position, convertView, parent);
		} else if (TypeConstant.ID_1.equals(mTypeID)) {
			return getView2(position, convertView, parent);
		} else if (isrecomment) {
			return getViewRecomment(position, convertView, parent);
		} else {
			return getView0(position, convertView, parent);

		}
	}

	/**
	 * Type 1 is the full-width layout and type 0 covers all the others. Since type 0 rows can hold
	 * any of four holder classes, mTypeID and isrecomment must not change while recycled rows
	 * exist, or a cast of the tag fails.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// position must be in range of mData; the item's chid1 alone can pick the full-width
		// layout outside type 5.
		return TypeConstant.ID_5.equals(mTypeID) || HelpClass.isEqual(mData.get(position).getChid1(), "73200") ? 1 : 0;
	}

	private View getView2(final int position, View convertView, ViewGroup parent) {
		HolderView2 holder;
		if (convertView == null) {
			holder = new HolderView2();
			convertView = View.inflate(mContext, R.layout.image_list_item, null);
			holder.imageViewList = (XImageView) convertView.findViewById(R.id.imageViewList);
			holder.imageViewList1 = (XImageView) convertView.findViewById(R.id.imageViewList1);
			ViewGroup.LayoutParams lp = holder.imageViewList.getLayoutParams();
			// With sWidth 720 each image is (720-40)/2-10 = 330 wide and (680/8)*3 = 255 high; the
			// integer division truncates before the multiply.
			lp.width = (StaticConstant.sWidth-40)/2-10;
			lp.height = (StaticConstant.sWidth-40)/8*3;
			holder.imageViewList.setLayoutParams(lp);
			// Both images share one LayoutParams instance, so any later change to it resizes both
			// cells.
			holder.imageViewList1.setLayoutParams(lp);
			holder.textViewList = (TextView) convertView.findViewById(R.id.textViewList);
			holder.textViewList1 = (TextView) convertView.findViewById(R.id.textViewList1);
			holder.textViewList.setSingleLine(false);
			holder.textViewList.setLines(2);
			holder.textViewList1.setSingleLine(false);
			holder.textViewList1.setLines(2);
			ViewGroup.LayoutParams lp1 = holder.textViewList.getLayoutParams();
			// The title width of 310 is scaled by the screen's width rate.
			lp1.width = (int) (AppStart.scaleRate_W * 310);
			holder.textViewList.setLayoutParams(lp1);
			holder.textViewList1.setLayoutParams(lp1);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.price1 = (TextView) convertView.findViewById(R.id.price1);
			convertView.setTag(holder);
		} else {
			holder = (HolderView2) convertView.getTag();
		}
		// Row p shows items 2p and 2p+1; row 2 shows items 4 and 5.
		int i = position * 2;// 当列标
		try {
			// 1.设置数据 - 适配数据
			((View) holder.textViewList.getParent()).setVisibility(View.VISIBLE);
			holder.textViewList.setText(mData.get(i).getTitle());
			String image_url = mData.get(i).getLogo();
			holder.imageViewList.setImageURL(image_url);
			// The item index is kept in the image's tag for onClick.
			holder.imageViewList.setTag(i);
			holder.imageViewList.setOnClickListener(this);
		} catch (Exception e) {
			try {
				((View) holder.textViewList.getParent()).setVisibility(View.INVISIBLE);
			} catch (Exception e1) {
			}
		}
		// On an odd item count the right item of the last row does not exist. The get throws and
		// the catch hides that cell with INVISIBLE, which keeps its space.
		try {
			((View) holder.textViewList1.getParent()).setVisibility(View.VISIBLE);
			holder.textViewList1.setText(mData.get(i + 1).getTitle());
			String image_url = mData.get(i + 1).getLogo();
			holder.imageViewList1.setImageURL(image_url);
			holder.imageViewList1.setTag(i + 1);
			holder.imageViewList1.setOnClickListener(this);
		} catch (Exception e) {
			try {
				((View) holder.textViewList1.getParent()).setVisibility(View.INVISIBLE);
			} catch (Exception e1) {
			}
		}
		return convertView;
	}

	/**
	 * 用于列表显示
	 */
	public View getView0(final int position, View convertView, ViewGroup parent) {
		// Plain list rows reuse HolderView, the same holder class as recommended rows.
		HolderView holder;
		if (convertView == null) {
			holder = new HolderView();
			convertView = View.inflate(mContext, R.layout.news_list_item, null);
			holder.llContent = (LinearLayout) convertView.findViewById(R.id.llContent);
			holder.title = (TextView) convertView.findViewById(R.id.news_item_title);
			holder.imageView = (XImageView) convertView.findViewById(R.id.news_item_image);
			holder.date = (TextView) convertView.findViewById(R.id.news_item_time);
			holder.icon_arrow = (ImageView)convertView.findViewById(R.id.icon_arrow);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		// The time icon and the copy button are only for the chids below.
		holder.date.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		holder.icon_arrow.setVisibility(View.GONE);
		// Chid1 "107604" and chid "89490" show fixed drawables with the time icon. Other rows load
		// the logo URL unless it is "0.gif" or empty. getLogo() must not be null.
		if (HelpClass.isEqual(mData.get(position).getChid1(), "107604")) {
			holder.imageView.setVisibility(View.VISIBLE);
			holder.imageView.setImageResource(R.drawable.tiaosaoshichang);
			UIResize.setLinearResizeUINew3(holder.imageView, 120, 120);
			holder.date.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(tsou.lib.R.drawable.list_time_left), null, null, null);
		} else if (HelpClass.isEqual(mData.get(position).getChid(), "89490")) {
			holder.imageView.setVisibility(View.VISIBLE);
			holder.imageView.setImageResource(R.drawable.hudongjiaoliu);
			UIResize.setLinearResizeUINew3(holder.imageView, 120, 120);
			holder.date.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(tsou.lib.R.drawable.list_time_left), null, null, null);
		} else if (!mData.get(position).getLogo().equals("0.gif")
				&& !mData.get(position).getLogo().equals("")) {
			holder.imageView.setVisibility(View.VISIBLE);
			holder.imageView.setBackgroundURL(mData.get(position).getLogo());
			// Logo images are sized 160 by 120, while the fixed drawables are 120 by 120.
			UIResize.setLinearResizeUINew3(holder.imageView, 160, 120);
		} else {
			holder.imageView.setVisibility(View.GONE);
			// A hidden image also gets zero width; the showing branches resize it each time.
			holder.imageView.getLayoutParams().width = 0;
		}
		if (TsouConfig.LISTVIEW_HAS_DIFFERENT_BG) {
			View myView = TsouConfig.LISTVIEW_HAS_BG_INCLUDE_ICON ? convertView : holder.llContent;
			int drawableId = position % 2 == 0 ? TsouRescourse.drawable.LIST_VIEW_EVEN_BG : TsouRescourse.drawable.LIST_VIEW_ODD_BG;
			myView.setBackgroundResource(drawableId);
		}
		if (!TextUtils.isEmpty(mData.get(position).getTitle())) {
			holder.title.setVisibility(View.VISIBLE);
			holder.title.setText(mData.get(position).getTitle());
		} else {
			// INVISIBLE keeps the title's space, so rows without a title keep the same height.
			holder.title.setVisibility(View.INVISIBLE);
		}
		// This chid1 also gets the time icon, on top of whatever the image branches set.
		if (HelpClass.isEqual(mData.get(position).getChid1(), "96135")) {
			holder.date.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(tsou.lib.R.drawable.list_time_left), null, null, null);
		}
		// The button's tag holds des, and the listener reads the tag at click time, so a recycled
		// button copies the text of the row it now shows.
		if (HelpClass.isEqual(mData.get(position).getChid(), "107849")) {
			holder.date.setVisibility(View.VISIBLE);
			holder.date.setSingleLine(true);
			holder.date.setText(mData.get(position).getDes());
			holder.icon_arrow.setVisibility(View.VISIBLE);
			holder.icon_arrow.setImageResource(R.drawable.to_qq);
			UIResize.setLinearResizeUINew3(holder.icon_arrow, 113, 52);
			holder.icon_arrow.setTag(mData.get(position).getDes());
			// 点击时复制描述文字
			holder.icon_arrow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String qqNumber = (String) v.getTag();
					Utils.copy(qqNumber,mContext);
				}
			});
		} else if (HelpClass.isEqual(mData.get(position).getChid1(), "107650")) {
			holder.date.setVisibility(View.VISIBLE);
			holder.date.setSingleLine(true);
			holder.date.setText(mData.get(position).getDes());
		} else if (!TextUtils.isEmpty(mData.get(position).getRegtime())) {
			holder.date.setVisibility(View.VISIBLE);
			holder.date.setSingleLine(true);
			// Shows the first 19 characters of regtime, e.g. "yyyy-MM-dd HH:mm:ss".
			holder.date.setText(HelpClass.cut(mData.get(position).getRegtime(), 19));
		} else {
			// INVISIBLE keeps the date line's space, so the row height stays the same.
			holder.date.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * 用于列表显示
	 */
	public View getViewRecomment(final int position, View convertView,
										ViewGroup parent) {
		HolderView holder;
		if (convertView == null) {
			holder = new HolderView();
			convertView = View.inflate(mContext, R.layout.news_list_recomment,
					null);

			holder.llContent = (LinearLayout) convertView
					.findViewById(R.id.llContent);
			holder.title = (TextView) convertView
					.findViewById(R.id.news_item_title);
			holder.imageView = (XImageView) convertView
					.findViewById(R.id.news_item_image);
			holder.date = (TextView) convertView
					.findViewById(R.id.news_item_time);
			// The image frame rl_img is sized 164 by 124 around a 160 by 120 image, once per
			// inflate.
			UIResize.setLinearResizeUINew3(convertView.findViewById(R.id.rl_img), 164, 124);
			UIResize.setRelativeResizeUINew3(holder.imageView, 160, 120);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		// 数据适配
		if (mData.get(position).getLogo().equals("0.gif")) {
			convertView.findViewById(R.id.rl_img).setVisibility(View.GONE);
			holder.imageView.getLayoutParams().width = 0;
		} else {
			convertView.findViewById(R.id.rl_img).setVisibility(View.VISIBLE);
			// The resize runs again because the "0.gif" branch zeroes the image width, and a
			// recycled row may carry that zero.
			UIResize.setRelativeResizeUINew3(holder.imageView, 160, 120);
			holder.imageView.setVisibility(View.VISIBLE);
			holder.imageView.setImageURL(mData.get(position).getLogo());
		}
		// The last row hides its separator line but keeps its space.
		if (position == mData.size() - 1) {
			convertView.findViewById(R.id.line).setVisibility(View.INVISIBLE);
		} else {
			convertView.findViewById(R.id.line).setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(mData.get(position).getTitle())) {
			holder.title.setVisibility(View.VISIBLE);
			holder.title.setText(mData.get(position).getTitle());
		} else {
			holder.title.setVisibility(View.INVISIBLE);
		}

		if (!TextUtils.isEmpty(mData.get(position).getRegtime())) {
			holder.date.setVisibility(View.VISIBLE);
			holder.date.setText(HelpClass.cut(mData.get(position).getRegtime(), 19));
		} else {
			holder.date.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	private View getView5(final int position, View convertView, ViewGroup parent) {
		HolderView1 holder;
		if (convertView == null) {
			holder = new HolderView1();
			convertView = View.inflate(mContext, R.layout.news_list_item_5, null);
			holder.leftImageView = (XImageView) convertView.findViewById(R.id.item_image);
			holder.title = (TextView) convertView.findViewById(R.id.item_title);
			holder.decribe = (TextView) convertView.findViewById(R.id.item_describe);
			ViewGroup.LayoutParams params = holder.leftImageView.getLayoutParams();
			params.width = StaticConstant.sWidth;
			// Full screen width at a 4:3 ratio: with sWidth 720 the image is 540 high.
			params.height = (int) (StaticConstant.sWidth * 3.0f / 4.0f);
			holder.leftImageView.invalidate();
			convertView.setTag(holder);
		} else {
			holder = (HolderView1) convertView.getTag();
		}
		NewsListBean bean = mData.get(position);
		if (bean.getLogo().equals("0.gif")) {
			holder.leftImageView.getLayoutParams().width = 0;
			holder.leftImageView.setVisibility(View.GONE);
		} else {
			// The width is set back to sWidth because a recycled row may come from the "0.gif"
			// branch with width 0.
			holder.leftImageView.getLayoutParams().width = StaticConstant.sWidth;
			holder.leftImageView.setVisibility(View.VISIBLE);
			holder.leftImageView.setBackgroundURL(bean.getLogo());
		}
		// Empty title or content shows no text.
		if (!TextUtils.isEmpty(bean.getTitle()))
			holder.title.setText(bean.getTitle());
		else
			holder.title.setText(null);
		if (!TextUtils.isEmpty(bean.getContent())) {
			Spanned sp = Html.fromHtml(bean.getContent());
			holder.decribe.setText(sp);
		} else {
			holder.decribe.setText(null);
		}

		return convertView;
	}

	private View getView1(final int position, View convertView, ViewGroup parent) {
		HolderView3 holder;
		if (convertView == null) {// 初始化
			convertView = View.inflate(mContext, R.layout.company_2_layout, null);
			// 1.得到控件ID
			holder = new HolderView3();
			holder.content = (LinearLayout) convertView.findViewById(R.id.llContent);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.ivLogo = (XImageView) convertView.findViewById(R.id.ivLogo);
			holder.tvDes = (TextView) convertView.findViewById(R.id.tvDes);
			// At inflate the content layout has not been laid out, so getLeft and getRight are
			// still 0. In effect the image gets screen width minus the content's left and right
			// margins.
			holder.ivLogo.getLayoutParams().width = StaticConstant.sWidth
					- holder.content.getLeft() - holder.content.getRight()
					- ((ViewGroup.MarginLayoutParams) holder.content
					.getLayoutParams()).leftMargin
					- ((ViewGroup.MarginLayoutParams) holder.content
					.getLayoutParams()).rightMargin;
			// Height is three quarters of the width: width 700 gives 2100/4 = 525.
			holder.ivLogo.getLayoutParams().height = (holder.ivLogo
					.getLayoutParams().width * 3) / 4;
			// The holder goes under a keyed tag because the plain tag is taken by the row position
			// that onClick reads.
			convertView.setTag(R.id.ivLogo, holder);
		} else {
			holder = (HolderView3) convertView.getTag(R.id.ivLogo);
		}
		// 2.设置数据 - 适配数据
		NewsListBean bean = getItem(position);
		// The title is prefixed with the nbsp string resource.
		holder.tvTitle.setText(mContext.getResources().getString(tsou.lib.R.string.nbsp)
				+ bean.getTitle());
		holder.ivLogo.setImageURL(bean.getLogo());
		holder.tvDes.setText(bean.getDes());
		convertView.setTag(position);
		// Card rows register this adapter as their click listener, so a tap anywhere on the row
		// opens the item.
		convertView.setOnClickListener(this);
		return convertView;

	}

	@Override
	public void onClick(View v) {
		// Grid images carry their item index (2p or 2p+1) and card rows their position; the cast
		// unboxes the Integer stored by setTag.
		int position = (int) v.getTag();
		NewsListBean bean = mData.get(position);
		Skip skip = new Skip(mContext);
		// Opens the content page with the item's iid, the adapter's type and type id, an empty
		// string and the bean itself.
		skip.skipToNewsContentActivity(bean.getIid(), mType, mTypeID, "", bean);

	}

	/**
	 * Holder for plain and recommended rows; only plain rows look up icon_arrow.
	 */
	class HolderView {
		public LinearLayout llContent;
		public XImageView imageView;
		public TextView title;
		public TextView date;
		public ImageView icon_arrow;
	}

	/**
	 * Holder for the full-width rows built by getView5.
	 */
	class HolderView1 {
		public LinearLayout llContent;
		public XImageView leftImageView;
		public TextView title;
		public TextView decribe;
	}

	/**
	 * Holder for the two cells of a grid row in getView2: the left one without a suffix, the right
	 * one with 1.
	 */
	class HolderView2 {
		public XImageView imageViewList;
		public XImageView imageViewList1;
		public TextView textViewList;
		public TextView textViewList1;
		public TextView price;
		public TextView price1;

	}

	/**
	 * Holder for card rows in getView1, stored under the R.id.ivLogo tag key.
	 */
	class HolderView3 {
		LinearLayout content;
		TextView tvTitle;
		XImageView ivLogo;
		TextView tvDes;
	}
}
