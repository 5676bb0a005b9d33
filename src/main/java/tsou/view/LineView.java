package tsou.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import tsou.activity.meiliqianjiang.R;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.util.UIResize;
import tsou.lib.view.BaseView;
import tsou.widget.XImageView;

/**
 * Home block that shows up to four channels from the attached result, each bound to an XImageView
 * in the inflated layout.
 */
public class LineView extends BaseView{
	public LineView(Context context){
		super(context);
	}
	
	protected void initView(){
		mContainer = inflate(R.layout.line_item2, null);
		UIResize.setRelativeResizeUINew3(mContainer.findViewById(R.id.bg),640, 310);
		
	}
	protected void onDataAttached(AsyncResult<? extends TsouBean> m) throws Exception{
		ChannelList = sArray(m.list);
		// Caps the bound channels at four; fewer channels leave the remaining XImageViews unbound.
		list = ChannelList.subList(0, Math.min(4, ChannelList.size()));
		j = 0;
		initChildView((ViewGroup) mContainer);
		
	}
	
	List<ChannelBean> list,ChannelList;
	/**
	 * Counter shared across recursive calls so channels are assigned in tree order; each data
	 * attach starts it again, and XImageViews past the channels keep none.
	 */
	int j = 0;
	
	// Walks the view tree and binds the channels, in order, to the XImageViews found
	private void initChildView(ViewGroup vg){
		if(vg!=null){
			for(int i = 0;i<vg.getChildCount();i++){
				View cv = vg.getChildAt(i);
				if(cv instanceof XImageView){
					if(j<list.size()){
						cv.setTag(list.get(j));
						cv.setOnClickListener(this);
						UIResize.setLinearResizeUINew3(cv,160,237);
						j++;
					}else{
						cv.setTag(null);
					}
				}else if(cv instanceof ViewGroup){
					// Recurses into nested groups so XImageViews at any depth receive channels.
					initChildView((ViewGroup) cv);
				}
			}
		}
	}
}
