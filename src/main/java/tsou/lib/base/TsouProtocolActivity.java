package tsou.lib.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.HelpClass;
import tsou.lib.util.ServersPort;
import tsou.lib.util.ToastShow;

/**
 * A screen under a title bar (main_left_img goes back, main_title_tv shows the title, and
 * main_right_btn is the right button), titled by the "ExtraTitle" extra or else by its label.
 */
public abstract class TsouProtocolActivity extends Activity
{
	protected Context mContext;
	protected String mTitle;
	protected ServersPort mServersPort;
	protected Protocol mProtocol;
	protected ToastShow mToastShow;
	protected View mMainRightView;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Subclasses call super.onCreate first, so these fields are ready before their own setup.
		mContext = this;
		// Read here, before any setContentView, because the title is set there.
		mTitle = getIntent().getStringExtra("ExtraTitle");
		mServersPort = ServersPort.getInstance();
		mProtocol = Protocol.getInstance(this);
		mToastShow = new ToastShow(this);
	}

	@Override
	public void setContentView(int layoutResID)
	{
		super.setContentView(layoutResID);
		// Null when the layout has no right button.
		mMainRightView = findViewById(R.id.main_right_btn);
		View back = findViewById(R.id.main_left_img);
		// Each part of the title bar is optional and skipped when the layout lacks it.
		if (back != null)
		{
			back.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					finish();
				}
			});
		}
		TextView title = (TextView) findViewById(R.id.main_title_tv);
		if (title != null)
		{
			// A missing or empty extra falls back to the activity's label.
			title.setText(HelpClass.isEmpty(mTitle) ? getTitle() : mTitle);
		}
	}

	/** The title bar with content filling the screen below it. */
	protected void setContentBelowTitle(View content)
	{
		// main_title must hold a ViewGroup with the id main. The content is added after the bar.
		setContentView(R.layout.main_title);
		((ViewGroup) findViewById(R.id.main)).addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/** A plain screen under the title bar that only says note. */
	protected void showNote(String note)
	{
		TextView text = new TextView(this);
		// Padding is in pixels, not dp.
		text.setPadding(32, 32, 32, 32);
		text.setText(note);
		setContentBelowTitle(text);
	}
}
