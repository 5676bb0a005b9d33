/*
 * Fills the UserDefined tiles of the metro layout with news items. onDataAttached stores the
 * result list and walks the inflated views depth first, giving each tile the title, image and
 * click target of the next unused item. The counter p is shared by every tile and call, so items
 * are handed out in traversal order.
 */
package tsou.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import tsou.activity.meiliqianjiang.R;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.NewsListBean;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.Skip;
import tsou.lib.util.UIResize;
import tsou.lib.view.BaseView;
import tsou.widget.XImageView;

public class MyMetroView extends BaseView{
	private ViewGroup mMetroContainer;
	private List<NewsListBean> channelBean;
	/**
	 * Index of the next item to assign. It only grows, so a second onDataAttached continues from
	 * where the first stopped.
	 */
	int p = 0;
	public MyMetroView(Context context) {
		super(context);
	}
	
	@Override
	protected void onInitData(Bundle data) {
		super.onInitData(data);
	}
	
	@Override
	protected void initView() {
		mContainer = inflate(R.layout.metro, null);
		mContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	@Override
	protected void onDataAttached(AsyncResult<? extends TsouBean> result)
			throws Exception {
		channelBean = (List<NewsListBean>) result.list;
		traverseView((ViewGroup) mContainer);
	}
	
	/**
	 * UserDefined tiles are handled and not descended into; other view groups are searched
	 * recursively in child order.
	 */
	private void traverseView(ViewGroup vg) {
		for (int i = 0; i < vg.getChildCount(); i++) {
			if (vg.getChildAt(i) instanceof UserDefined) {
				UserDefined grandChild = (UserDefined) vg.getChildAt(i);
				// Tags the tile with the index it is about to take, before initChildView advances
				// p.
				grandChild.setTag(p);
				initChildView(grandChild);
				
			} else if (vg.getChildAt(i) instanceof ViewGroup) {
				traverseView((ViewGroup) vg.getChildAt(i));
			}
		}
		
	}	
	
	private void initChildView(final UserDefined grandChild) {
		grandChild.setBackgroundColor(Color.TRANSPARENT);
		XImageView iv = (XImageView) grandChild.findViewById(R.id.user_defined_iv);
		TextView tv = (TextView) grandChild.findViewById(R.id.user_defined_tv);

        // Example: with 4 items and 6 tiles, tiles 0 to 3 are filled and tiles 4 and 5 keep only
        // the transparent background.
        if(p < channelBean.size()){
            final NewsListBean bean = channelBean.get(p);
            tv.setText(bean.getTitle());
            iv.setImageURL(bean.getLogo(), true);
            UIResize.setRelativeResizeUINew3(iv, 254, 204);
            iv.setBackgroundColor(Color.TRANSPARENT);
            grandChild.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new Skip(mContext).skipToNewsContentActivity(bean.getIid(), 
							TypeConstant.NEWS, TypeConstant.ID_0,
							"", bean);
				}
			});
            iv.setTag(bean);
            tv.setTag(bean);
            p++;	
        }
	}

}
