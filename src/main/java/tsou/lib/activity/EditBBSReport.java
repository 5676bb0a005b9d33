/*
 * When btn_submit is pressed, sends the trimmed text of bbs_report_cotentET to the server through
 * Async.taskFeedback. It thanks the user and closes on success, or shows the default error toast
 * otherwise.
 */
package tsou.lib.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import tsou.lib.R;
import tsou.lib.base.TsouBean;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.AsyncResult;
import tsou.lib.common.Async;
import tsou.lib.util.HelpClass;

/**
 * Feedback ("Extra": TASK_FEEDBACK): a text sent to the server.
 */
public class EditBBSReport extends TsouProtocolActivity
{
	public static final int TASK_FEEDBACK = 1;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_report);
		final EditText text = (EditText) findViewById(R.id.bbs_report_cotentET);
		findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String feedback = text.getText().toString().trim();
				// Text made only of spaces trims to empty and is refused here without any request.
				if (HelpClass.isEmpty(feedback))
				{
					mToastShow.show(getString(R.string.not_text));
					return;
				}
				new Async(mContext).taskFeedback(feedback, new Async.TaskStatusListener<AsyncResult<TsouBean>>()
				{
					@Override
					public void onResult(AsyncResult.ResultType status, AsyncResult<TsouBean> result,
							Async.LoadedFrom loadedFrom)
					{
						if (status == AsyncResult.ResultType.SUCCESS)
						{
							mToastShow.show("感谢您的反馈！");
							// The screen closes only on success, so after a failed send the typed
							// text stays for another try.
							finish();
						} else
						{
							mToastShow.show();
						}
					}
				});
			}
		});
	}
}
