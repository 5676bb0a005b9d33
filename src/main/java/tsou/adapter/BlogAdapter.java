/*
 * Renders blog entries as list rows, picking one of two row layouts by the type id held in the
 * base adapter. getView sends type ID_1000 to a card row whose detail button opens the content
 * screen through Skip, and every other type to a row with a thumbnail, title and one-line summary.
 * Each layout keeps its child views in its own holder, stored as the row's tag, so a recycled row
 * is only rebound. Four fixed channel ids swap the logo for a bundled image and the summary for a
 * registration time.
 */
package tsou.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import tsou.activity.meiliqianjiang.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.BlogBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Skip;
import tsou.lib.util.UIResize;
import tsou.widget.TimeView;
import tsou.widget.XImageView;

public class BlogAdapter extends TsouAdapter<BlogBean> {

	public BlogAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The choice depends only on mTypeID, so every row in one adapter uses the same layout
		// while the type stays unchanged.
		return TypeConstant.ID_1000.equals(mTypeID) ? getView1000(position,convertView,parent):getViewOther(position,convertView,parent);
	}

	@SuppressLint("WrongViewCast")
	private View getView1000(int position, View convertView, final ViewGroup parent) {
		HolderView1000 holder1000 = null;
		if (convertView == null) {
			holder1000 = new HolderView1000();
			convertView = View.inflate(mContext, R.layout.blog_1000_item, null);
			holder1000.logo = (XImageView) convertView.findViewById(R.id.logo);
			holder1000.title = (TextView) convertView.findViewById(um.tsou.share.lib.R.id.title);
			// Logo height is half of six sevenths of the screen width; with sWidth 1080, 1080 * 6
			// / 7.0 = 925.7, halved to 462.9 and truncated to 462.
			holder1000.logo.getLayoutParams().height = (int) (StaticConstant.sWidth * 6 / 7.0f / 2);
			holder1000.tvDes = (TimeView) convertView.findViewById(R.id.tvDes);
			holder1000.btnDetail = (Button) convertView.findViewById(R.id.btnDetail);
			convertView.setTag(holder1000);
		} else
			holder1000 = (HolderView1000) convertView.getTag();
		// Storing the position under the R.id.logo key leaves the plain tag free, so getTag()
		// still returns the holder on reuse.
		convertView.setTag(R.id.logo, position);
		BlogBean bean = mData.get(position);
		// The button carries the bean as its tag, and the listener reads it back from the clicked
		// view, so a recycled row opens the item it currently shows.
		holder1000.btnDetail.setTag(bean);
		holder1000.btnDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TsouBean bean = (TsouBean) v.getTag();
				Skip skip = new Skip(mContext);
				// The content screen receives the adapter's mType and mTypeID along with the
				// clicked bean.
				skip.skipToContentActivity(mType, mTypeID, bean);
			}
		});
		holder1000.logo.setBlogBackgroundURL(bean.getLogo());
		holder1000.title.setText(bean.getTitle());
		return convertView;
	}
	public View getViewOther(int position, View convertView, ViewGroup parent) {
		HolderView views = null;
		if (convertView == null) {
			views = new HolderView();
			convertView = View.inflate(mContext, R.layout.blog_list_item, null);
			views.llContent = (LinearLayout) convertView.findViewById(R.id.llContent);
			views.img = (XImageView) convertView.findViewById(R.id.news_item_image);
			views.title = (TextView) convertView.findViewById(R.id.news_item_title);
			views.time = (TextView) convertView.findViewById(R.id.news_item_time);
			convertView.setTag(views);
		} else {
			views = (HolderView) convertView.getTag();
		}
		String url = getItem(position).getLogo();
		// For these channels a bundled drawable at 120 x 120 is shown whatever the logo URL is.
		if (HelpClass.isEqual(mData.get(position).getChid(),"107779","107780","107781","107782")) {
			views.img.setVisibility(View.VISIBLE);
			UIResize.setRelativeResizeUINew3(views.img, 120, 120);
			views.img.setImageResource(R.drawable.tiaosaoshichang);
		} else if (!TextUtils.isEmpty(url) && !url.equals("0.gif")) {
			views.img.setVisibility(View.VISIBLE);
			views.img.setBlogBackgroundURL(getItem(position).getLogo());
			UIResize.setRelativeResizeUINew3(views.img, 160, 120);
		} else {
			views.img.setVisibility(View.GONE);
			views.img.getLayoutParams().width = 0;
		}

		views.title.setText(getItem(position).getTitle());
		// Content is parsed as HTML, then forced onto one line and cut with an ellipsis at the
		// end.
		views.time.setText(Html.fromHtml(getItem(position).getContent()));
		views.time.setSingleLine();
		views.time.setEllipsize(TextUtils.TruncateAt.END);
		// Clears any clock icon left on a recycled row that earlier showed one of the special
		// channels.
		views.time.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		// The same four channel ids replace the content line with the first 19 characters of the
		// registration time and a clock icon.
		if (HelpClass.isEqual(mData.get(position).getChid(),"107779","107780","107781","107782")) {
			views.time.setText(HelpClass.cut(getItem(position).getRegtime(), 19));
			views.time.setCompoundDrawablesWithIntrinsicBounds(
					mContext.getResources().getDrawable(tsou.lib.R.drawable.list_time_left), null, null, null);
		}
		return convertView;
	}

	class HolderView {
		LinearLayout llContent;
		TextView title;
		TextView time;
		XImageView img;
	}

	class HolderView1000 {
		public TextView title;
		public XImageView logo;
		public TimeView tvDes;
		public Button btnDetail;
	}
}
