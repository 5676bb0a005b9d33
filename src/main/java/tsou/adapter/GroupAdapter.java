/*
 * Binds ImageListBean items from the inherited mData list into list rows, picking a layout from
 * mTypeID and the recomment flag. Type ID_1 and the default case pack two items per row, so
 * getCount halves the list and rounds up, while ID_2 and recomment show one item per row. Each
 * layout reuses its holder through the convertView tag and stores the item's data index on the
 * view that gets clicked, which onClick reads back to open the item through Skip. getView1 builds
 * a timed-sale row whose TimeView countdown moves its buy button from not started to active to
 * ended, and the active button adds the item to the cart through Async after a login check.
 */
package tsou.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import tsou.activity.meiliqianjiang.R;
import tsou.lib.activity.AppStart;
import tsou.lib.activity.LoadOrRegister;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ImageListBean;
import tsou.lib.common.Async;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.AdapterUtils;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Skip;
import tsou.lib.util.ToastShow;
import tsou.lib.util.UIResize;
import tsou.widget.TimeView;
import tsou.widget.XImageView;

/**
 * 专区适配器
 */
public class GroupAdapter extends TsouAdapter<ImageListBean> {
	/**
	 * When true and the type is not ID_1, rows use the one-item layout of getViewOther1 and
	 * getCount returns the full size; the one-argument constructor leaves it false.
	 */
	private boolean recomment;
	/**
	 * Created on the first cart addition and reused for later ones.
	 */
	private Async mCommonAsyncTask;
	/**
	 * Leaves recomment false, so the layout depends on mTypeID alone.
	 */
	public GroupAdapter(Context context) {
		super(context);
	}

	public GroupAdapter(Context context, boolean recomment) {
		super(context);
		this.recomment = recomment;
	}

	/**
	 * ID_1 returns false, since getView0 puts its click listeners on the images; ID_2 returns
	 * true; other types return recomment, which is the getViewOther1 case, where the row sets no
	 * listener of its own.
	 */
	@Override
	public boolean isNeedOnItemClick() {
		return TypeConstant.ID_1.equals(mTypeID) ? false : TypeConstant.ID_2.equals(mTypeID) ? true : recomment;
	}

	/**
	 * TypeID为1和其它类型不一样
	 */
	@Override
	public int getCount() {
		// Two-column layouts return ceil(n/2): 5 items give 5/2+1 = 3 rows and 4 give 2. ID_2 and
		// recomment return n. ID_1 is tested first, so an ID_1 adapter halves even when recomment
		// is true, matching getView.
		return TypeConstant.ID_1.equals(mTypeID) ? mData.size() % 2 == 0 ? mData.size() / 2 : mData.size() / 2 + 1
				: (TypeConstant.ID_2.equals(mTypeID) || recomment) ? mData.size() : mData.size() % 2 == 0 ? mData.size() / 2 : mData.size() / 2 + 1;
	}

	/**
	 * TypeID为1和其它类型使用不同的布局
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The order settles overlaps: ID_1 beats recomment, and recomment beats ID_2, so a
		// recomment adapter of type ID_2 uses getViewOther1. Every other case falls through to the
		// two-column getViewOther.
		return TypeConstant.ID_1.equals(mTypeID) ? getView0(position, convertView, parent) : recomment ? getViewOther1(position, convertView, parent)
				: TypeConstant.ID_2.equals(mTypeID) ? getViewRecomment(position, convertView, parent) : getViewOther(position, convertView, parent);
	}

	/**
	 * 团购界面View，每个item带左右2个商品
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	@SuppressLint("NewApi")
	private View getViewOther(int position, View convertView, ViewGroup parent) {
		HolderView holder = null;
		// Sizes and margins are set only when a row is inflated; recycled rows keep them.
		if (convertView == null) {
			holder = new HolderView();
			convertView = View.inflate(mContext, R.layout.group_other_item, null);
			holder.left_ll = (LinearLayout) convertView.findViewById(R.id.left_ll);
			holder.imageViewList = (XImageView) convertView.findViewById(R.id.recomment_img);
			holder.textViewList = (TextView) convertView.findViewById(R.id.recomment_des);
			holder.oldprice = (TextView) convertView.findViewById(R.id.recomment_pic1);
			holder.newprice = (TextView) convertView.findViewById(R.id.recomment_pic);
			holder.textnum = (TextView) convertView.findViewById(R.id.recomment_textnum);

			holder.right_ll = (LinearLayout) convertView.findViewById(R.id.right_ll);
			holder.imageViewList1 = (XImageView) convertView.findViewById(R.id.recomment_img1);
			holder.textViewList1 = (TextView) convertView.findViewById(R.id.recomment_des1);
			holder.oldprice1 = (TextView) convertView.findViewById(R.id.recomment_pic12);
			holder.newprice1 = (TextView) convertView.findViewById(R.id.recomment_pic2);
			holder.textnum1 = (TextView) convertView.findViewById(R.id.recomment_textnum1);
			// Sizes are given in design units (300x260 for the images) and converted by UIResize.
			UIResize.setRelativeResizeUINew3(holder.imageViewList, 300, 260);
			UIResize.setRelativeResizeUINew3(holder.imageViewList1, 300, 260);
			UIResize.setLinearResizeUINew3(holder.textViewList, 300, 70);
			UIResize.setLinearResizeUINew3(holder.textViewList1, 300, 70);
			UIResize.setLinearResizeUINew3(convertView.findViewById(R.id.text_left_ll), 300, 50);
			UIResize.setLinearResizeUINew3(convertView.findViewById(R.id.text_right_ll), 300, 50);
			// Each half of the row gets exactly half the screen width.
			holder.left_ll.getLayoutParams().width = StaticConstant.sWidth / 2;
			// Height is 380 design units scaled by the width rate through
			// AdapterUtils.getImageHeight.
			holder.left_ll.getLayoutParams().height = (int) AdapterUtils.getImageHeight(AppStart.scaleRate_W, 380);

			holder.right_ll.getLayoutParams().width = StaticConstant.sWidth / 2;
			holder.right_ll.getLayoutParams().height = (int) AdapterUtils.getImageHeight(AppStart.scaleRate_W, 380);
			MarginLayoutParams params = (MarginLayoutParams) (holder.textnum.getLayoutParams());
			// Places the sold count 220 design units from the top; a scale rate of 1.5 gives 330
			// px after the int cast.
			params.topMargin = (int) (220 * AppStart.scaleRate_W);
			MarginLayoutParams params1 = (MarginLayoutParams) (holder.textnum1.getLayoutParams());
			params1.topMargin = (int) (220 * AppStart.scaleRate_W);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		// Row p shows items 2p and 2p+1. With 5 items, row 2 shows item 4 on the left and hides
		// the right half.
		if (position * 2 < mData.size()) {
			holder.left_ll.setVisibility(View.VISIBLE);
			ImageListBean listBean = mData.get(position * 2);
			holder.textViewList.setText(listBean.getTitle());
			// The original price is parsed as a float and truncated, so "99.9" shows as "99元". A
			// null or non-numeric price1 makes parseFloat throw.
			holder.oldprice.setText(String.valueOf((int) Float.parseFloat(listBean.getPrice1())) + "元");
			TextPaint tp = holder.oldprice.getPaint();
			tp.setAntiAlias(true);
			// setFlags replaces all paint flags with strike-through plus anti-aliasing, so the old
			// price is drawn crossed out.
			tp.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

			// A missing or empty sale count shows as 0.
			String numsale = "0";
			if (listBean.getNumsale() != null && !listBean.getNumsale().equals(""))
				numsale = listBean.getNumsale();
			holder.textnum.setText("已售" + numsale + "个");
			String pic2 = listBean.getPrice2();
			String content = "￥" + pic2;

			SpannableString ss = new SpannableString(content);
			// The yuan sign gets 12 dip and the digits 18 dip; the span 0..1 covers the
			// one-character sign.
			ss.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new AbsoluteSizeSpan(18, true), 1, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.newprice.setText(ss);
			holder.newprice.setMovementMethod(LinkMovementMethod.getInstance());
			String image_url = listBean.getLogo();
			holder.imageViewList.setImageURL(image_url);
			// Stores the data index, not the row position, under the groupLogo key; onClick reads
			// it back for non-ID_1 types.
			holder.left_ll.setTag(R.id.groupLogo, position * 2);
			holder.left_ll.setOnClickListener(this);
		} else {
			holder.left_ll.setVisibility(View.INVISIBLE);
		}

		// The right half repeats the left-half binding for index 2p+1.
		if (position * 2 + 1 < mData.size()) {
			holder.right_ll.setVisibility(View.VISIBLE);
			ImageListBean listBean = mData.get(position * 2 + 1);
			holder.textViewList1.setText(listBean.getTitle());
			holder.oldprice1.setText(String.valueOf((int) Float.parseFloat(listBean.getPrice1())) + "元");
			TextPaint tp = holder.oldprice1.getPaint();
			tp.setAntiAlias(true);
			tp.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

			String numsale = "0";
			if (listBean.getNumsale() != null && !listBean.getNumsale().equals(""))
				numsale = listBean.getNumsale();
			holder.textnum1.setText("已售" + numsale + "个");
			String pic2 = listBean.getPrice2();
			String content = "￥" + pic2;

			SpannableString ss = new SpannableString(content);
			ss.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new AbsoluteSizeSpan(18, true), 1, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.newprice1.setText(ss);
			holder.newprice1.setMovementMethod(LinkMovementMethod.getInstance());
			String image_url = listBean.getLogo();
			holder.imageViewList1.setImageURL(image_url);
			holder.right_ll.setTag(R.id.groupLogo, position * 2 + 1);
			holder.right_ll.setOnClickListener(this);
		} else {
			// INVISIBLE keeps the slot's space in the row.
			holder.right_ll.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	
	/**
	 * 	首页团购界面View
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	@SuppressLint("NewApi")
	private View getViewOther1(int position, View convertView, ViewGroup parent) {
		// Shows one item per row at a fixed item size. No click listener is set here;
		// isNeedOnItemClick returns true for this case.
		HolderView holder = null;
		if (convertView == null) {
			holder = new HolderView();
			convertView = View.inflate(mContext, R.layout.group_home_item,
					null);
			holder.imageViewList = (XImageView) convertView
					.findViewById(R.id.recomment_img);
			holder.textViewList = (TextView) convertView
					.findViewById(R.id.recomment_des);
			holder.oldprice = (TextView) convertView
					.findViewById(R.id.recomment_pic1);
			holder.newprice = (TextView) convertView
					.findViewById(R.id.recomment_pic);
			holder.textnum = (TextView) convertView
					.findViewById(R.id.recomment_textnum);
			UIResize.setRelativeResizeUINew3(holder.imageViewList, 290, 216);
			// AbsListView.LayoutParams size the item inside its list parent: 300x365 design units,
			// so a scale rate of 1.5 gives 450x547 px.
			convertView
					.setLayoutParams(new AbsListView.LayoutParams(
							(int) (300 * AppStart.scaleRate_W), (int) (365 * AppStart.scaleRate_W)));
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		ImageListBean bean = mData.get(position);
		holder.textViewList.setText(bean.getTitle());
		// Uses the same truncation and strike-through as getViewOther.
		holder.oldprice.setText(String.valueOf((int) Float.parseFloat(bean
				.getPrice1()))
				+ "元");
		TextPaint tp = holder.oldprice.getPaint();
		tp.setAntiAlias(true);
		tp.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

		String numsale = "0";
		if (bean.getNumsale() != null && !bean.getNumsale().equals(""))
			numsale = bean.getNumsale();
		holder.textnum.setText("已售" + numsale + "个");
		String pic2 = bean.getPrice2();
		String content = "￥" + pic2;

		SpannableString ss = new SpannableString(content);
		ss.setSpan(new AbsoluteSizeSpan(12, true), 0, 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new AbsoluteSizeSpan(18, true), 1, content.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.newprice.setText(ss);
		String image_url = bean.getLogo();
		holder.imageViewList.setImageURL(image_url);
		return convertView;
	}

	@SuppressLint("NewApi")
	private View getViewRecomment(int position, View convertView, ViewGroup parent) {
		// One item per row with title, description, struck-out old price and current price. A zero
		// current price switches to the no-quotation text.
		HolderView holder = null;
		if (convertView == null) {
			holder = new HolderView();
			convertView = View.inflate(mContext, R.layout.group_recomment_item,
					null);
			holder.imageViewList = (XImageView) convertView
					.findViewById(R.id.recomment_img);
			holder.textViewList = (TextView) convertView
					.findViewById(R.id.recomment_des);
			// In this layout textViewList1 holds the title (recomment_title) and textViewList
			// holds the description.
			holder.textViewList1 = (TextView) convertView
					.findViewById(R.id.recomment_title);
			holder.oldprice = (TextView) convertView
					.findViewById(R.id.recomment_pic1);
			holder.newprice = (TextView) convertView
					.findViewById(R.id.recomment_pic);

			UIResize.setRelativeResizeUINew3(holder.imageViewList, 290, 270);
			// MATCH_PARENT and WRAP_CONTENT are overwritten at once by the scaled 290x393
			// design-unit size.
			AbsListView.LayoutParams itemParams = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			itemParams
					.width = (int) AdapterUtils.getImageWidth(
							AppStart.scaleRate_W, 290);
			itemParams
					.height = (int) AdapterUtils.getImageWidth(
							AppStart.scaleRate_W, 393);
			UIResize.setRelativeResizeUINew3(holder.textViewList,
					270, 80);
			UIResize.setRelativeResizeUINew3(holder.textViewList1,
					270, 35);
			UIResize.setRelativeResizeUINew3(holder.newprice, 100, 40);
			MarginLayoutParams desParams = (MarginLayoutParams) (holder.textViewList
					.getLayoutParams());
			// Bottom margins of 10 and 1 design units and a 10-unit left margin on the price are
			// converted through AdapterUtils.getImageWidth.
			desParams.bottomMargin = (int) AdapterUtils
					.getImageWidth(AppStart.scaleRate_W,
							10);
			MarginLayoutParams titleParams = (MarginLayoutParams) (holder.textViewList1
					.getLayoutParams());
			titleParams.bottomMargin = (int) AdapterUtils
					.getImageWidth(AppStart.scaleRate_W,
							1);
			MarginLayoutParams priceParams = (MarginLayoutParams) (holder.newprice
					.getLayoutParams());
			priceParams.leftMargin = (int) AdapterUtils
					.getImageWidth(AppStart.scaleRate_W,
							10);
			// 设置内部布局的大小
			convertView.setLayoutParams(itemParams);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		// getCount returns mData.size() for this layout, so this holds for every position the list
		// requests.
		if (position < mData.size()) {
			ImageListBean bean = mData.get(position);
			holder.textViewList1.setText(bean.getTitle());

			holder.textViewList.setText(bean.getDes1());

			// The old price is truncated to int and struck through with a StrikethroughSpan on the
			// text, not with paint flags as in the other layouts.
			float fold = Float.parseFloat(bean.getPrice1());
			String oldStr = (int) fold + "元";
			SpannableString oldpricSP = new SpannableString(oldStr);
			StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
			oldpricSP.setSpan(strikethroughSpan, 0, oldStr.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.oldprice.setText(oldpricSP);
			holder.oldprice.setMovementMethod(LinkMovementMethod.getInstance());

			String pic2 = bean.getPrice2();
			String content = "￥" + pic2;
			SpannableString ss = new SpannableString(content);
			// 14 dip for the sign and 16 dip for the amount, measured with "￥".length() rather
			// than a literal 1.
			ss.setSpan(new AbsoluteSizeSpan(14, true), 0, "￥".length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new AbsoluteSizeSpan(16, true), "￥".length(),
					content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.newprice.setText(ss);
			holder.newprice.setMovementMethod(LinkMovementMethod.getInstance());

			// A zero current price shows the no-quotation text and hides the old price, which a
			// priced item shows again. Float.valueOf throws on a null or non-numeric price2.
			if (("0.0").equals(bean.getPrice2()) || Float.valueOf(pic2) == 0) {
				holder.newprice.setText(R.string.no_quotation);
				holder.oldprice.setVisibility(View.GONE);
			} else {
				holder.newprice.setText(ss);
				holder.oldprice.setVisibility(View.VISIBLE);
			}
			String image_url = bean.getLogo();
			// The whole row carries the index under groupLogo for onClick.
			convertView.setTag(R.id.groupLogo, position);
			convertView.setOnClickListener(this);

			holder.imageViewList.setImageURL(image_url);
		}
		return convertView;
	}

	/**
	 * 每行两列的item布局
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	private View getView0(int position, View convertView, ViewGroup parent) {
		// Two columns per row; each column's binding sits in its own try block so a missing item
		// hides only that column.
		HolderView0 holder = null;
		if (convertView == null) {
			holder = new HolderView0();
			convertView = View.inflate(mContext, R.layout.group_0_item, null);

			holder.imageViewList = (XImageView) convertView.findViewById(R.id.imageViewList);
			holder.imageViewList1 = (XImageView) convertView.findViewById(R.id.imageViewList1);
			holder.textViewList = (TextView) convertView.findViewById(R.id.textViewList);
			holder.textViewList1 = (TextView) convertView.findViewById(R.id.textViewList1);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.price1 = (TextView) convertView.findViewById(R.id.price1);
			
			// In the NORMAL app category prices are hidden once, at inflation.
			if(TsouConfig.APP_CATEGORY.equals(TsouConfig.Category.NORMAL)){
				holder.price.setVisibility(View.INVISIBLE);
				holder.price1.setVisibility(View.INVISIBLE);
			}

			convertView.setTag(holder);
		} else {
			holder = (HolderView0) convertView.getTag();
		}

		// Index of the left item; the right item is pos + 1.
		int pos = position * 2;
		// Shows both column containers again, because a recycled row may have had a column hidden
		// for a shorter final row.
		try {
			((View) holder.textViewList.getParent()).setVisibility(View.VISIBLE);
			((View) holder.textViewList1.getParent()).setVisibility(View.VISIBLE);
		} catch (Exception e) {
		}

		// mData.get throws IndexOutOfBoundsException past the end of the list, and the catch hides
		// that column's container. With 5 items, row 2 binds item 4, and pos + 1 = 5 throws, which
		// hides the right column.
		try {
			holder.textViewList.setText(mData.get(pos).getTitle());
			String image_url = mData.get(pos).getLogo();
			String price = mData.get(pos).getPrice2();

			// "0.0" means no quote. A null price clears the text the recycled view held.
			if (price != null && !price.equals(null)) {
					if (("0.0").equals(price)) {
						holder.price.setText("暂无报价");
					} else {
						holder.price.setText("￥" + price);
					}
			} else {
				holder.price.setText(null);
			}
			holder.imageViewList.setImageURL(image_url, true);
			// A plain, unkeyed tag holds the index; onClick reads getTag() when the type is ID_1.
			holder.imageViewList.setTag(pos);
			holder.imageViewList.setOnClickListener(this);
		} catch (Exception e) {
			try {
				((View) holder.textViewList.getParent()).setVisibility(View.INVISIBLE);
			} catch (Exception e1) {
			}
		}

		try {
			holder.textViewList1.setText(mData.get(pos + 1).getTitle());
			String price1 = mData.get(pos + 1).getPrice2();
			if (price1 != null && !price1.equals(null)) {
					if (("0.0").equals(price1)) {
						holder.price1.setText("暂无报价");
					} else {
						holder.price1.setText("￥" + price1);
					}
			} else {
				holder.price1.setText(null);
			}

			String image_url1 = mData.get(pos + 1).getLogo();
			holder.imageViewList1.setImageURL(image_url1, true);
			holder.imageViewList1.setTag(pos + 1);
			holder.imageViewList1.setOnClickListener(this);
		} catch (Exception e) {
			try {
				((View) holder.textViewList1.getParent()).setVisibility(View.INVISIBLE);
			} catch (Exception e1) {
			}
		}
		// Image-type ID_1 lists show pictures only, with both titles removed.
		if (TypeConstant.ID_1.equals(mTypeID) && TypeConstant.IMAGE.equals(mType)) {
			holder.textViewList1.setVisibility(View.GONE);
			holder.textViewList.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Holds the views of getView0's two columns.
	 */
	class HolderView0 {
		public LinearLayout llFather, llFather1;
		public XImageView imageViewList, imageViewList1;
		public TextView textViewList, textViewList1;
		public TextView price,price1;
	}

	/**
	 * Shared by getViewOther, getViewOther1 and getViewRecomment. Each fills only the fields its
	 * layout has, so one-item rows leave the right-side fields null, except getViewRecomment,
	 * which uses textViewList1 as the title.
	 */
	class HolderView {
		
		public TextView textViewList;
		public TextView oldprice;
		public TextView newprice;
		public TextView textnum;
		public XImageView imageViewList1;
		public TextView textViewList1;
		public TextView oldprice1;
		public TextView newprice1;
		public TextView textnum1;
		public LinearLayout left_ll;
		public XImageView imageViewList;
		public LinearLayout right_ll;
	}

	/**
	 * Builds a timed-sale row: logo, title, current and struck-out old prices, sold count, a
	 * TimeView countdown and a buy button whose state follows the start and end times.
	 */
	public View getView1(int position, View convertView, ViewGroup parent) {
		HolderView1 holder = null;
		if (convertView == null) {
			holder = new HolderView1();
			convertView = View.inflate(mContext, R.layout.group_1_item, null);

			holder.groupLogo = (XImageView) convertView.findViewById(R.id.groupLogo);
			holder.groupTitle = (TextView) convertView.findViewById(R.id.groupTitle);
			holder.groupPriceNow = (TextView) convertView.findViewById(R.id.groupPriceNow);
			holder.groupPriceOld = (TextView) convertView.findViewById(R.id.groupPriceOld);
			holder.groupPriceOldTag = (TextView) convertView.findViewById(R.id.groupPriceOldTag);
			holder.tvTime = (TimeView) convertView.findViewById(R.id.tvTime);
			holder.btnQiang = (Button) convertView.findViewById(R.id.btnQiang);
			holder.buyNum = (TextView) convertView.findViewById(R.id.group_buy_num);
			convertView.setTag(holder);
		} else {
			holder = (HolderView1) convertView.getTag();
		}
		// onClick reads the index stored under groupLogo.
		convertView.setOnClickListener(this);
		convertView.setTag(R.id.groupLogo, position);

		final ImageListBean bean = mData.get(position);
		// The logo height is reset on every bind to 150 design units scaled by the width rate.
		holder.groupLogo.getLayoutParams().height = (int) (150 * AppStart.scaleRate_W);
		holder.groupLogo.setImageURL(bean.getLogo(), true);
		holder.groupTitle.setText(bean.getTitle());
		holder.groupPriceNow.setText(bean.getPrice2() + "元");
		holder.groupPriceOld.setText(bean.getPrice1() + "元");
		String numsale = "0";
		if (bean.getNumsale() != null && !bean.getNumsale().equals(""))
			numsale = bean.getNumsale();
		// The sold count is HTML: grey labels around a red number, with 0 when the count is
		// missing or empty.
		String numsaleText = "<font color='#666666'>已售</font><font color='red'>" + numsale + "</font><font color='#666666'>个</font>";
		holder.buyNum.setText(Html.fromHtml(numsaleText));

		TextPaint tp = holder.groupPriceOld.getPaint();
		tp.setAntiAlias(true);// 抗锯齿
		tp.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);// 设置中划线

		tp = holder.groupPriceOldTag.getPaint();
		tp.setAntiAlias(true);// 抗锯齿
		tp.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);// 设置中划线

		// The button's tag holds the bean, and startQiang's listener reads it at click time, so a
		// recycled button acts on the current item.
		holder.btnQiang.setTag(mData.get(position));

		// Three states: not started (regtime in the future), running, and ended (endtime passed).
		if (isOver(bean.getRegtime())) { // 是否到了开始时间
			if (isOver(bean.getEndtime())) { // 是否到了结束时间
				// Countdowns to the end time use seed mode 2; the not-started branch counts to
				// regtime with mode 1.
				holder.tvTime.setSeed(bean.getEndtime(), 2);
				endQiang(holder.btnQiang);
			} else {
				holder.tvTime.setSeed(bean.getEndtime(), 2);
				startQiang(holder.btnQiang);

				// The holder is copied into a local variable so the listener below can capture it.
				HolderView1 view = holder;

				// When the end-time countdown finishes, the button is disabled.
				TimeView.OnTimeOverListener overListener = new TimeView.OnTimeOverListener() {

					@Override
					public void over() {
						endQiang(view.btnQiang);
					}
				};

				holder.tvTime.setOverListener(overListener);
				holder.tvTime.setTextColor(Color.RED);
			}
		} else {
			holder.tvTime.setTextColor(Color.GRAY);
			holder.tvTime.setSeed(bean.getRegtime(), 1);
			holder.btnQiang.setBackgroundResource(R.drawable.qiang_not);
			// Before the start time a tap only shows a toast.
			holder.btnQiang.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ToastShow.getInstance(mContext).show("抢购还未开始，敬请期待！");
				}
			});

			HolderView1 view = holder;

			// Chained listeners: at the start time the countdown is reseeded to the end time and
			// the button is enabled, then a second listener disables it at the end time.
			TimeView.OnTimeOverListener overListener = new TimeView.OnTimeOverListener() {

				@Override
				public void over() {
					view.tvTime.setSeed(bean.getEndtime(), 2);
					startQiang(view.btnQiang);

					TimeView.OnTimeOverListener overListener = new TimeView.OnTimeOverListener() {

						@Override
						public void over() {
							endQiang(view.btnQiang);
						}
					};

					view.tvTime.setOverListener(overListener);
					view.tvTime.setTextColor(Color.RED);
				}
			};

			holder.tvTime.setOverListener(overListener);
		}
		return convertView;
	}

	/**
	 * The index source matches where it was stored: getView0 puts a plain tag on the images, and
	 * the other layouts put a groupLogo-keyed tag on the clicked view. The Integer cast throws if
	 * the tag is absent.
	 */
	@Override
	public void onClick(View v) {
		int position;
		if (TypeConstant.ID_1.equals(mTypeID)) {
			position = (Integer) v.getTag();
		} else {
			position = (Integer) v.getTag(R.id.groupLogo);
		}
		ImageListBean bean = mData.get(position);

		new Skip(mContext).skipToGroupContentActivity(bean.getIid(), mType, mTypeID, "", bean, bean);
	}

	/**
	 * Logged-out users are sent to LoadOrRegister with TASK_FINISH and a back flag; logged-in
	 * users get a price check and then the add-to-cart request.
	 */
	private void addToShoppingCart(ImageListBean bean) {
		if (!isUserLogin()) {
			mContext.startActivity(new Intent(mContext, LoadOrRegister.class).putExtra("Extra", LoadOrRegister.TASK_FINISH).putExtra("ExtraHasBack", true));
		} else {

			// Only the exact string "0" blocks the purchase here, while the views test "0.0"; a
			// null price2 throws.
			if (bean.getPrice2().equals("0")) {
				if (mToastShow == null)
					mToastShow = new ToastShow(mContext);
				mToastShow.show("暂无报价，不能购买，敬请期待！");
			} else {

				// isGroup is 1 when mType is GROUP and 0 otherwise; it is sent as a string
				// together with the gid.
				int isGroup = 0;
				if (TypeConstant.GROUP.equals(mType)) {
					isGroup = 1;
				}
				if (mCommonAsyncTask == null) {
					mCommonAsyncTask = new Async(mContext);
				}
				mCommonAsyncTask.taskAddToShoppingCart(isGroup+"",bean.getGid()+"",null);
			}
		}

	}

	/**
	 * A user counts as logged in when AppShareData.userId is not empty according to
	 * HelpClass.isEmpty.
	 */
	protected boolean isUserLogin() {
		return !HelpClass.isEmpty(AppShareData.userId);
	}

	/**
	 * Returns true when the given time is at or before now; equal milliseconds count as over.
	 */
	private boolean isOver(String time) {
		Date date = HelpClass.getDateByString(time);
		Calendar c = Calendar.getInstance();
		long currentM = c.getTimeInMillis();
		c.setTime(date);
		long m = c.getTimeInMillis();

		return m <= currentM;
	}

	/**
	 * Clearing the listener makes taps do nothing, and the background shows the inactive drawable.
	 */
	private void endQiang(Button btnQiang) {
		btnQiang.setOnClickListener(null);
		btnQiang.setBackgroundResource(R.drawable.qiang_not);
	}

	/**
	 * Sets the active drawable and a listener that adds the bean from the button's tag to the
	 * cart.
	 */
	private void startQiang(Button btnQiang) {
		btnQiang.setBackgroundResource(R.drawable.qiang);
		btnQiang.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageListBean bean = (ImageListBean) v.getTag();
				addToShoppingCart(bean);
			}
		});
	}

	/**
	 * Created on the first unpriced cart attempt and reused after that.
	 */
	private ToastShow mToastShow;

	/**
	 * Holds the views of getView1's timed-sale row.
	 */
	class HolderView1 {
		public XImageView groupLogo;
		public TextView groupTitle;
		public TextView groupPriceNow;
		public TextView groupPriceOld;
		public TextView groupPriceOldTag;
		public TimeView tvTime;
		public Button btnQiang;
		public TextView buyNum;
	}

}
