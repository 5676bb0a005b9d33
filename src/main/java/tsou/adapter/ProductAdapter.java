/*
 * Binds product beans to list rows in one of three layouts, chosen by the inherited mTypeID. ID_2
 * and ID_1 show one bean per row through getView2 and getView1. Any other type packs two beans
 * into each row through getView0 or getViewOther, so getCount, getItemViewType and the index
 * arithmetic in those methods all work on bean pairs. Cells register this adapter as their click
 * listener, and onClick reads the bean index back from a view tag to open the product detail
 * screen through Skip.
 */
package tsou.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tsou.activity.meiliqianjiang.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ImageListBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.Skip;
import tsou.widget.XImageView;

public class ProductAdapter extends TsouAdapter<ImageListBean> {
	public ProductAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		// Paired mode rounds up so a trailing odd bean still gets a row: 4 beans give 2 rows, 5
		// beans give 5 / 2 + 1 = 3.
		return TypeConstant.ID_2.equals(mTypeID) ? mData.size() : TypeConstant.ID_1.equals(mTypeID) ? mData.size() : mData.size() % 2 == 0 ? mData.size() / 2 : mData.size() / 2 + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// In paired mode the row for position p shows beans 2p and 2p+1, and the left bean's chid
		// picks the layout: chid "64979" selects the getViewOther layout.
		return TypeConstant.ID_2.equals(mTypeID) ? getView2(position, convertView, parent) : TypeConstant.ID_1.equals(mTypeID) ? getView1(position, convertView, parent)
				: getItemViewType(position) == 0 ? getView0(position, convertView, parent) : getViewOther(position, convertView, parent);
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every value getItemViewType returns, 0 and 1, so the list recycles each
		// paired layout only into rows of the same layout.
		return 2;
	}

	/** Paired rows of the two layouts are recycled apart, as their views differ. */
	@Override
	public int getItemViewType(int position) {
		return TypeConstant.ID_2.equals(mTypeID) || TypeConstant.ID_1.equals(mTypeID)
				|| !mData.get(position * 2).getChid().equals("64979") ? 0 : 1;
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("InflateParams")
	private View getView0(int position, View convertView, final ViewGroup parent) {
		HolderView0 holder = null;
		// Index of the left bean; the right bean is i + 1.
		int i = position * 2;
		if (convertView == null) {
			holder = new HolderView0();
			convertView = View.inflate(mContext, R.layout.pro_0_item, null);
			holder.imageViewList = (XImageView) convertView.findViewById(R.id.imageViewList);
			LayoutParams params = holder.imageViewList.getLayoutParams();
			// Each cell gets half of the screen width less margins; for a 720px screen that is
			// (720 - 40) / 2 - 10 = 330.
			params.width = (StaticConstant.sWidth - 40) / 2 - 10;
			params.height = params.width;

			holder.imageViewList1 = (XImageView) convertView.findViewById(R.id.imageViewList1);
			params = holder.imageViewList1.getLayoutParams();
			params.width = (StaticConstant.sWidth - 40) / 2 - 10;
			params.height = params.width;

			holder.textViewList = (TextView) convertView.findViewById(R.id.textViewList);
			holder.textViewList1 = (TextView) convertView.findViewById(R.id.textViewList1);
			// 价格显示
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.price1 = (TextView) convertView.findViewById(R.id.price1);
			params = holder.imageViewList.getLayoutParams();
			// Overrides the square height set above, so the images end up 3/8 of the screen width
			// tall, 270 for a 720px screen.
			params.height = StaticConstant.sWidth * 3 / 8;
			params = holder.imageViewList1.getLayoutParams();
			params.height = StaticConstant.sWidth * 3 / 8;
			convertView.setTag(holder);
			// The texts are made unfocusable and disabled, and the list's item click listener is
			// cleared below, because clicks are handled by the per-cell listeners set further down
			// rather than by the row.
			holder.textViewList.setFocusable(false);
			holder.textViewList1.setFocusable(false);
			holder.price.setFocusable(false);
			holder.price1.setFocusable(false);
			holder.textViewList.setEnabled(false);
			holder.textViewList1.setEnabled(false);
			holder.price.setEnabled(false);
			holder.price1.setEnabled(false);
			if (getmXListView() != null) {
				getmXListView().setDivider(null);
			}
			if (mXListView != null)
				mXListView.setOnItemClickListener(null);
		} else {
			holder = (HolderView0) convertView.getTag();
		}
		// These badges are looked up on every call, not only when the view is created, so recycled
		// rows also find them.
		holder.img_left_top = (ImageView) convertView.findViewById(R.id.img_left_top);
		holder.img_left_top1 = (ImageView) convertView.findViewById(R.id.img_left_top1);
		if (i < mData.size()) {
			// A hot bean shows the hot badge even if it is also new; the new badge shows only when
			// the bean is not hot.
			if (mData.get(i).getIsHot().equals("1")) {
				holder.img_left_top.setVisibility(View.VISIBLE);
				holder.img_left_top.setImageResource(R.drawable.product_hot);
			} else if (mData.get(i).getIsNew().equals("1")) {
				holder.img_left_top.setVisibility(View.VISIBLE);
				holder.img_left_top.setImageResource(R.drawable.product_new);
			} else {
				holder.img_left_top.setVisibility(View.GONE);
			}

			((View) holder.img_left_top.getParent()).setVisibility(View.VISIBLE);
			holder.textViewList.setText(mData.get(i).getTitle());
			// 判断是否存在价格，存在则显示

			String image_url = mData.get(i).getLogo();
			String price = mData.get(i).getPrice2();
			// price.equals(null) is always false, so only a null price skips this block and hides
			// the price. A price of "0.0" shows the no-quotation text instead of an amount.
			if (!(price == null || price.equals(null))) {
				holder.price.setVisibility(View.VISIBLE);
				if ("0.0".equals(price))
					holder.price.setText(R.string.no_quotation);
				else
					holder.price.setText("￥" + price);
			} else
				holder.price.setVisibility(View.GONE);
			// The cell, the badge's parent, is tagged with its bean index under the
			// R.layout.pro_0_item key, which onClick reads to find the bean.
			holder.imageViewList.setImageURL(image_url, false);
			((View) holder.img_left_top.getParent()).setTag(R.layout.pro_0_item, i);
			((View) holder.img_left_top.getParent()).setOnClickListener(this);
		} else {
			((View) holder.img_left_top.getParent()).setVisibility(View.INVISIBLE);
		}
		// With an odd count the last row has no right bean: for 5 beans, row 2 has i = 4 and i + 1
		// = 5 fails this test, so that cell is made INVISIBLE, keeping its space, and not
		// clickable.
		if (i + 1 < mData.size()) {
			if (mData.get(i + 1).getIsHot().equals("1")) {
				holder.img_left_top1.setVisibility(View.VISIBLE);
				holder.img_left_top1.setImageResource(R.drawable.product_hot);
			} else if (mData.get(i + 1).getIsNew().equals("1")) {
				holder.img_left_top1.setVisibility(View.VISIBLE);
				holder.img_left_top1.setImageResource(R.drawable.product_new);
			} else {
				holder.img_left_top1.setVisibility(View.GONE);
			}

			((View) holder.img_left_top1.getParent()).setVisibility(View.VISIBLE);
			holder.textViewList1.setText(mData.get(i + 1).getTitle());

			// 判断是否存在价格，存在则显示

			String price = mData.get(i + 1).getPrice2();
			if (!(price == null || price.equals(null))) {
				holder.price1.setVisibility(View.VISIBLE);
				if ("0.0".equals(price))
					holder.price1.setText(R.string.no_quotation);
				else
					holder.price1.setText("￥" + price);
			} else
				holder.price1.setVisibility(View.GONE);

			String image_url = mData.get(i + 1).getLogo();
			holder.imageViewList1.setImageURL(image_url, false);
			((View) holder.img_left_top1.getParent()).setTag(R.layout.pro_0_item, i + 1);
			((View) holder.img_left_top1.getParent()).setOnClickListener(this);
		} else {
			((View) holder.img_left_top1.getParent()).setVisibility(View.INVISIBLE);
			((View) holder.img_left_top1.getParent()).setClickable(false);
		}

		// 隐藏价格
		if (TsouConfig.APP_CATEGORY.equals(TsouConfig.Category.NORMAL)) {
			// Runs after both cells are filled, so in the NORMAL category prices stay hidden
			// whatever was set above, and the title drawables are removed.
			holder.price.setVisibility(View.GONE);
			holder.price1.setVisibility(View.GONE);
			holder.textViewList.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			holder.textViewList1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
		return convertView;
	}

	@SuppressLint("InflateParams")
	public View getView1(int position, View convertView, ViewGroup parent) {
		HolderView1 holder = null;
		if (convertView == null) {
			holder = new HolderView1();
			convertView = View.inflate(mContext, R.layout.product_item, null);
			holder.proLogo = (XImageView) convertView.findViewById(R.id.proLogo);
			holder.proTitle = (TextView) convertView.findViewById(R.id.proTitle);
			holder.proPrice = (TextView) convertView.findViewById(R.id.proPrice);
			convertView.setTag(holder);
		} else {
			holder = (HolderView1) convertView.getTag();
		}
		// Stored so onClick can recover the bean index in ID_1 mode.
		convertView.setTag(R.id.proLogo, position);
		ImageListBean bean = mData.get(position);
		holder.proLogo.setImageURL(bean.getLogo(), true);
		holder.proTitle.setText(bean.getTitle());
		// For app CID "886" the price text is left blank.
		if (TsouConfig.APP_CID.equals("886")) {
			holder.proPrice.setText("");
		} else {
			holder.proPrice.setText("￥:" + bean.getPrice2());
		}
		return convertView;
	}

	@SuppressLint("InflateParams")
	public View getView2(int position, View convertView, ViewGroup parent) {
		HolderView2 holder = null;
		if (convertView == null) {
			holder = new HolderView2();
			convertView = View.inflate(mContext, R.layout.pro_2_item, null);
			holder.proLogo = (XImageView) convertView.findViewById(R.id.ivLogo);
			MarginLayoutParams params = (MarginLayoutParams) holder.proLogo.getLayoutParams();
			// Keeps the image's aspect ratio from the layout file while stretching it to the
			// screen width; a 300x150 layout size gives scale 0.5, and on a 720px screen with 20px
			// side margins the image becomes 680x340.
			float scale = params.height * 1.0f / params.width;
			params.width = StaticConstant.sWidth - params.leftMargin - params.rightMargin;
			params.height = (int) (params.width * scale);
			holder.proTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.proPrice = (TextView) convertView.findViewById(R.id.tvPrice);
			convertView.setTag(holder);
		} else {
			holder = (HolderView2) convertView.getTag();
		}
		convertView.setTag(R.id.proLogo, position);
		ImageListBean bean = mData.get(position);
		holder.proLogo.setImageURL(bean.getLogo());
		holder.proTitle.setText(bean.getTitle());
		holder.proPrice.setText(bean.getPrice2());
		return convertView;
	}

	@Override
	public void onClick(View v) {
		int position = 0;
		// ID_1 rows carry their index under R.id.proLogo; every other mode reads the
		// R.layout.pro_0_item tag set on paired cells.
		if (TypeConstant.ID_1.equals(mTypeID)) {
			position = (Integer) v.getTag(R.id.proLogo); // 商品、产品
		} else {
			position = (Integer) v.getTag(R.layout.pro_0_item); // 商品、产品
		}
		ImageListBean bean = mData.get(position);
		Skip skip = new Skip(mContext);
		skip.skipToProductContentActivity(bean.getChid(), mType, mTypeID, "", bean, bean);
	}

	/**
	 * Shared by getView0 and getViewOther; fields ending in 1 belong to the right cell.
	 */
	class HolderView0 {
		public LinearLayout llFather, llFather1;
		public XImageView imageViewList, imageViewList1;
		public TextView textViewList, textViewList1, price, price1;
		public ImageView img_left_top, img_left_top1;
	}

	class HolderView1 {
		public XImageView proLogo;
		public TextView proTitle, proPrice;
		public ImageView proArrow;
	}

	class HolderView2 {
		public XImageView proLogo;
		public TextView proTitle, proPrice;
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("InflateParams")
	private View getViewOther(int position, View convertView, final ViewGroup parent) {
		HolderView0 holder = null;
		int i = position * 2;
		if (convertView == null) {
			holder = new HolderView0();
			convertView = View.inflate(mContext, R.layout.pro_other_item, null);
			holder.imageViewList = (XImageView) convertView.findViewById(R.id.imageViewList);
			LayoutParams params = holder.imageViewList.getLayoutParams();
			params.width = (StaticConstant.sWidth - 40) / 2 - 10;
			// For a 720px screen this gives (680 / 8) * 3 = 255, but it is replaced below by 720 *
			// 3 / 8 = 270.
			params.height = (StaticConstant.sWidth - 40) / 8 * 3;

			holder.imageViewList1 = (XImageView) convertView.findViewById(R.id.imageViewList1);
			params = holder.imageViewList1.getLayoutParams();
			params.width = (StaticConstant.sWidth - 40) / 2 - 10;
			params.height = (StaticConstant.sWidth - 40) / 8 * 3;

			holder.textViewList = (TextView) convertView.findViewById(R.id.textViewList);
			holder.textViewList1 = (TextView) convertView.findViewById(R.id.textViewList1);
			// 价格显示
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.price1 = (TextView) convertView.findViewById(R.id.price1);
			params = holder.imageViewList.getLayoutParams();
			params.height = StaticConstant.sWidth * 3 / 8;
			params = holder.imageViewList1.getLayoutParams();
			params.height = StaticConstant.sWidth * 3 / 8;
			convertView.setTag(holder);
		} else {
			holder = (HolderView0) convertView.getTag();
		}
		// A recycled row may have had a cell hidden, so both cells are made visible again before
		// being filled.
		try {
			((View) holder.textViewList.getParent()).setVisibility(View.VISIBLE);
			((View) holder.textViewList1.getParent()).setVisibility(View.VISIBLE);
		} catch (Exception e) {}

		// When i is past the end of the data, mData.get throws, the catch below hides that cell,
		// and the rest of the block is skipped.
		try {
			holder.textViewList.setText(mData.get(i).getTitle());
			// 判断是否存在价格，存在则显示
			String image_url = mData.get(i).getLogo();
			String price = mData.get(i).getPrice2();
			if (!(price == null || price.equals(null))) {
				holder.price.setVisibility(View.VISIBLE);
				if ("0.0".equals(price))
					holder.price.setText(R.string.no_quotation);
				else
					holder.price.setText("￥" + price);
			}
			holder.imageViewList.setImageURL(image_url, false);
			((View) holder.imageViewList.getParent()).setTag(R.layout.pro_0_item, i);
			((View) holder.imageViewList.getParent()).setOnClickListener(this);
		} catch (Exception e) {
			try {
				((View) holder.textViewList.getParent()).setVisibility(View.INVISIBLE);
			} catch (Exception e1) {}
		}

		// For the last row of an odd count, i + 1 is past the end, so only this right cell ends up
		// hidden.
		try {
			holder.textViewList1.setText(mData.get(i + 1).getTitle());
			// 判断是否存在价格，存在则显示

			String price = mData.get(i + 1).getPrice2();
			if (!(price == null || price.equals(null))) {
				holder.price1.setVisibility(View.VISIBLE);
				if ("0.0".equals(price))
					holder.price1.setText(R.string.no_quotation);
				else
					holder.price1.setText("￥" + price);
			}

			String image_url = mData.get(i + 1).getLogo();
			holder.imageViewList1.setImageURL(image_url, false);
			((View) holder.imageViewList1.getParent()).setTag(R.layout.pro_0_item, i + 1);
			((View) holder.imageViewList1.getParent()).setOnClickListener(this);
		} catch (Exception e) {
			try {
				((View) holder.textViewList1.getParent()).setVisibility(View.INVISIBLE);
			} catch (Exception e1) {}
		}
		if (TypeConstant.ID_1.equals(mTypeID) && TypeConstant.IMAGE.equals(mType)) {
			holder.textViewList1.setVisibility(View.GONE);
			holder.textViewList.setVisibility(View.GONE);
		}
		// Prices are hidden in this layout for every row, so the price text set above never shows.
		holder.price.setVisibility(View.GONE);
		holder.price1.setVisibility(View.GONE);
		return convertView;
	}
}
