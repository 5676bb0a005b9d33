/*
 * Builds the settings screen and routes taps on its rows. initView wires each row to onClick, then
 * shows, hides and restyles rows according to TsouConfig flags and APP_CID. onResume fills the
 * shared StaticConstant.SETTING_ABOUT_DATA list when it is empty, using HelpListTask on the
 * TaskManager; the task posts HELP_DATA_END to mHandler, and setView then labels the first two
 * rows from that list on the UI thread. onClick works only while a connection exists, and opens
 * other activities, shares the app, starts the software update check or runs clearCache. The
 * progress dialog opened by setDataList and clearCache is closed in setView and onPostExecute.
 */
package tsou.lib.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.api.sns.UMSnsService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouBean;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.Ver_AndroidBean;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.task.Task;
import tsou.lib.task.TaskManager;
import tsou.lib.util.DataCleanManager;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Skip;
import tsou.lib.util.UpdateSoft;
import tsou.lib.util.Utils;
import tsou.share.UMShareUtil;
import tsou.zxing.MipcaActivityCapture;

public class MainSettingActivity extends TsouProtocolActivity implements
		OnClickListener {
	/**
	 * Message code whose handler case compares the installed version code and may close the
	 * progress dialog; the help-list path uses HELP_DATA_END instead.
	 */
	private final int NEWSLISTBEAN_DATA_END = 1001;
	private final int HELP_DATA_END = 1003;
	private View title_back_img;
	private TextView top_title_tv;
	private RelativeLayout personal_about_layout, personal_update_layout,
			personal_help_layout, personal_feedback_layout,
			clear_layout,
			personal_search_layout, personal_push_layout, personal_code_layout;
	private TextView About_Us, newHandHelp;
    private RelativeLayout personal_personal_layout;
	private RelativeLayout personal_bianmin_layout;
	private String httpUrl;
	private List<Ver_AndroidBean> verList = new ArrayList<Ver_AndroidBean>();
    private UMShareUtil mUmShareUtil;
	/**
	 * Created with the activity on the UI thread, so messages sent from HelpListTask's worker
	 * thread are handled where views may be changed.
	 */
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case NEWSLISTBEAN_DATA_END:
				if (verList != null) {
					int versionLocalCode = Utils.getAppVersionCode(mContext);
					int versionNewCode = 2;
					// Closes the dialog only when a nonzero local version code is below 2: local 1
					// closes it, while local 3 or 0 leaves it open.
					if(versionLocalCode != 0&&versionLocalCode < versionNewCode) {
						Utils.onfinishDialog();
					}
				} else {
					Utils.onfinishDialog();
				}
				break;
			case HELP_DATA_END:
				setView();
				break;
			default:
				break;
			}
		};
	};

	private TextView tvVersion;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_setting);
        mUmShareUtil = Utils.getUmShareUtil(this);
        initView();
	}

	/**
	 * Opens the progress dialog and queues HelpListTask; without a connection it only shows the
	 * toast and opens no dialog.
	 */
	private synchronized void setDataList() {
		if (Utils.isConnect(mContext)) {
			Utils.onCreateDialog(MainSettingActivity.this);
			 // HelpListTask reads this field when it runs, so the field is set before the task is
			 // submitted.
			 httpUrl = mServersPort.Help_List();
			TaskManager.getInstance().submit(
					new HelpListTask(Task.TASK_PRIORITY_HEIGHT));
		} else {
			mToastShow.show();
		}
	}

	private void initView() {
		title_back_img = findViewById(R.id.main_left_img);
		title_back_img.setOnClickListener(this);
		top_title_tv = (TextView) findViewById(R.id.main_title_tv);
		// Falls back to the string resource when no title was passed to the activity.
		if (HelpClass.isEmpty(mTitle)) {
			top_title_tv.setText(R.string.install);
		} else {
			top_title_tv.setText(mTitle);
		}
		personal_about_layout = (RelativeLayout) findViewById(R.id.personal_about_layout);
		personal_about_layout.setOnClickListener(this);
		personal_bianmin_layout = (RelativeLayout) findViewById(R.id.personal_bianmin_layout);
		personal_bianmin_layout.setOnClickListener(this);
		personal_search_layout = (RelativeLayout) findViewById(R.id.personal_search_layout);
		personal_search_layout.setOnClickListener(this);
		personal_code_layout = (RelativeLayout) findViewById(R.id.personal_code_layout);
		personal_code_layout.setOnClickListener(this);
		personal_push_layout = (RelativeLayout) findViewById(R.id.personal_openpush_layout);
		personal_push_layout.setOnClickListener(this);
		clear_layout = (RelativeLayout) findViewById(R.id.clear_layout);
		clear_layout.setOnClickListener(this);
		if (TsouConfig.SETTING_IS_BIAN_MIN_IN_SETTING) {
			personal_bianmin_layout.setVisibility(View.VISIBLE);
		} else {
			personal_bianmin_layout.setVisibility(View.GONE);
		}
        personal_personal_layout = (RelativeLayout) findViewById(R.id.personal_personal_layout);
        personal_personal_layout.setOnClickListener(this);
        if (TsouConfig.SETTING_IS_PERSONAL_IN_SETTING) {
            personal_personal_layout.setVisibility(View.VISIBLE);
        } else {
            personal_personal_layout.setVisibility(View.GONE);
        }
        personal_update_layout = (RelativeLayout) findViewById(R.id.personal_update_layout);
        personal_update_layout.setOnClickListener(this);
		tvVersion = (TextView) findViewById(R.id.tvVersion);
		// Stays null if the package lookup fails, in which case no version text is appended.
		String verName = null;
		try {
			verName = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (verName != null) {
			// For this APP_CID the version goes in as coloured HTML such as "V1.2"; for every
			// other ID it is plain text such as "(V1.2)".
			if (HelpClass.isEqual(TsouConfig.APP_CID, "2289")) {
				String versionHtml = "<p>" + "<font color=\"" + "#e13b20" + "\">"
						+ "V" + verName + "</p>";
				tvVersion.append(Html.fromHtml(versionHtml));
			} else {
				tvVersion.append("(V" + verName + ")");
			}
		}
		personal_help_layout = (RelativeLayout) findViewById(R.id.personal_help_layout);
		personal_help_layout.setOnClickListener(this);
		personal_feedback_layout = (RelativeLayout) findViewById(R.id.personal_feedback_layout);
		personal_feedback_layout.setOnClickListener(this);
		findViewById(R.id.temp_layout).setOnClickListener(this);
		findViewById(R.id.personal_share_layout).setOnClickListener(this);
		About_Us = (TextView) findViewById(R.id.About_Us);
		newHandHelp = (TextView) findViewById(R.id.newHandHelp);
		// For the listed IDs the search and scan-code rows are hidden and the update row gets the
		// bg_moresq_a3 background.
		if (HelpClass.isEqual(TsouConfig.APP_CID, "1447", "1472","1454","1455","1450","1453","1446")) {
			personal_update_layout
					.setBackgroundResource(R.drawable.bg_moresq_a3);
			personal_search_layout.setVisibility(View.GONE);
			personal_code_layout.setVisibility(View.GONE);
		}
		// These checks run in sequence, so a later one can undo an earlier one: with push on and
		// search off, the search row first gets bg_moresq_a2 and is then hidden.
		if (TsouConfig.SETTING_IS_PUSHOPEN_IN_SETTING) {
			personal_search_layout
					.setBackgroundResource(R.drawable.bg_moresq_a2);
			personal_push_layout.setVisibility(View.VISIBLE);
		}
		if (!TsouConfig.SETTING_IS_ABOUT_ME_IN_SETTING) {
			personal_about_layout.setVisibility(View.GONE);
			personal_help_layout.setBackgroundResource(R.drawable.bg_moresq_a1);
		}
		if (!TsouConfig.SETTING_IS_SEARCH_IN_SETTING) {
			personal_search_layout.setVisibility(View.GONE);
			personal_code_layout.setBackgroundResource(R.drawable.bg_moresq_a3);
		}
		if (!TsouConfig.SETTING_IS_SAOYISAO_IN_SETTING) {
			personal_code_layout.setVisibility(View.GONE);
			personal_update_layout
					.setBackgroundResource(R.drawable.bg_moresq_a3);
		}
		// For this ID an extra listener on code_layout opens MyQRActivity.
		if (HelpClass.isEqual(TsouConfig.APP_CID, "652")) {
			personal_search_layout
					.setBackgroundResource(R.drawable.bg_moresq_a2);
			findViewById(R.id.code_layout).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									MainSettingActivity.this, MyQRActivity.class);
							startActivity(intent);
						}
					});
		}
		// For this ID the title bar's right view turns into a search button that opens
		// SettingSearchActivity.
		if (HelpClass.isEqual(TsouConfig.APP_CID, "2633")) {
			mMainRightView.setVisibility(View.VISIBLE);
			mMainRightView
					.setBackgroundResource(R.drawable.button_title_search);
			mMainRightView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MainSettingActivity.this,
							SettingSearchActivity.class);
					startActivity(intent);
				}
			});
		}
	}
	/**
	 * The View argument is not read. An empty AppShareData.userId leads to LoadOrRegister, which
	 * is passed PersonalCenterActivity as DATA; otherwise PersonalCenterActivity opens directly.
	 */
	public void gotoPersonal(View view) {
		if (!AppShareData.userId.equals("")) {
			startActivity(new Intent(this, PersonalCenterActivity.class)
					.putExtra("ExtraHasBack", true));
		} else {
			Intent intent = new Intent(this,
					LoadOrRegister.class).putExtra("Extra",
							LoadOrRegister.TASK_SPECIAL_PERSONAL).putExtra("DATA",
									PersonalCenterActivity.class).putExtra(
											"ExtraHasBack", true);
					startActivity(intent);
		}
	}
	
	public void GotoChannelBean(View view) {
		// 如果TsouConfig.SETTING_CHANNEL_BEAN_POS为-1则默认跳到最后一个栏目
		if (TsouConfig.SETTING_CHANNEL_BEAN_POS == -1) {
			// The resolved index is written back into the static field, so it stays fixed for
			// later calls: with 5 channels, -1 becomes 4 and keeps pointing at 4 even if the list
			// later grows.
			TsouConfig.SETTING_CHANNEL_BEAN_POS = AppShareData.channelList.size() - 1;
		}
		new Skip(mContext).skipToListActivity(AppShareData.channelList
				.get(TsouConfig.SETTING_CHANNEL_BEAN_POS));
	}

	/**
	 * Every branch, including the back arrow and cache clearing, runs only while a connection
	 * exists; offline, a tap just shows the toast. Any exception thrown inside a branch is caught
	 * and dropped.
	 */
	@Override
	public void onClick(View v) {
		try {
			if (Utils.isConnect(mContext)) {
				if (v.getId() == R.id.personal_about_layout) {
					// Entry 0 of the shared list backs the about row; while the list is empty, the
					// tap does nothing.
					if (StaticConstant.SETTING_ABOUT_DATA.size() > 0) {
						if (HelpClass.isEqual(TsouConfig.APP_CID, "2342")) {
							Intent intent = new Intent(this,
									EditUserInfoActivity.class);
							intent.putExtra("ExtraTitle",
									getString(R.string.my_material));
							startActivity(intent);
						} else {
							toOtherActivity(StaticConstant.SETTING_ABOUT_DATA
									.get(0).getId(),
									StaticConstant.SETTING_ABOUT_DATA.get(0)
											.getTitle());
						}
					}
				} else if (v.getId() == R.id.personal_bianmin_layout) {
					// 如果BIAN_MIN_POS为-1则默认跳到最后一个栏目
					if (TsouConfig.BIAN_MIN_POS == -1) {
						// Same -1 rule as GotoChannelBean: the last channel's index is computed
						// once and stored in BIAN_MIN_POS.
						TsouConfig.BIAN_MIN_POS = AppShareData.channelList.size() - 1;
					}
					new Skip(mContext)
							.skipToListActivity(AppShareData.channelList
									.get(TsouConfig.BIAN_MIN_POS));

				} else if (v.getId() == R.id.personal_personal_layout) {
					if (!AppShareData.userId.equals("")) {
						startActivity(new Intent(this, PersonalCenterActivity.class)
								.putExtra("ExtraHasBack", true));
					} else {
						Intent intent = new Intent(this,
								LoadOrRegister.class).putExtra("Extra",
										LoadOrRegister.TASK_SPECIAL_PERSONAL).putExtra("DATA",
												PersonalCenterActivity.class).putExtra(
														"ExtraHasBack", true);
								startActivity(intent);
					}
				} else if (v.getId() == R.id.personal_update_layout) { // 软件升级
					updateSoftware();
				} else if (v.getId() == R.id.personal_help_layout) { // 帮助
					// Entry 1 backs the help row, so at least two entries are needed before the
					// tap opens anything.
					if (StaticConstant.SETTING_ABOUT_DATA.size() > 1) {
						toOtherActivity(StaticConstant.SETTING_ABOUT_DATA
								.get(1).getId(),
								StaticConstant.SETTING_ABOUT_DATA.get(1)
										.getTitle());
					}
				} else if (v.getId() == R.id.personal_feedback_layout) { // 反馈
					Intent intent = new Intent(this, EditBBSReport.class);
					intent.putExtra("Extra", EditBBSReport.TASK_FEEDBACK);
					startActivity(intent);
				} else if (v.getId() == R.id.main_left_img) {
					finish();
				} else if (v.getId() == R.id.personal_share_layout) {
					String indent = TsouConfig.APP_SHARE_URL_INDENT;
					String shareUrl = "";
					// A value starting with "http" is used as the full link; any other value is
					// appended to a fixed host. Either way it is wrapped in an anchor, which
					// Html.fromHtml later reduces to its visible URL text.
					if(indent.startsWith("http")){
						shareUrl = "<a href='"+indent+"'>"+indent+"</a>";
					} else {
						shareUrl = "<a href='http://app.example/"+indent+"'>http://app.example/"+indent+"</a>";
					}
					String shareText = "我正在使用“" + getString(R.string.app_name) + "”"
							+ ","
							+ "这是一款非常好的软件"
							+ "，"
							+ "推荐给你哦！"
							+ "下载地址 "
							+ Html.fromHtml(shareUrl);

					// Three share routes: the system chooser with plain text, the UMShareUtil
					// helper when DETAIL_SHARE_TYPE is 1, or UMSnsService otherwise.
					if (TsouConfig.SETTING_SHARE_IN_SYSTEM) {
						Intent softwareShare = new Intent(Intent.ACTION_SEND);
						softwareShare.setType("text/plain");
						softwareShare.putExtra(Intent.EXTRA_SUBJECT,
								getString(R.string.app_name));
						softwareShare.putExtra(Intent.EXTRA_TEXT, shareText);
						softwareShare = Intent.createChooser(softwareShare,
								"分享到");
						startActivity(softwareShare);
					} else {
						if (TsouConfig.DETAIL_SHARE_TYPE == 1) {
                            // For this ID a fixed promotional text replaces shareText; the link
                            // passed as the second argument is the same.
                            if("2538".equals(TsouConfig.APP_CID)){
                                mUmShareUtil.share("示例资讯平台为您提供最新最全面的木本油料产业信息，其中包括油用牡丹、核桃、油茶、油橄榄、文冠果、元宝枫、翘果油树、杜仲、行业热点、专家问答、实用技术、在线商城等，功能齐全,欢迎下载使用!下载地址"+Html.fromHtml(shareUrl),Html.fromHtml(shareUrl).toString());
                            }else{
                                mUmShareUtil.share(shareText,Html.fromHtml(shareUrl).toString());
                            }

						} else {
							// Unlike the other routes, this one passes the raw anchor markup
							// rather than the text produced by Html.fromHtml.
							UMSnsService.share(this, shareUrl, null);
						}
					}
				} else if (v.getId() == R.id.temp_layout) {
					Intent intent = new Intent(this, TempActivity.class);
					intent.putExtra("ExtraTitle", "招商电话");
					intent.putExtra("ExtraHasBack", true);
					intent.putExtra("ExtraHasRight", false);
					startActivity(intent);

				} else if (v.getId() == R.id.personal_search_layout) {
					Intent intent = new Intent(this, SettingSearchActivity.class);
					startActivity(intent);
				} else if (v.getId() == R.id.personal_code_layout) {
					Intent intent = new Intent(this, MipcaActivityCapture.class);
					// FLAG_ACTIVITY_CLEAR_TOP reuses an existing scanner instance in the task, and
					// finishes activities above it, instead of stacking another one.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("Extra", true);
					startActivity(intent);
				} else if (v.getId() == R.id.personal_openpush_layout) {
					Intent intent = new Intent(this, OpenPushActivity.class);
					intent.putExtra("ExtraTitle", "推送设置");
					intent.putExtra("ExtraHasBack", true);
					intent.putExtra("ExtraHasRight", false);
					startActivity(intent);
				}else if(v.getId() == R.id.clear_layout){
					clearCache();
				}
			} else {
				mToastShow.show();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Builds the page address from the service root: an id of "7" gives sPortServe() followed by
	 * "Help_Page?id=7", shown in WebViewShow under the given title.
	 */
	private void toOtherActivity(String id, String title) {
		startActivity(new Intent(this, WebViewShow.class).putExtra(
				"ExtraWebUrl",
				NetworkConstant.sPortServe() + "Help_Page?id=" + id).putExtra(
				"ExtraTitle", title));
	}

	/**
	 * Opens the progress dialog, points httpUrl at the version endpoint and starts UpdateSoft's
	 * AsyncTask with this activity.
	 */
	private void updateSoftware() {
		Utils.onCreateDialog(this);
		httpUrl = mServersPort.Ver_Android();
		UpdateSoft.UpdateSoftware updatesw = new UpdateSoft.UpdateSoftware(this);
		updatesw.execute();
	}

	/**
	 * Runs on the TaskManager's worker and reads the shared httpUrl set by setDataList just before
	 * submission.
	 */
	class HelpListTask extends Task {

		public HelpListTask(int priority) {
			super(priority);
		}

		@Override
		protected void doTask() {
			try {
				String helpListString = mProtocol.getJsonData(httpUrl);
				// An empty or "[]" response leaves the previous cached list untouched.
				if (!HelpClass.isEmpty(helpListString)
						&& !helpListString.equals("[]")) {
					Type listType = new TypeToken<ArrayList<TsouBean>>() {
					}.getType();
					Gson gson = new Gson();
					// Clearing before addAll replaces the list instead of appending to it, so a
					// repeated fetch leaves no duplicate entries.
					StaticConstant.SETTING_ABOUT_DATA.clear();
					StaticConstant.SETTING_ABOUT_DATA.addAll(gson.<List<TsouBean>>fromJson(
							helpListString, listType));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// setView closes the progress dialog whatever the answer was.
				mHandler.sendEmptyMessage(HELP_DATA_END);
			}
		}
	}

	/**
	 * The list is static, so it outlives this activity. Each resume fetches it again while it is
	 * empty; once it is filled, resumes only relabel the rows.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (StaticConstant.SETTING_ABOUT_DATA == null
				|| StaticConstant.SETTING_ABOUT_DATA.size() == 0) {
			setDataList();
		} else {
			setView();
		}
	}

	/**
	 * Only entries 0 and 1 set labels, even when the list is longer. The dialog is closed at the
	 * end even when the list is empty or null.
	 */
	private void setView() {
		if (StaticConstant.SETTING_ABOUT_DATA != null
				&& StaticConstant.SETTING_ABOUT_DATA.size() > 0) {
			for (int i = 0; i < StaticConstant.SETTING_ABOUT_DATA.size(); i++) {
				if(i == 0){
					// For this ID, row 0 reads "个人资料" for a logged-in user; otherwise the row is
					// hidden and the help row takes the bg_moresq_a1 background.
					if (HelpClass.isEqual(TsouConfig.APP_CID, "2342")) {
						if (Utils.isUserLogin()) {
							About_Us.setText("个人资料");
						} else {
							personal_about_layout.setVisibility(View.GONE);
							personal_help_layout.setBackgroundResource(R.drawable.bg_moresq_a1);
						}
					} else {
						About_Us.setText(StaticConstant.SETTING_ABOUT_DATA.get(0)
								.getTitle());
					}
				}
				else if (i == 1) {
					newHandHelp.setText(StaticConstant.SETTING_ABOUT_DATA.get(
							1).getTitle());
				}
			}
		}
		Utils.onfinishDialog();
	}
	
	//清理缓存的方法  在子线程中进行
	
	private void clearCache(){
		// onPreExecute and onPostExecute run on the UI thread and open and close the dialog; only
		// the deletion runs in the background.
		new AsyncTask<Void, Void, Void>(){
			
			@Override
			protected void onPreExecute() {
				Utils.onCreateDialog(MainSettingActivity.this);
				super.onPreExecute();
				
			}

			@Override
			protected Void doInBackground(Void... params) {
				DataCleanManager.cleanInternalCache(MainSettingActivity.this);
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				Toast.makeText(mContext, "缓存已清楚", Toast.LENGTH_SHORT).show();
				Utils.onfinishDialog();
				super.onPostExecute(result);
			}
			
		}.execute();
	}
}
