/*
 * Builds the home screen's title bar from its layout, gives the search button a fixed size, and
 * makes that button open the search screen. It uses none of the attached data. It also reports
 * whether a user id is stored in the shared app data.
 */
package tsou.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import tsou.activity.meiliqianjiang.R;
import tsou.lib.activity.MainSearchActivity;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.util.UIResize;
import tsou.lib.view.BaseView;

public class MainHomeTitleView extends BaseView {

	public MainHomeTitleView(Context context) {
		super(context);
	}
	
	protected void initView(){
		mContainer = inflate(R.layout.main_home_title, null);
		
		UIResize.setRelativeResizeUINew3(mContainer.findViewById(R.id.btn_search),50,50);
		mContainer.findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sends true under "ExtraHasBack" in the intent that opens the search screen.
				startActivity(new Intent(mContext,MainSearchActivity.class).putExtra("ExtraHasBack", true));
			}
		});
	}
	
	// True when a user id is set
	public boolean isUserLogin() {
		return !AppShareData.userId.equals("");
	}
	
	/**
	 * Left empty, so any result passed to this view is ignored.
	 */
	@Override
	protected void onDataAttached(AsyncResult<? extends TsouBean> m)
			throws Exception {
		
	}
	
}
