/*
 * Logs a user in from a name and password. login checks that both are filled, asks
 * Async.taskLogin, and takes the first item of the answer as the user. loggedIn stores that user's
 * id and title in AppShareData and updates StaticConstant.currentUser's text when it is set. It
 * then starts the screen the "Extra" task asks for, returns RESULT_OK and closes.
 */
package tsou.lib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouBean;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.AsyncResult;
import tsou.lib.common.Async;
import tsou.lib.config.StaticConstant;
import tsou.lib.util.HelpClass;

/**
 * The login form. After a login it goes on by its task ("Extra"): TASK_SPECIAL_PERSONAL opens the
 * "DATA" screen, or the personal centre; TASK_COLLECT opens the collections; TASK_FINISH returns.
 */
public class LoadOrRegister extends TsouProtocolActivity
{
	public static final int TASK_SPECIAL_PERSONAL = 1;
	public static final int TASK_COLLECT = 2;
	/**
	 * Also the default when no "Extra" is given: it starts nothing and only returns.
	 */
	public static final int TASK_FINISH = 3;

	private EditText mName, mPassword;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loadorregister);
		mName = (EditText) findViewById(R.id.load_userName_edit);
		mPassword = (EditText) findViewById(R.id.load_userPw_edit);
		findViewById(R.id.userload_login).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				login();
			}
		});
	}

	private void login()
	{
		String name = mName.getText().toString().trim();
		// Not trimmed, unlike the name, so spaces in a password are sent as typed.
		String password = mPassword.getText().toString();
		if (HelpClass.isEmpty(name) || HelpClass.isEmpty(password))
		{
			mToastShow.show(getString(R.string.promptUsername));
			return;
		}
		new Async(this).taskLogin(name, password, new Async.TaskStatusListener<AsyncResult<TsouBean>>()
		{
			@Override
			public void onResult(AsyncResult.ResultType status, AsyncResult<TsouBean> result, Async.LoadedFrom loadedFrom)
			{
				if (status != AsyncResult.ResultType.SUCCESS)
				{
					mToastShow.show();
				} else if (result.list.isEmpty())
				{
					mToastShow.show(getString(R.string.promptLoginState));
				} else
				{
					loggedIn(result.list.get(0));
				}
			}
		});
	}

	private void loggedIn(TsouBean user)
	{
		AppShareData.userId = user.getId();
		AppShareData.userName = user.getTitle();
		if (StaticConstant.currentUser != null)
		{
			StaticConstant.currentUser.setText(user.getTitle());
		}
		switch (getIntent().getIntExtra("Extra", TASK_FINISH))
		{
		case TASK_SPECIAL_PERSONAL:
			// "DATA" holds a Class to open; when it is absent the personal centre opens instead,
			// and either screen gets "ExtraHasBack".
			Class<?> next = (Class<?>) getIntent().getSerializableExtra("DATA");
			startActivity(new Intent(this, next != null ? next : PersonalCenterActivity.class).putExtra("ExtraHasBack",
					true));
			break;
		case TASK_COLLECT:
			startActivity(new Intent(this, MainCollectionActivity.class).putExtra("ExtraTitle",
					getString(R.string.collection_title)).putExtra("ExtraHasBack", true));
			break;
		}
		// Set after every task, so the screen that opened this form learns of the login even when
		// another screen was started.
		setResult(RESULT_OK);
		finish();
	}
}
