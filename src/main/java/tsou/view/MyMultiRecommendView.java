/*
 * Shows a recommendation block as a grid that is inflated from a layout when the view is built and
 * filled once a result arrives. The constructor runs initView, so the grid exists before
 * onDataAttached uses it. onDataAttached keeps at most MULTI_RECOMMEND_NUM items and binds them
 * through MyCompanyAdapter, passing result.msg as the type. The inner GridAdapter builds tiles of
 * an image with an optional caption band and opens the tapped item's content.
 */
package tsou.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import tsou.activity.meiliqianjiang.R;
import tsou.adapter.MyCompanyAdapter;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ImageListBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.util.Skip;
import tsou.lib.view.BaseView;
import tsou.widget.MyGridView;
import tsou.widget.XImageView;

@SuppressWarnings("ALL")
public class MyMultiRecommendView extends BaseView{
	/**
	 * Set only in initView and read in onDataAttached, so it holds the grid inflated into
	 * mContainer.
	 */
	private MyGridView mGridView;
	
	public MyMultiRecommendView(Context context) {
		super(context);
		initView();
	}

	@Override
	protected void initView() {
		mContainer = inflate(R.layout.multi_recommend_item, null);
    	mGridView = (MyGridView) mContainer.findViewById(R.id.gv_normal);

		mGridView.setNumColumns(TsouConfig.MULTI_RECOMMEND_GRID_NUM);
		mGridView.setHorizontalSpacing(0);
        mGridView.setVerticalSpacing(0);
        mGridView.setPadding(0, 0, 0, 0);
        // A BitmapDrawable with no bitmap draws nothing, so pressed or selected cells show no
        // highlight.
        mGridView.setSelector(new BitmapDrawable());
    }
    
    @Override
    protected void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception {
        List<? extends TsouBean> list;
        // The list is capped at MULTI_RECOMMEND_NUM: with a cap of 6, a result of 9 items keeps
        // the first 6 and a result of 4 keeps all 4. An empty result gives an empty grid. subList
        // returns a view over result.list, not a separate list.
        if (TsouConfig.MULTI_RECOMMEND_NUM <= result.list.size()) {
            list = result.list.subList(0, TsouConfig.MULTI_RECOMMEND_NUM);
        } else {
            list = result.list;
        }

        MyCompanyAdapter adapter = new MyCompanyAdapter(mContext, true);
        // The cast is unchecked, so the result's items must really be ImageListBean instances for
        // the adapter to use them.
        adapter.refresh((List<ImageListBean>) list);
        // setType returns the adapter, so the adapter is configured and attached in a single call.
        mGridView.setAdapter(adapter.setType(result.msg, ""));
    }

	public class GridAdapter<T extends TsouBean> extends TsouAdapter<T> {

		public GridAdapter(Context context, List<T> list) {
			super(context, list);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			HolderView holder;
			if (convertView == null) {
				FrameLayout fl = new FrameLayout(mContext);
				// Each tile is a quarter of the screen width tall, so sWidth 720 gives 180 px
				// rows.
				fl.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (StaticConstant.sWidth / 4F)));
				holder = new HolderView();
				holder.imageView = new XImageView(mContext);
				holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				fl.addView(holder.imageView);

				holder.tvView = new TextView(mContext);
				if (TsouConfig.METRO_HAS_TEXT_SHOW) {
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					params.gravity = Gravity.BOTTOM;
					holder.tvView.setLayoutParams(params);

					holder.tvView.setBackgroundColor(0x33000000);
					holder.tvView.setEllipsize(TextUtils.TruncateAt.END);
					holder.tvView.setGravity(Gravity.CENTER);
					holder.tvView.setTextColor(Color.WHITE);

					holder.tvView.setSingleLine();
				}else{
					// INVISIBLE keeps the caption in the frame without drawing it, so the text set
					// below still applies but is not shown.
					holder.tvView.setVisibility(View.INVISIBLE);
				}

				fl.addView(holder.tvView);
				convertView = fl;
				// The holder is stored as the tag so a recycled cell skips the view building and
				// only rebinds.
				convertView.setTag(holder);
			} else {
				holder = (HolderView) convertView.getTag();
			}

			holder.tvView.setText(getItem(position).getTitle());
			holder.imageView.setImageURL(getItem(position).getLogo());
			// A new listener is set on every bind because a recycled cell is reused for a
			// different position.
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TsouBean bean = getItem(position);
					new Skip(mContext).skipToContentActivity(mType, mTypeID, bean);
				}
			});
			return convertView;
		}


	}
	class HolderView {
		XImageView imageView;
		TextView tvView;
	}

}
