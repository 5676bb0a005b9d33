/*
 * Lays out ImageListBean items in a list whose row shape depends on the type id mTypeID and the
 * recommend flag. The shapes are one company per row with picture, address and phone, a wide
 * picture card, a compact row, a recommend card, or grids of three or two pictures per row.
 * getCount() and getView() must agree on that choice, since grid rows pack several items and
 * compute their indices as row number times cells per row. Clicks on cells go to onClick(), which
 * reads the item index back from the view's tag and opens the company detail screen through Skip.
 * The constructors differ in whether the recommend flag or a bitmap cache map is set.
 */
package tsou.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.Map;

import tsou.activity.meiliqianjiang.R;
import tsou.lib.activity.AppStart;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ImageListBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouRescourse;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Skip;
import tsou.lib.util.UIResize;
import tsou.widget.XImageView;

public class MyCompanyAdapter extends TsouAdapter<ImageListBean> implements View.OnClickListener{
	/**
	 * When true, getCount() counts one item per row and getView() uses the recommend card for
	 * types outside the one-per-row list; onClick() then reads the index from the layout-keyed
	 * tag.
	 */
	private boolean isrecomment;

	class HolderView5 {
		TextView title;// 标题
		TextView des;// 简介
		XImageView image;// 文章正面图片
	}

	/**
	 * Holds the three image cells of a grid row for getView3().
	 */
	class HolderView3 {
		public XImageView imageViewList; // 图片1
		public XImageView imageViewList1;// 图片2
		public XImageView imageViewList2;// 图片3
	}

	/**
	 * Holds the two cells of a two-per-row row, a picture, title and price for each side.
	 */
	class HolderView {
		public XImageView imageViewList; // 图片1
		public XImageView imageViewList1;// 图片2
		public TextView textViewList; // 文字1
		public TextView textViewList1;// 文字2
		public TextView price;
		public TextView price1;
	}

	/**
	 * Shared by getView1000() and getViewRecommend(); the recommend layout fills only image, title
	 * and des.
	 */
	class HolderView1 {
		LinearLayout llContent;// 容器
		XImageView image;// 图片
		TextView title;// 标题
		TextView address;// 地址
		TextView tel;// 电话
		TextView des;// 简介
	}

	class HolderView2 {
		LinearLayout content;// 容器（2ID时）
		TextView tvTitle;// 标题
		XImageView ivLogo;// 首页公司展示-图片
		TextView tvDes;// 简介
	}

	public MyCompanyAdapter(Context context) {
		super(context);
	}

	public MyCompanyAdapter(Context context,boolean isrecommend,Map<String,SoftReference<Bitmap>> data) {
		super(context);
		this.cacheData=data;
	}

	public MyCompanyAdapter(Context context,boolean isrecommend) {
		super(context);
		this.isrecomment = isrecommend;
	}
	
	private Map<String,SoftReference<Bitmap>> cacheData;

	@Override
	public int getCount() {
		// The tests run in order: the listed type ids, ID_2, ID_400, ID_5 and recommend mode count
		// one item per row, ID_3 counts rows of three, and anything else counts rows of two, both
		// rounded up. So 7 items give 3 rows of three or 4 rows of two. An id matched by an
		// earlier test never reaches the later branches.
		return HelpClass.isEqual(mTypeID, "1000", "1", "10","2501", "4","3") ? mData
				.size()
				: HelpClass.isEqual(mTypeID, TypeConstant.ID_2) ? mData.size()
						: TypeConstant.ID_400.equals(mTypeID) ? mData.size()
								: TypeConstant.ID_3.equals(mTypeID) ? ((mData
										.size() % 3 == 0) ? mData
										.size() / 3
										: mData.size() / 3 + 1)
										: TypeConstant.ID_5.equals(mTypeID) ? mData
												.size() : isrecomment ? mData
												.size()
												: mData.size() % 2 == 0 ? mData
														.size() / 2
														: mData.size()
																/ 2 + 1;
	}

	@Override
	public boolean isNeedOnItemClick() {
		// True for the type ids whose rows show a single item: the first list, "2", ID_400 and
		// ID_5; grid rows instead set this adapter as the click listener on each cell.
		return HelpClass.isEqual(mTypeID, "1000", "1", "10","2501", "4","3") || HelpClass.isEqual(mTypeID, "2")
				|| TypeConstant.ID_400.equals(mTypeID)||TypeConstant.ID_5.equals(mTypeID);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// The types that getCount() treats as one item per row, and type 400, show one item a row.
		if (HelpClass.isEqual(mTypeID, "1000", "1", "10", "2501","4", "3", TypeConstant.ID_400)) {
			view = getView1000(position, convertView, parent);
		} else if (isrecomment) {
			view = getViewRecommend(position, convertView, parent);
		} else if (TypeConstant.ID_2.equals(mTypeID)) {
			// Removes the divider of the list view returned by getmXListView(), when there is one.
			if (getmXListView() != null) {
				getmXListView().setDivider(null);
			}

			view = getView2(position, convertView, parent);
		} else if (TypeConstant.ID_3.equals(mTypeID)) {
			view = getView3(position, convertView, parent);
		} else if (HelpClass.isEqual(mTypeID, "5")) {
			view = getView5(position, convertView, parent);
		} else {
			view = getViewOther(position, convertView, parent);
		}
		return view;
	}

	private View getView2(int position, View convertView, ViewGroup parent) {
		HolderView2 holder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.company_2_layout,
					null);
			holder = new HolderView2();
			holder.content = (LinearLayout) convertView
					.findViewById(R.id.llContent);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.ivLogo = (XImageView) convertView.findViewById(R.id.ivLogo);
			holder.tvDes = (TextView) convertView.findViewById(R.id.tvDes);

			// The logo spans the screen width less the container's left and right positions and
			// margins, and its height is three quarters of that, e.g. 720 px with margins of 10
			// and positions of 0 gives 700 x 525.
			holder.ivLogo.getLayoutParams().width = StaticConstant.sWidth
					- holder.content.getLeft() - holder.content.getRight()
					- ((ViewGroup.MarginLayoutParams) holder.content.getLayoutParams()).leftMargin
					- ((ViewGroup.MarginLayoutParams) holder.content.getLayoutParams()).rightMargin;
			holder.ivLogo.getLayoutParams().height = holder.ivLogo
					.getLayoutParams().width * 3 / 4;

			// The holder is kept under a keyed tag because the plain tag is overwritten with the
			// position below for onClick().
			convertView.setTag(R.id.ivLogo, holder);
		} else {
			holder = (HolderView2) convertView.getTag(R.id.ivLogo);
		}
		ImageListBean bean = getItem(position);
		holder.tvTitle.setText(mContext.getResources().getString(
				tsou.lib.R.string.nbsp)
				+ bean.getTitle());

		holder.ivLogo.setImageURL(bean.getLogo());
		holder.tvDes.setText(bean.getDes());
		// onClick() reads this position back through getTag() when the recommend flag is off.
		convertView.setTag(position);
		convertView.setOnClickListener(this);
		return convertView;
	}

	private View getViewOther(int position, View convertView, ViewGroup parent) {
		HolderView holder = null;
		if (convertView == null) {
			holder = new HolderView();
			convertView = View.inflate(mContext, R.layout.image_list_item, null);
			holder.imageViewList = (XImageView) convertView
					.findViewById(R.id.imageViewList);
			holder.imageViewList1 = (XImageView) convertView
					.findViewById(R.id.imageViewList1);
			ViewGroup.LayoutParams lp1 = holder.imageViewList
					.getLayoutParams();
			// Both image views share one LayoutParams object. At 720 px each is (720-40)/2-10 =
			// 330 wide and (720-40)/8*3 = 255 high, the division truncating before the multiply.
			lp1.width = (StaticConstant.sWidth - 40) / 2 - 10;
			lp1.height = (StaticConstant.sWidth - 40) / 8 * 3;
			holder.imageViewList.setLayoutParams(lp1);
			holder.imageViewList1.setLayoutParams(lp1);

			holder.textViewList = (TextView) convertView
					.findViewById(R.id.textViewList);
			holder.textViewList1 = (TextView) convertView
					.findViewById(R.id.textViewList1);
			ViewGroup.LayoutParams lp2 = holder.textViewList
					.getLayoutParams();
			lp2.width = (StaticConstant.sWidth - 40) / 2 - 10;
			holder.textViewList.setLayoutParams(lp2);
			holder.textViewList1.setLayoutParams(lp2);

			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.price1 = (TextView) convertView
					.findViewById(R.id.price1);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		// Row p shows items 2p and 2p+1.
		int count = position * 2;
		// Either cell may have been hidden on a recycled row, so both containers are shown again
		// before filling.
		try {
			((View) holder.textViewList.getParent()).setVisibility(View.VISIBLE);
			((View) holder.textViewList1.getParent())
					.setVisibility(View.VISIBLE);
		} catch (Exception e) {
		}
		// Any exception while filling the left cell hides its container but keeps its space.
		try {
			holder.textViewList.setText(mData.get(count).getTitle());
			final String image_url = mData.get(count).getLogo();

			String price = mData.get(count).getPrice2();
			// A null price hides the price view; the literal 0.0 shows the no-quote text, and any
			// other string is shown as received after a yuan sign.
			if (price != null && !price.equals(null)) {
				holder.price.setVisibility(View.VISIBLE);
				if ("0.0".equals(price)) {
					holder.price.setText("暂无报价");
				} else {
					holder.price.setText("￥" + price);
				}
			} else {
				holder.price.setVisibility(View.GONE);
			}
			holder.imageViewList.setImageURL8(image_url);
			// The item index goes on the image's plain tag for onClick().
			holder.imageViewList.setTag(count);
			holder.imageViewList.setOnClickListener(this);
		} catch (Exception e) {
			try {
				((View) holder.textViewList.getParent())
						.setVisibility(View.INVISIBLE);
			} catch (Exception e1) {
			}
		}
		// With an odd count the last row has no item 2p+1; with 5 items row 2 shows item 4, and
		// the failed lookup here hides the right cell's container while keeping its space.
		try {
			holder.textViewList1.setText(mData.get(count + 1).getTitle());
			String price1 = mData.get(count + 1).getPrice2();
			if (price1 != null && !price1.equals(null)) {
				holder.price1.setVisibility(View.VISIBLE);
				if ("0.0".equals(price1)) {
					holder.price1.setText("暂无报价");
				} else {
					holder.price1.setText("￥" + price1);
				}
			} else {
				holder.price1.setVisibility(View.GONE);
			}
			String image_url1 = mData.get(count + 1).getLogo();
			holder.imageViewList1.setImageURL8(image_url1);
			holder.imageViewList1.setTag(count + 1);
			holder.imageViewList1.setOnClickListener(this);
		} catch (Exception e) {
			try {
				((View) holder.textViewList1.getParent())
						.setVisibility(View.INVISIBLE);
			} catch (Exception e1) {
			}
		}
		// For type ID_1 with mType IMAGE both titles are hidden, leaving the pictures and prices.
		if (TypeConstant.ID_1.equals(mTypeID)
				&& TypeConstant.IMAGE.equals(mType)) {
			holder.textViewList1.setVisibility(View.GONE);
			holder.textViewList.setVisibility(View.GONE);
		}
		return convertView;
	}

	private View getView3(int position, View convertView, ViewGroup parent) {
		HolderView3 holder = null;
		if (convertView == null) {
			holder = new HolderView3();
			convertView = View.inflate(mContext,
					R.layout.image_company_list_item1, null);
			holder.imageViewList = (XImageView) convertView
					.findViewById(R.id.imageViewList);
			holder.imageViewList1 = (XImageView) convertView
					.findViewById(R.id.imageViewList1);
			holder.imageViewList2 = (XImageView) convertView
					.findViewById(R.id.imageViewList2);
			ViewGroup.LayoutParams lp = holder.imageViewList.getLayoutParams();
			// Each of the three images is a square a third of the screen wide, all sharing one
			// LayoutParams.
			lp.width = StaticConstant.sWidth / 3;
			lp.height = StaticConstant.sWidth / 3;
			holder.imageViewList.setLayoutParams(lp);
			holder.imageViewList1.setLayoutParams(lp);
			holder.imageViewList2.setLayoutParams(lp);
			convertView.setTag(holder);
		} else {
			holder = (HolderView3) convertView.getTag();
		}
		// Row p covers items 3p to 3p+2. The first is read without a guard because getCount()
		// rounds the row count up, so each row has at least one item, while a missing second or
		// third item throws and its cell is made invisible.
		int count = position * 3;
		String image_url = mData.get(count).getLogo(); // 第一张图片
		holder.imageViewList.setVisibility(View.VISIBLE);
		holder.imageViewList.setImageURL(image_url);
		holder.imageViewList.setTag(count);
		holder.imageViewList.setOnClickListener(this);
		try {
			String image_url1 = mData.get(count + 1).getLogo(); // 第二张图片
			holder.imageViewList1.setVisibility(View.VISIBLE);
			holder.imageViewList1.setImageURL(image_url1);
			holder.imageViewList1.setTag(count + 1);
			holder.imageViewList1.setOnClickListener(this);
		} catch (Exception e) {
			holder.imageViewList1.setVisibility(View.INVISIBLE);
		}
		try {
			String image_url2 = mData.get(count + 2).getLogo(); // 第三张图片
			holder.imageViewList2.setVisibility(View.VISIBLE);
			holder.imageViewList2.setImageURL(image_url2);
			holder.imageViewList2.setTag(count + 2);
			holder.imageViewList2.setOnClickListener(this);
		} catch (Exception e) {
			holder.imageViewList2.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	private View getView5(int position, View convertView, ViewGroup parent) {
		HolderView5 holder = null;
		if (convertView == null) {
			holder = new HolderView5();
			convertView = View.inflate(mContext, R.layout.company_5_layout,
					null);
			holder.image = (XImageView) convertView
					.findViewById(R.id.item_image);
			holder.title = (TextView) convertView.findViewById(R.id.item_title);
			holder.des = (TextView) convertView.findViewById(R.id.item_des);
			ViewGroup.LayoutParams params = holder.image.getLayoutParams();
			// Only the height is set, to three quarters of a quarter of the screen width in float
			// math, e.g. 720 px gives 135.
			params.height = (int) ((StaticConstant.sWidth / 4f) * 3 / 4);
			holder.image.invalidate();
			convertView.setTag(holder);
		} else {
			holder = (HolderView5) convertView.getTag();
		}
		// One item per row, so position indexes mData directly; this method sets no click
		// listener.
		ImageListBean bean = mData.get(position);
		holder.image.setImageURL(bean.getLogo());
		holder.title.setText(bean.getTitle());
		holder.des.setText(bean.getDes());
		return convertView;
	}

	private View getView1000(int position, View convertView, ViewGroup parent) {
		HolderView1 holder = null;
		if (convertView == null) {
			holder = new HolderView1();
			convertView = View.inflate(mContext, R.layout.company_list_item_1,
					null);
			holder.llContent = (LinearLayout) convertView
					.findViewById(R.id.llContent);
			holder.image = (XImageView) convertView
					.findViewById(R.id.item_image);
			holder.title = (TextView) convertView.findViewById(R.id.item_title);
			holder.address = (TextView) convertView
					.findViewById(R.id.item_address);
			holder.tel = (TextView) convertView.findViewById(R.id.item_tel);
			holder.des = (TextView) convertView.findViewById(R.id.item_describe);
			UIResize.setLinearResizeUINew3(holder.image, 160, 120);
			convertView.setTag(holder);
		} else {
			holder = (HolderView1) convertView.getTag();
		}
		// In recommend mode every row but the last has a divider.
		if (isrecomment && position < mData.size() - 1) { // 推荐-商家页是最后一项为OnScroll效果的加载更多
			convertView.findViewById(R.id.line).setVisibility(View.VISIBLE); // 加上分割线
		} else {
			convertView.findViewById(R.id.line).setVisibility(View.GONE);
		}

		// With alternating backgrounds on, even rows get the even drawable and odd rows the odd
		// one, applied to the whole row or only to llContent depending on whether the background
		// should include the icon.
		if (TsouConfig.LISTVIEW_HAS_DIFFERENT_BG) {
			View myView = null;
			if (TsouConfig.LISTVIEW_HAS_BG_INCLUDE_ICON)
				myView = convertView;
			else
				myView = holder.llContent;

			int drawableId = -1;
			if (position % 2 == 0)
				drawableId = TsouRescourse.drawable.LIST_VIEW_EVEN_BG;
			else
				drawableId = TsouRescourse.drawable.LIST_VIEW_ODD_BG;
			myView.setBackgroundResource(drawableId);
		}

		ImageListBean bean = mData.get(position);

		// An empty logo or the 0.gif placeholder removes the image from the layout; visibility is
		// reset on each bind because rows are recycled.
		if (TextUtils.isEmpty(bean.getLogo())
				|| "0.gif".equals(bean.getLogo())) {
			holder.image.setVisibility(View.GONE);
		} else {
			holder.image.setVisibility(View.VISIBLE);
			holder.image.setImageURL(bean.getLogo());
		}
		// Items of this chid1 drop the picture and show a dial button that calls the item's phone
		// number; other items have no dial button.
		if (HelpClass.isEqual(mData.get(position).getChid1(), "75448")) {
			holder.image.setVisibility(View.GONE);
			convertView.findViewById(R.id.item_call_telimg).setVisibility(
					View.VISIBLE);
			convertView.findViewById(R.id.item_call_telimg).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The listener captures this bind's bean, and each bind sets a new
							// listener, so the button dials the item last shown in the recycled
							// view.
							call(bean.getTel());
						}
					});
		} else {
			convertView.findViewById(R.id.item_call_telimg).setVisibility(View.GONE);
		}
		// Each text view is filled only if the layout provided it; an empty address or phone shows
		// a full-width space instead of nothing.
		if (holder.des != null) {
			holder.des.setText(bean.getDes());
		}
		if (holder.title != null) {
			holder.title.setText(bean.getTitle());
		}
		if (holder.address != null) {
			holder.address.setText(HelpClass.isEmpty(bean.getAddress()) ? "　"
					: "" + bean.getAddress());
		}
		if (holder.tel != null) {
			holder.tel.setText(HelpClass.isEmpty(bean.getTel()) ? "　" : ""
					+ bean.getTel());
		}

		// Items of this chid1 hide the phone and show the description in the address line without
		// its icon; other items show the phone.
		if (HelpClass.isEqual(mData.get(position).getChid1(), "96124")) {
			holder.tel.setVisibility(View.INVISIBLE);
			if (bean.getDes() != null) {
				holder.address.setText(bean.getDes());
				holder.address.setCompoundDrawablesWithIntrinsicBounds(null,
						null, null, null);
			}
		} else {
			holder.tel.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	@SuppressLint("ResourceAsColor")
	private View getViewRecommend(int position, View convertView,
			ViewGroup parent) {
		HolderView1 holder = null;
		if (convertView == null) {
			holder = new HolderView1();
			convertView = View.inflate(mContext,
					R.layout.company_list_item_recommend, null);
			holder.image = (XImageView) convertView
					.findViewById(R.id.item_image);
			holder.title = (TextView) convertView.findViewById(R.id.item_title);
			holder.des = (TextView) convertView.findViewById(R.id.item_des);
			// The card has a fixed width of 260 design units scaled by the width ratio and wraps
			// its height; the image is sized to 260 x 260 design units.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					(int) (260.0 * AppStart.scaleRate_W),
					AbsListView.LayoutParams.WRAP_CONTENT);
			convertView.setLayoutParams(params);
			UIResize.setRelativeResizeUINew3(holder.image, 260, 260);
			convertView.setTag(holder);

		} else {
			holder = (HolderView1) convertView.getTag();
		}
		// The position wraps onto the list with a modulo, and the real index is stored under a
		// keyed tag so the plain tag can keep the holder.
		int pos = position % mData.size();// 取模
		ImageListBean bean = mData.get(pos);

		convertView.setTag(R.layout.company_list_item_recommend, pos);

		String logo = bean.getLogo();
		// No logo or the "0.gif" placeholder hides the image but keeps its space.
		if (TextUtils.isEmpty(logo) || logo.equals("0.gif")) {
			holder.image.setVisibility(View.INVISIBLE);
		} else {
			// a recycled row may have been hidden for a "0.gif" item
			holder.image.setVisibility(View.VISIBLE);
			holder.image.setImageURL(logo);
		}

		holder.title.setText(bean.getTitle());
		// The price is shown as received after a yuan sign, with no formatting or zero check.
		holder.des.setText("￥" + bean.getPrice2());
		return convertView;
	}

	@Override
	public void onClick(View v) {
		int position = 0;
		// Recommend rows store the index under the layout-keyed tag; the other clickable views
		// carry it as their plain tag, set in getView2(), getViewOther() and getView3().
		if (isrecomment) {
			position = (Integer) v
					.getTag(R.layout.company_list_item_recommend);
		} else {
			position = (Integer) v.getTag();
		}
		ImageListBean bean = mData.get(position);
		// Opens the company detail screen for the item, passing its iid, the COMPANY type, the
		// current type id, an empty string and the bean twice.
		new Skip(mContext).skipToCompanyContentActivity(
				bean.getIid(),
				TypeConstant.COMPANY,mTypeID,"",bean,bean);
		
	}

	public void call(String tel) {
		// A null or empty number does nothing; ACTION_DIAL only opens the dialer with the number
		// filled in and does not place the call.
		if (null != tel && !tel.equals("")) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ tel));
			mContext.startActivity(intent);
		}
	}
}
