package tsou.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import tsou.activity.meiliqianjiang.R;
import tsou.lib.activity.AppStart;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ImageListBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Skip;
import tsou.lib.util.UIResize;
import tsou.widget.XImageView;

/**
 * Binds image-list items to rows whose shape depends on the type id held in the base adapter,
 * placing one, two or three items in a row. getCount and getView walk the same chain of type
 * checks: ID_400, ID_1000 and ID_0 use one item per row via getView0, ID_3 three per row, ID_10,
 * ID_11 and ID_2 one per row, and any other type two per row. The row count and the item offsets
 * computed in getView3 and getViewOther must stay in step. Tapped cells carry their item index as
 * an Integer tag, and onClick uses it to open that item's image content screen through Skip.
 */
public class ImageAdapter extends TsouAdapter<ImageListBean> implements View.OnClickListener {

	private int mShowType;

	public ImageAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		// Multi-item types round the row count up; 7 items give 7 / 3 + 1 = 3 rows for ID_3 and 7
		// / 2 + 1 = 4 rows for the two-per-row case, while one-item types return the size itself.
		return !TypeConstant.ID_400.equals(mTypeID)
				&& !TypeConstant.ID_1000.equals(mTypeID)
				&& !TypeConstant.ID_0.equals(mTypeID) ? (TypeConstant.ID_3
				.equals(mTypeID) ? (mData.size() % 3 == 0 ? mData.size() / 3
				: mData.size() / 3 + 1) : (TypeConstant.ID_10.equals(mTypeID) ? mData
				.size()
				: TypeConstant.ID_11.equals(mTypeID) ? mData.size()
						: TypeConstant.ID_2.equals(mTypeID) ? mData.size()
				:  (mData.size() % 2 == 0 ? mData.size() / 2
						: mData.size() / 2 + 1))) : mData.size();
	}
	/**
	 * Returns the adapter itself so the call can be chained after construction.
	 */
	public ImageAdapter  setShowType(int showType)
	{
		mShowType=showType;
		return this;
	}

	@Override
	public boolean isNeedOnItemClick() 
	{
		// True for ID_400, ID_1000, ID_0 and ID_2; ID_10 and ID_11 also show one item per row but
		// are not included.
		return TypeConstant.ID_400.equals(mTypeID)
				|| TypeConstant.ID_1000.equals(mTypeID)
				|| TypeConstant.ID_0.equals(mTypeID) || TypeConstant.ID_2.equals(mTypeID);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The branch order mirrors getCount, so each layout receives row positions computed under
		// the same per-row item count.
		return !TypeConstant.ID_400.equals(mTypeID)
				&& !TypeConstant.ID_1000.equals(mTypeID)
				&& !TypeConstant.ID_0.equals(mTypeID) ? (TypeConstant.ID_3
				.equals(mTypeID) ? getView3(position, convertView, parent)
				: (TypeConstant.ID_10.equals(mTypeID) ? getView10(position,
						convertView, parent) : (TypeConstant.ID_11
						.equals(mTypeID) ? getView11(position, convertView,
						parent) : (TypeConstant.ID_2.equals(mTypeID) ? getView2(position, convertView, parent) : getViewOther(position, convertView, parent))))) : getView0(position,
				convertView, parent);
	}

	private View getView11(int position, View convertView, ViewGroup parent) {
		HolderView11 holderView11 = null;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.image_list_item_11,
					null);
			holderView11 = new HolderView11();
			holderView11.ivLogo = (XImageView) convertView
					.findViewById(R.id.item_image);
			holderView11.tvTitle = (TextView) convertView
					.findViewById(R.id.item_title);
			ViewGroup.LayoutParams lp11 = holderView11.tvTitle.getLayoutParams();
			// The title is fixed at half the screen width when the row is first inflated.
			lp11.width = StaticConstant.sWidth / 2;
			convertView.setTag(holderView11);
		} else {
			holderView11 = (HolderView11) convertView.getTag();
		}
		// The tag is the item index, which onClick reads back; in this layout row and item index
		// are the same.
		holderView11.ivLogo.setTag(position);
		holderView11.ivLogo.setImageURL(getItem(position).getLogo(), true);
		holderView11.ivLogo.setOnClickListener(this);
		holderView11.tvTitle.setText(getItem(position).getTitle());
		return convertView;
	}

	private View getView10(int position, View convertView, ViewGroup parent) {
		HolderView10 holderView10 = null;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.image_list_item_10,
					null);
			holderView10 = new HolderView10();
			holderView10.ivLogo = (XImageView) convertView
					.findViewById(R.id.item_image);
			ViewGroup.LayoutParams lp10 = holderView10.ivLogo.getLayoutParams();
			// Image width is 290 scaled by AppStart.scaleRate_W, and height is three quarters of
			// it; a rate of 1.5 gives 435 x 326.
			lp10.width = (int) (290 * AppStart.scaleRate_W);
			lp10.height = (lp10.width * 3) / 4;
			holderView10.tvTitle = (TextView) convertView
					.findViewById(R.id.item_title);
			UIResize.setLinearResizeUINew3(holderView10.tvTitle, 290, 66);
			convertView.setTag(holderView10);
		} else {
			holderView10 = (HolderView10) convertView.getTag();
		}
		holderView10.ivLogo.setImageURL(getItem(position).getLogo());
		holderView10.tvTitle.setText(getItem(position).getTitle());
		return convertView;
	}

	/**
	 * Each row shows items 2 * position and 2 * position + 1; row 3 shows items 6 and 7.
	 */
	private View getViewOther(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		if (convertView == null) {
			holderView = new HolderView();
			convertView = View.inflate(mContext, R.layout.image_list_item, null);
			holderView.imageViewList=(XImageView) convertView.findViewById(R.id.imageViewList);
			holderView.imageViewList1=(XImageView) convertView.findViewById(R.id.imageViewList1);
			// The same LayoutParams object is given to both images, so both cells share one size.
			ViewGroup.LayoutParams lp = holderView.imageViewList.getLayoutParams();
			lp.width = (int) (290 * AppStart.scaleRate_W);
			lp.height = lp.width * 3 / 4;
			holderView.imageViewList.setLayoutParams(lp);
			holderView.imageViewList1.setLayoutParams(lp);
			holderView.textViewList = (TextView) convertView.findViewById(R.id.textViewList);
			holderView.textViewList1 = (TextView) convertView.findViewById(R.id.textViewList1);
			holderView.price=(TextView)convertView.findViewById(R.id.price);
			holderView.price1=(TextView)convertView.findViewById(R.id.price1);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

		// Index of the left cell; the right cell uses count + 1.
		int count = position * 2;
		try {
			((View) holderView.textViewList.getParent()).setVisibility(View.VISIBLE);
			holderView.textViewList.setText(mData.get(count).getTitle());
			String image_url = mData.get(count).getLogo();
			String price=mData.get(count).getPrice2();
			// The price is shown only when present; "0.0" is shown as a no-quote label.
			if(price!=null&&!price.equals(null))
			{
				holderView.price.setVisibility(View.VISIBLE);
				if("0.0".equals(price))
				{
					holderView.price.setText("暂无报价");
				}else{
					holderView.price.setText("￥"+price);
				}
			}else{
				holderView.price.setVisibility(View.GONE);
			}
			holderView.imageViewList.setImageURL(image_url);
			// Tagging with the item index rather than the row position lets onClick find the right
			// bean.
			holderView.imageViewList.setTag(count);
			holderView.imageViewList.setOnClickListener(this);
		} catch (Exception e) {
			try {
				((View) holderView.textViewList.getParent()).setVisibility(View.INVISIBLE);
			} catch (Exception e1) {
			}
		}

		// Same binding for the right cell, using item count + 1; a missing item makes it
		// invisible.
		try {
			((View) holderView.textViewList1.getParent()).setVisibility(View.VISIBLE);
			holderView.textViewList1.setText(mData.get(count+1).getTitle());
			
			String price1=mData.get(count+1).getPrice2();
			if(price1!=null&&!price1.equals(null))
			{
				holderView.price1.setVisibility(View.VISIBLE);
				if("0.0".equals(price1))
				{
					holderView.price1.setText("暂无报价");
				}else{
					holderView.price1.setText("￥"+price1);
				}
			}else{
				holderView.price1.setVisibility(View.GONE);
			}
			String image_url1 = mData.get(count + 1).getLogo();
			holderView.imageViewList1.setImageURL(image_url1);
			holderView.imageViewList1.setTag(count + 1);
			holderView.imageViewList1.setOnClickListener(this);
		} catch (Exception e) {
			try {
				((View) holderView.textViewList1.getParent()).setVisibility(View.INVISIBLE);
			} catch (Exception e1) {
			}
		}
		return convertView;
	}

	/**
	 * Each row shows items 3 * position to 3 * position + 2 as square cells a third of the screen
	 * wide.
	 */
	private View getView3(int position, View convertView, ViewGroup parent) {
		HolderView3 holderView = null;
		if (convertView == null) {
			holderView = new HolderView3();
			convertView = View
					.inflate(mContext, R.layout.image_company_list_item1, null);
			holderView.imageViewList = (XImageView) convertView
					.findViewById(R.id.imageViewList);
			holderView.imageViewList1 = (XImageView) convertView
					.findViewById(R.id.imageViewList1);
			holderView.imageViewList2 = (XImageView) convertView
					.findViewById(R.id.imageViewList2);
			ViewGroup.LayoutParams lp = holderView.imageViewList.getLayoutParams();
			lp.width = StaticConstant.sWidth / 3;
			lp.height = StaticConstant.sWidth / 3;
			holderView.imageViewList.setLayoutParams(lp);
			holderView.imageViewList1.setLayoutParams(lp);
			holderView.imageViewList2.setLayoutParams(lp);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView3) convertView.getTag();
		}

		int count = position * 3;
		// The first cell needs no guard, because getCount rounds up and so 3 * position is always
		// below the list size.
		String image_url = mData.get(count).getLogo();
		holderView.imageViewList.setVisibility(View.VISIBLE);
		holderView.imageViewList.setImageURL(image_url);
		holderView.imageViewList.setTag(count);
		holderView.imageViewList.setOnClickListener(this);
		try {
			String image_url1 = mData.get(count + 1).getLogo();
			holderView.imageViewList1.setVisibility(View.VISIBLE);
			holderView.imageViewList1.setImageURL(image_url1);
			holderView.imageViewList1.setTag(count + 1);
			holderView.imageViewList1.setOnClickListener(this);
		} catch (Exception e) {
			// With 7 items, row 2 starts at item 6, so items 7 and 8 are missing and both
			// remaining cells turn invisible.
			holderView.imageViewList1.setVisibility(View.INVISIBLE);
		}
		try {
			String image_url2 = mData.get(count + 2).getLogo();
			holderView.imageViewList2.setVisibility(View.VISIBLE);
			holderView.imageViewList2.setImageURL(image_url2);
			holderView.imageViewList2.setTag(count + 2);
			holderView.imageViewList2.setOnClickListener(this);
		} catch (Exception e) {
			holderView.imageViewList2.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	private View getView0(int position, View convertView, ViewGroup parent) {
		HolderView1 holder = null;
		if (convertView == null) {
			holder = new HolderView1();
			convertView = View.inflate(mContext, R.layout.image_list_item_0,
					null);
			holder.leftImageView = (XImageView) convertView
					.findViewById(R.id.item_image);
			holder.title = (TextView) convertView.findViewById(R.id.item_title);
			holder.decribe = (TextView) convertView
					.findViewById(R.id.item_describe);
			ViewGroup.LayoutParams lp = holder.leftImageView.getLayoutParams();
			// Image height is three quarters of a quarter of the screen width; 1080 gives 202.5,
			// truncated to 202.
			lp.height = (int) ((StaticConstant.sWidth / 4f * 3f / 4f));
			holder.leftImageView.invalidate();
			convertView.setTag(holder);
		} else {
			holder = (HolderView1) convertView.getTag();
		}
		ImageListBean bean = mData.get(position);
		// "0.gif" marks an item with no image; the width is set to 0 as well so the text fills the
		// row.
		if (bean.getLogo().equals("0.gif")) {
			holder.leftImageView.getLayoutParams().width = 0;
			holder.leftImageView.setVisibility(View.GONE);
		} else {
			holder.leftImageView.setVisibility(View.VISIBLE);
			holder.leftImageView.setBackgroundURL(bean.getLogo());
			UIResize.setRelativeResizeUINew3(holder.leftImageView, 170, 130);
		}
		if (!TextUtils.isEmpty(bean.getTitle())) {
			holder.title.setText(bean.getTitle());
		} else {
			// Clears a recycled row's old title when this item has none.
			holder.title.setText(null);
		}
		// Channel 108661 hides the row arrow; other rows show it.
		convertView.findViewById(tsou.lib.R.id.arrow).setVisibility(
				HelpClass.isEqual(bean.getChid(), "108661") ? View.GONE : View.VISIBLE);
		holder.decribe.setText(bean.getDes());
		return convertView;
	}

	class HolderView10 {
		XImageView ivLogo;
		TextView tvTitle;
	}

	class HolderView11 {
		XImageView ivLogo;
		TextView tvTitle;
	}

	@Override
	public void onClick(View v) {
		// Every listener set in this adapter is given an Integer item index as tag: position for
		// getView11 and getView2, cell index for getView3 and getViewOther.
		int position = (Integer) v.getTag();
		ImageListBean bean = mData.get(position);
		Skip skip = new Skip(mContext);
		// The bean is passed in two argument places, with an empty string between the type id and
		// the bean.
		skip.skipToImageContentActivity(bean.getIid(), mType, mTypeID, "", bean, bean);
	}

	class HolderView1 {
		TextView title;
		TextView decribe;
		XImageView rightImageView, leftImageView;
	}

	class HolderView {
		public XImageView imageViewList ;
		public XImageView imageViewList1;
		public TextView textViewList;
		public TextView textViewList1;
		public TextView price;
		public TextView price1;
	}
	
	
	
	class HolderView3{
		public XImageView imageViewList;
		public XImageView imageViewList1;
		public XImageView imageViewList2;
	}
	
	class HolderView2 {
		XImageView ivLogo;
		TextView tvTitle;
		TextView tvDes;
	}
	
	/**
	 * Single-item row with a full-width image whose size is reset on every bind.
	 */
	private View getView2(int position, View convertView, ViewGroup parent) {
		HolderView2 hv = null;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.image_2_layout,
					null);
			hv = new HolderView2();
			hv.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			hv.ivLogo = (XImageView) convertView.findViewById(R.id.ivLogo);
			hv.tvDes = (TextView) convertView.findViewById(R.id.tvDes);
			// The holder is stored under the R.id.ivLogo key because the plain tag is taken by the
			// position that onClick reads.
			convertView.setTag(R.id.ivLogo, hv);
		} else
			hv = (HolderView2) convertView.getTag(R.id.ivLogo);
		ImageListBean bean = getItem(position);
		hv.tvTitle.setText(bean.getTitle());
		if (bean.getLogo().equals("0.gif"))
			hv.ivLogo.setVisibility(View.GONE);
		else {
			hv.ivLogo.setVisibility(View.VISIBLE);
			hv.ivLogo.setBackgroundURL(bean.getLogo());
		}
		hv.tvDes.setText(bean.getDes());
		convertView.setTag(position);
		convertView.setOnClickListener(this);
		// The cast expects the image's layout params to be a FrameLayout's.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) hv.ivLogo.getLayoutParams();
		lp.leftMargin=2;
		lp.rightMargin=7;
		lp.topMargin=1;
		// Width fills the screen minus the 2 and 7 pixel margins and height is three quarters of
		// that; with sWidth 1080 this is 1071 x 803.
		lp.width =StaticConstant.sWidth-lp.leftMargin-lp.rightMargin
				;
		lp.height = (int) (lp.width * (3f / 4f) );
		return convertView;
	}
	

}
