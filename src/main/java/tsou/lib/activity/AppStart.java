/*
 * Launch activity that measures the screen, starts background loads, runs the boot sequence and
 * then opens the home screen. onCreate derives scale factors, queues the help-list fetch, asks the
 * server whether push is enabled and requests the channel list. It then shows a fading splash,
 * swipeable guide pages, or goes straight home, in that order as TsouConfig allows. The push
 * answer travels through the "FIRST" preferences and a handler message to decide whether the
 * notification service starts. A separate "myfile" preference keeps the guide showing on each
 * launch until its start button is tapped.
 */
package tsou.lib.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Timer;
import java.util.TimerTask;

import luki.base.AppException;

import org.json.JSONException;
import org.json.JSONObject;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.NetworkChangeBroadcastReceiver;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.common.Async;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouRescourse;
import tsou.lib.protocol.Protocol;
import tsou.lib.task.Task;
import tsou.lib.task.TaskManager;
import tsou.lib.util.HelpClass;
import tsou.lib.util.ServersPort;
import tsou.lib.util.UIResize;
import tsou.lib.util.Utils;
import tsou.notification.TsouNotificationService;

public class AppStart extends Activity
{

    /**
     * Holds the splash, loading and guide images; it is assigned in init, so init must run before
     * flash or guide.
     */
    private ImageView logoImage;
    /**
     * Current guide page, kept within 0..count-1 by the fling handler.
     */
    private int index = 0;
    private static int guid_count;
    private GestureDetector gd;
    /**
     * Number of guide images, taken from GUARD_ARRAY when guide starts.
     */
    private int count;

    // 应用程序分辨率
    public static int screenWidth;
    /**
     * Height scale against a 960 px design, for example 1920 / 960 = 2.0.
     */
    public static int screenHeight;
    public static double scaleRate;
    /**
     * Width scale against a 640 px design, for example 1080 / 640 = 1.6875.
     */
    public static double scaleRate_W;

    //动画停留宽和高
	private int originalW = 640;
    private int originalBtnH = 790;
    /**
     * Message code that handler acts on once the push-switch request has finished.
     */
    private static int handler_push = 10;
    private boolean isopenpush;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Stored before guide runs, because guide's scale reads sWidth.
        StaticConstant.sWidth = metric.widthPixels;
        StaticConstant.sHeight = metric.heightPixels;
        getScreenMatrix();
        // The help list is fetched only while the shared static list is still empty, so later
        // launches in the same process reuse it.
        if (StaticConstant.SETTING_ABOUT_DATA == null || StaticConstant.SETTING_ABOUT_DATA.size() == 0)
        {
            TaskManager.getInstance().submit(new HelpListTask(Task.TASK_PRIORITY_HEIGHT));
        }

        // 添加检查推送是否打开 检查之后再提示有推送
        final SharedPreferences firstSP = getSharedPreferences("FIRST", MODE_PRIVATE);
        // Value from the last launch; handler reads the preference again after the server answer
        // is stored.
        isopenpush = firstSP.getBoolean("ispushopen", false);
         // 第一次打开是否允许推送 默认否 打开服务 
         if (Utils.isConnect(AppStart.this)) { 
         new AsyncTask<Void, Void, Void>() { 
         @Override 
 		protected Void doInBackground(Void... params) { 
         	
         		try{ 
        				// A null result or the text "null" is treated as push off.
        				String jsonStr= Protocol.getInstance(AppStart.this).getJsonData("Function_Json?cid="+TsouConfig.APP_CID); 
        		        if(jsonStr != null&& !jsonStr.equals("null")) 
         		{ 
        		          JSONObject json = new JSONObject(jsonStr); 		         
        			      // A missing or non-integer "openpush" throws JSONException, which is
        			      // only logged and leaves the stored flag unchanged.
        			      int openpush = json.getInt("openpush"); 
        			      Log.i("test", "openpush : " + openpush); 
        			      if(openpush == 1) 
        			      { 
        					// commit writes synchronously, so the value is stored before
        					// onPostExecute tells handler to read it.
        					firstSP.edit().putBoolean("ispushopen", true).commit(); 
        				 } 
        					else{ 
         				firstSP.edit().putBoolean("ispushopen", false).commit(); 
         			} 
         		} 
        		      else{ 
         				firstSP.edit().putBoolean("ispushopen", false).commit(); 
         		} 
         				} catch (AppException e) { 
         			e.printStackTrace(); 
         		} catch (JSONException e) { 
         			e.printStackTrace(); 
         		} 
         		return null; 
         	} 
     		@Override
			protected void onPostExecute(Void result)
     		{
     			// onPostExecute runs on the UI thread, and the message hands the decision to
     			// handler.
     			Message msg = new Message();
     			msg.what = handler_push;
     			handler.sendMessage(msg);

     		}
         	}.execute(); 
         			
					
         }

        // init must come before the boot sequence since flash and guide draw into logoImage.
        init();
        initData();
        // When channels sit on the main tab, the boot sequence waits until initData succeeds and
        // posts to mHandler.
        if(!TsouConfig.MAIN_TAB_HAS_CHANNEL){
			
			if (TsouConfig.BOOT_NEED_SPLASH)
			{
				flash();
			} else if (TsouConfig.BOOT_NEED_GUIDE){
				guide();
			} else {
				skip();
			}	
		}
        
    }
    
    
	private void initData(){
		Async task = new Async(this);
		// The result list becomes the shared channel list used elsewhere through AppShareData.
		task.taskInitChannel(null, new Async.TaskStatusListener<AsyncResult<ChannelBean>>() {
			
			@Override
			public void onResult(AsyncResult.ResultType status, AsyncResult<ChannelBean> result, Async.LoadedFrom loadedFrom) {
				if(status == AsyncResult.ResultType.SUCCESS)
				{
					AppShareData.channelList = result.list;
					if(TsouConfig.MAIN_TAB_HAS_CHANNEL){
		            	mHandler.sendEmptyMessage(0);
		            }
				}else {
					// Any non-success status calls initData again, so loading repeats until one
					// attempt succeeds.
					initData();
				}
			}
		});
	}
	
	/**
	 * Serializes ser into the app-private file named file, replacing its contents; returns true
	 * only when writing and flushing both succeeded.
	 */
	public boolean saveObject(Serializable ser, String file)
	{
		boolean isSuccess = false;
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try
		{
			fos = this.openFileOutput(file, Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(ser);
			oos.flush();
			isSuccess = true;
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			// Each close sits in its own try, so a failing or never-opened stream does not stop
			// the other from being closed.
			try
			{
				oos.close();
			} catch (Exception e)
			{
			}
			try
			{
				fos.close();
			} catch (Exception e)
			{
			}
		}
		return isSuccess;
	}
    
    
    Handler handler = new Handler()
	{
		
		public void handleMessage(Message msg)
		{
			if (msg.what == handler_push)
			{
				// Re-reads the preference because the AsyncTask has just written the server's
				// answer to it.
				isopenpush = getSharedPreferences("FIRST", MODE_PRIVATE).getBoolean("ispushopen", false);
				// When push is switched in settings, both SETTING_IS_PUSH_DEFAULT and the server
				// flag must be true; otherwise the server flag alone decides.
				if(TsouConfig.SETTING_IS_PUSHOPEN_IN_SETTING)
				{
					if(TsouConfig.SETTING_IS_PUSH_DEFAULT && isopenpush)
					{
						// The intent data is saved to "NotifyData" before the service starts with
						// the same data.
						saveObject(NetworkChangeBroadcastReceiver.sIntentData, "NotifyData");
						startService(TsouNotificationService.getPendingIntentNew(AppStart.this, NetworkChangeBroadcastReceiver.sIntentData ));
					}
				}
				else
				{		 				
					if(isopenpush)
					{
						saveObject(NetworkChangeBroadcastReceiver.sIntentData, "NotifyData");
						startService(TsouNotificationService.getPendingIntentNew(AppStart.this, NetworkChangeBroadcastReceiver.sIntentData ));
					}
				}
			}

		}
	};

    /**
     * 得到屏幕大小，并以此计算缩放比例
     */
    private void getScreenMatrix()
    {
        // 得到屏幕大小（px）
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // 640 960 比例放大
        scaleRate_W = TsouConfig.scaleRate_W = (screenWidth * 1.0) / 640.0;
        scaleRate = TsouConfig.scaleRate = (screenHeight * 1.0) / 960.0;
    }

    private void init()
    {
        // requestWindowFeature has to be called before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(tsou.lib.R.layout.loading);
        logoImage = (ImageView) findViewById(tsou.lib.R.id.logo);
    }

    /**
     * Makes the same splash, guide or skip choice as onCreate, for the case where the channel list
     * had to load first; it reacts to any message.
     */
    Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            if (TsouConfig.BOOT_NEED_SPLASH)
            {
                flash();
            } else if (TsouConfig.BOOT_NEED_GUIDE){
                guide();
            } else {
                skip();
            }
        }
    };


    private void guide()
    {
        logoImage.setImageResource(R.drawable.loading);

        final SharedPreferences pre = getSharedPreferences("myfile", MODE_PRIVATE);
        // Defaults to true and becomes false only when the start button is tapped, so the guide
        // returns on every launch until then.
        boolean isFirst = pre.getBoolean("isFirst", true);
        if (isFirst)
        {
            // 缩放比例
    		float scale = (StaticConstant.sWidth*1.0f)/originalW;

    		// 按钮的高度
    		int h = (int) (originalBtnH*scale);
            final ImageView ivStart = (ImageView) findViewById(tsou.lib.R.id.ivStart);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)ivStart.getLayoutParams();
            // Default margin; at 1080 px width this is (int)(30 × 1.6875) = 50 px.
            params.bottomMargin = (int) (30*scaleRate_W);
            UIResize.setRelativeResizeUINew3(ivStart, 325, 300);
   
            // Per-CID overrides of margin and size; only the case matching APP_CID applies, and
            // any other CID keeps the defaults above.
            if(HelpClass.isEqual(TsouConfig.APP_CID, "1736")){
            	params.bottomMargin = h/8-50;
            	UIResize.setRelativeResizeUINew3(ivStart, 325, 200);
            }
            if(HelpClass.isEqual(TsouConfig.APP_CID, "1814")){
            	params.bottomMargin = h/6;
            	UIResize.setRelativeResizeUINew3(ivStart, 325, 140);
            }
            
            if(HelpClass.isEqual(TsouConfig.APP_CID, "1636")){
            	params.bottomMargin = h/7-12;
            	UIResize.setRelativeResizeUINew3(ivStart, 310, 80);
            }
            
            if(HelpClass.isEqual(TsouConfig.APP_CID, "1648")){
            	params.bottomMargin = h/8-50;
            	UIResize.setRelativeResizeUINew3(ivStart, 310, 80);
            }
            
            if(HelpClass.isEqual(TsouConfig.APP_CID, "1682")){
            	params.bottomMargin = h/6+30;
            	UIResize.setRelativeResizeUINew3(ivStart, 350, 90);
            }
            if(HelpClass.isEqual(TsouConfig.APP_CID, "1737")){
            	params.bottomMargin = h/6;
            	UIResize.setRelativeResizeUINew3(ivStart, 300, 180);
            }
            if(HelpClass.isEqual(TsouConfig.APP_CID, "1690")){
            	// Uses the 960 px design height scaled by the width factor, for example (int)(960
            	// × 1.6875 / 6) = 270.
            	params.bottomMargin = (int)(960*scale/6);
            	UIResize.setRelativeResizeUINew3(ivStart, 325, 85);
            }
            if(HelpClass.isEqual(TsouConfig.APP_CID, "1798")){
            	params.bottomMargin = (int)(960*scale/6-30);
            	UIResize.setRelativeResizeUINew3(ivStart, 325, 150);
            }
            ivStart.setLayoutParams(params);
            // Hidden at first; the fling handler shows it only on the last page.
            ivStart.setVisibility(View.GONE);
            ivStart.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    ivStart.setVisibility(View.GONE);
                    // Storing false before skip makes later launches go straight home.
                    pre.edit().putBoolean("isFirst", false).commit();
                    skip();
                }
            });
            // GUARD_ARRAY must hold at least one image, or reading index 0 fails.
            count = TsouRescourse.drawable.GUARD_ARRAY.length;
            index = 0;
            logoImage.setImageResource(TsouRescourse.drawable.GUARD_ARRAY[index]);
            // With a single image there is nothing to swipe to, so either a tap on it acts as the
            // start button or the start button shows at once.
            if (count == 1){
            	if (HelpClass.isEqual(TsouConfig.APP_CID, "2559"))
                {
            		// 单张引导图点击即进入，不再响应滑动
            		logoImage.setOnClickListener(new View.OnClickListener()
            		{
            			public void onClick(View v)
            			{
            				ivStart.performClick();
            			}
            		});
            		// Returning here installs no gesture detector, so swipes on the lone image are
            		// ignored.
            		return;
                }
            	else
            		ivStart.setVisibility(View.VISIBLE);
            }
            GestureDetector.SimpleOnGestureListener gdListener = new GestureDetector.SimpleOnGestureListener()
            {
                // Returning true on down lets the detector receive the rest of the gesture,
                // without which onFling would never be called.
                public boolean onDown(MotionEvent e)
                {
                    return true;
                }

                public void onShowPress(MotionEvent e)
                {
                }

                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
                {
                    return false;
                }

                public void onLongPress(MotionEvent e)
                {
                }

                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
                {
                    // Positive values mean the finger moved left or up, which advances to the next
                    // page.
                    final float distance = e1.getX() - e2.getX();
                    final float distancey = e1.getY() - e2.getY();
                    
                    if (TsouConfig.BOOT_GUIDE_IS_HORIZONTAL) {
                        // Horizontal flings must move more than 10 px and vertical ones more than
                        // 20 px to turn a page.
                        if (Math.abs(distance) > 10)
                        {
                            // 左
                            if (distance > 0)
                            {
                                index++;
                                // Clamps at the last page; with count 2 and index 1, another left
                                // fling gives 2, which is reset to 1.
                                index = (index < count) ? index : count - 1;
                            }
                            // 右
                            else
                            {
                                index--;
                                index = (index >= 0) ? index : 0;
                            }

                            logoImage.setImageResource(TsouRescourse.drawable.GUARD_ARRAY[index]);
                            // The start button is visible only on the last page, so the user must
                            // reach the end before leaving the guide.
                            if (index==count-1){
                            	ivStart.setVisibility(View.VISIBLE);
                            }
                            else
                            	ivStart.setVisibility(View.GONE);
                        }
                    } else {
                        if (Math.abs(distancey) > 20)
                        {
                            if (distancey > 0)
                            {
                                index++;
                                index = index < count ? index : count - 1;
                            }
                            else
                            {
                                index--;
                                index = (index >= 0) ? index : 0;
                            }
                            logoImage.setImageResource(TsouRescourse.drawable.GUARD_ARRAY[index]);
                            if (index == count - 1)
                            {
                                ivStart.setVisibility(View.VISIBLE);
                            } else
                                ivStart.setVisibility(View.GONE);
                        }
                    }
                    return true;
                }
            };
            gd = new GestureDetector(this, gdListener);
            logoImage.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    // Every touch on the image goes to the detector, which returns the listener's
                    // answers.
                    return gd.onTouchEvent(event);
                }
            });

        } else
        {
            skip();
        }
    }


    private void flash()
    {
        // Shows the loading image first; the single-splash branch fades it in, and the
        // multi-splash branch replaces it.
        logoImage.setImageResource(R.drawable.loading);
        Animation.AnimationListener listener = new Animation.AnimationListener()
        {

            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // When the fade ends, the boot sequence continues to the guide or straight home.
                if (TsouConfig.BOOT_NEED_GUIDE)
                {
                    guide();
                } else
                    skip();
            }
        };
        // Multi-splash plays a frame animation and waits BOOT_SPLASH_TIME × BOOT_SPLASH_MULTI_NUM
        // ms before messaging handler.
        if(TsouConfig.BOOT_HAS_MULTI_SPLASH)
        {
            logoImage.setImageResource(R.drawable.loding_multi);
            // The 500 ms delay lets the view attach its drawable before the animation is started.
            logoImage.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // The cast requires loding_multi to be an animation-list drawable; any other
                    // drawable type throws here.
                    AnimationDrawable aDrawable = (AnimationDrawable)logoImage.getDrawable();
                    aDrawable.start();
                    Timer timer = new Timer();
                    TimerTask tt = new TimerTask()
                    {
                        @Override
                        public void run()
                        {
                            handler.sendEmptyMessage(1);
                        }
                    };
                    timer.schedule(tt,TsouConfig.BOOT_SPLASH_TIME*TsouConfig.BOOT_SPLASH_MULTI_NUM);
                }
            },500);
        } else {
            // Fades from 10% to full opacity over BOOT_SPLASH_TIME ms, 2000 ms with AppConfig's
            // values.
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
            alphaAnimation.setDuration(TsouConfig.BOOT_SPLASH_TIME);
            logoImage.startAnimation(alphaAnimation);
            alphaAnimation.setAnimationListener(listener);
        }
    }

    protected void skip()
    {
        // The destination depends only on HOME_HAS_BOTTOM_TAB; both destinations get
        // ExtraTitleBarAble set to false.
        if (TsouConfig.HOME_HAS_BOTTOM_TAB)
        {
            this.startActivity(new Intent(this, MainTabhostActivity.class).putExtra(
                    "ExtraTitleBarAble", false));
        } else
        {
            this.startActivity(new Intent(this, MainHomeActivity.class).putExtra("ExtraTitleBarAble",
                    false));
        }
        // Finishing removes the launch screen, so Back from home does not return to the splash or
        // guide.
        end();
    }

    private void end()
    {
        this.finish();
    }

    //获取帮助列表数据
    class HelpListTask extends Task
    {

        public HelpListTask(int priority)
        {
            super(priority);
        }

        /**
         * Replaces the shared help list only when the response is non-empty and not "[]"; any
         * exception is logged and leaves the list as it was.
         */
        protected void doTask()
        {
            try
            {
                String helpListString = Protocol.getInstance(AppStart.this).getJsonData(
                        ServersPort.getInstance().Help_List());
                if (!HelpClass.isEmpty(helpListString) && !helpListString.equals("[]"))
                {
                    Type listType = new TypeToken<ArrayList<TsouBean>>()
                    {
                    }.getType();
                    Gson gson = new Gson();
                    StaticConstant.SETTING_ABOUT_DATA.clear();
                    StaticConstant.SETTING_ABOUT_DATA.addAll((Collection<TsouBean>) gson.fromJson(
                            helpListString, listType));
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
