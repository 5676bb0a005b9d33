/*
 * Binds NeedsBean items into needs_list_item rows, caching each row's child views in a HolderView
 * stored as the row's tag so recycled rows skip the lookups. The icon is first chosen from the
 * adapter's mType and mTypeID, then overridden by the item's chid: some chids show fixed
 * drawables, others the logo URL, and the rest hide it. Rows can alternate backgrounds by position
 * parity. The info line shows either the HTML content or the trimmed regtime, depending on the
 * chid.
 */
package tsou.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import tsou.activity.meiliqianjiang.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.NeedsBean;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouRescourse;
import tsou.lib.util.HelpClass;
import tsou.lib.util.UIResize;
import tsou.widget.XImageView;

public class NeedsAdapter extends TsouAdapter<NeedsBean> {

	// 需求分类
	protected String mNeedsType;

	public NeedsAdapter(Context context) {
		super(context);
	}

	public void setNeedsType(String needsType) {
		this.mNeedsType = needsType;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holder;
		// A new row is inflated and its views are looked up once; a recycled row gets them back
		// from its tag.
		if (convertView == null) {
			holder = new HolderView();
			convertView = View.inflate(mContext, R.layout.needs_list_item, null);
			holder.llContent = (LinearLayout) convertView.findViewById(R.id.llContent);
			holder.img = (XImageView) convertView.findViewById(R.id.imageViewList);
			holder.gallery_text = (TextView) convertView.findViewById(R.id.ItemText);
			holder.itemtext_info = (TextView) convertView.findViewById(R.id.ItemText_Info);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		// mTypeID is parsed as an index into ICON_ARRAY, so it must be a numeric string within the
		// array's range, or parseInt or the array access throws.
		if (HelpClass.isEqual(mType, TsouConfig.LISTVIEW_HAS_ICON_TYPE_ARRAY)) {
			holder.img.setVisibility(View.VISIBLE);
			holder.img.setImageResource(TsouRescourse.drawable.ICON_ARRAY[Integer
					.parseInt(mTypeID)]);
		} else {
			holder.img.setVisibility(View.GONE);
		}

		// The chid checks run after the type check and override it. Every branch sets visibility,
		// so a recycled row never keeps the last row's icon state.
		if ("89465".equals(mData.get(position).getChid())) {
			holder.img.setVisibility(View.VISIBLE);
			holder.img.setImageResource(R.drawable.gongying);
			UIResize.setLinearResizeUINew2(holder.img, 120, 120);
        }else if (HelpClass.isEqual(mData.get(position).getChid(),"95392", "95393", "95394", "95395")) {
                	holder.img.setVisibility(View.VISIBLE);
                	holder.img.setImageResource(R.drawable.tiaosaoshichang);
                	UIResize.setLinearResizeUINew2(holder.img, 120, 120);
        }else if ((!mData.get(position).getLogo().equals(""))
        			 && (!mData.get(position).getLogo().equals("0.gif"))) {
        	// This branch calls equals on getLogo(), so the logo must not be null; only an empty
        	// value or "0.gif" counts as no logo.
        	holder.img.setVisibility(View.VISIBLE);
        	holder.img.setBlogBackgroundURL(mData.get(position).getLogo());
			UIResize.setLinearResizeUINew2(holder.img, 120, 120);
		 } else {
			 holder.img.setVisibility(View.GONE);
			 // Width is zeroed as well as hidden. The showing branches call UIResize with 120 by
			 // 120 each time they show the icon.
			 holder.img.getLayoutParams().width = 0;
		}
		if (TsouConfig.LISTVIEW_HAS_DIFFERENT_BG) {
			View myView = TsouConfig.LISTVIEW_HAS_BG_INCLUDE_ICON? convertView :holder.llContent;
			// Position 0 gets the even background, 1 the odd one, 2 the even one again.
			// LISTVIEW_HAS_BG_INCLUDE_ICON picks the whole row or only the content layout.
			int drawableId = position % 2 == 0 ? TsouRescourse.drawable.LIST_VIEW_EVEN_BG : TsouRescourse.drawable.LIST_VIEW_ODD_BG;
			myView.setBackgroundResource(drawableId);
		}
		// 设置标题
		holder.gallery_text.setText(mData.get(position).getTitle());
		// On a "yyyy-MM-dd HH:mm:ss" value this keeps "yyyy-MM-dd HH:mm", dropping the seconds; a
		// shorter value is kept whole.
		String newDate = HelpClass.cut(mData.get(position).getRegtime(), 16);
		// One line and no icon, unless the row's chid asks otherwise below.
		holder.itemtext_info.setSingleLine();
		holder.itemtext_info.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		// For these two chids the info line shows the content parsed as HTML instead of the date.
		if (HelpClass.isEqual(mData.get(position).getChid(), "95433", "95434")) {
			holder.itemtext_info.setText(Html.fromHtml(getItem(position)
					.getContent()));
		} else if (HelpClass.isEqual(mData.get(position).getChid(),"95410")) {
			// Only this chid gets two lines.
			holder.itemtext_info.setSingleLine(false);
			holder.itemtext_info.setLines(2);
			holder.itemtext_info.setText(Html.fromHtml(getItem(position)
					.getContent()));
		} else if (HelpClass.isEqual(mData.get(position).getChid(),"97834")) {
			// Puts the classify30 icon left of the text and adds a prefix before the trimmed date.
			holder.itemtext_info.setCompoundDrawablesWithIntrinsicBounds(tsou.lib.R.drawable.classify30, 0, 0, 0);
			holder.itemtext_info.setText("预约时间："+newDate);
		} else {
			holder.itemtext_info.setText(newDate);
		}

		return convertView;
	}

	/**
	 * Views of one row, kept as the row's tag between binds.
	 */
	class HolderView {
		public LinearLayout llContent;
		public XImageView img;
		public TextView gallery_text;
		public TextView itemtext_info;
	}
}
