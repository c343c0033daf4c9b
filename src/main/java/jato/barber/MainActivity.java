/*
 * Runs the clipper screen. Touches on View_empty are split by a horizontal boundary, baseY. A
 * press below it plays music1 and a press at or above it plays music2; either press starts a
 * repeating vibration and shows the View_light lamp. Lifting the finger stops all three. On a
 * first launch the same touches walk a four-step tutorial of overlay images, kept in int fields
 * that only the touch listener and the help menu change. onCreate loads the saved choices, and
 * onWindowFocusChanged measures the boundary afterwards. The menu, the more button and a double
 * back press leave the screen.
 */
package jato.barber;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bodong.dianjinweb.DianJinPlatform;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.update.UmengUpdateAgent;

import jato.barber.core.MGR;

public class MainActivity extends Activity {
	/**
	 * Time of the last back press that showed the exit toast. A second press within 2000 ms of it
	 * exits.
	 */
	private long exitTime=0;//退出

	//音乐
	private static MediaPlayer music1;
	private static MediaPlayer music2;
	/**
	 * When false, the players are never created, and every start, stop and reset call below checks
	 * this first.
	 */
	private static Boolean ismusic_key = true;
	/**
	 * Index 0 feeds music1, played below the boundary; index 1 feeds music2, played at or above
	 * it.
	 */
	private static final int[] musicId = {R.raw.star, R.raw.cut};

	private ImageView more = null;
	private ImageView View_light = null;
	private ImageView View_light1 = null;
	private ImageView View_light2 = null;
	private ImageView View_light_empty = null;
	private ImageView Barber1=null;
	private ImageView Barber2=null;
	private ImageView Barber3=null;
	private ImageView Barber5=null;
	private ImageView View_empty_down = null;
	private ImageView View_empty = null;
	private ImageView View_step1=null;
	private ImageView View_step2=null;
	private ImageView View_step3=null;
	private LinearLayout LLayout_step4=null;

	private Vibrator vb=null;

	/** 友盟 socialSDK中的Controller类，该类担负整个SDK的对外接口功能  */
	private  UMSocialService mController = null;
	
	//屏幕范围
	int baseY=0;
	/**
	 * baseY is the boundary in View_empty's own y coordinates. For example, if View_empty_down is
	 * 800 px below View_empty's top, baseY is 800, and a touch at y=850 counts as below.
	 */
	int pointY=0;
	int key_MOVE=0;//上下上控制使用
	/**
	 * Tutorial progress: 0 means steps 1–2, 1 means step 3, and 2 means step 4 or the tutorial is
	 * done.
	 */
	int first_MOVE=0;//步骤过关——第一次按下分界区域
	/**
	 * Set when a press starts at or above the boundary while step 1 shows. It blocks the step 2 to
	 * step 3 advance until the finger lifts.
	 */
	int hold1=0;//按着步骤1过渡到2
	/**
	 * During step 4, crossing below sets this to 1 and crossing above sets it to 0, so it records
	 * the side of the last crossing.
	 */
	int hold4_uplift=0;//按着步骤4，抬起过渡到1
	/**
	 * During step 4, set to 1 by a press that starts below the boundary and to 0 by one that
	 * starts at or above it.
	 */
	int hold4_press=0;//按着步骤4，按下过渡到1
	/**
	 * 1 once the tutorial is finished or skipped; moves then only swap the sounds.
	 */
	int Doit=0;//设置后是否只有按住功能
	/**
	 * Side of the last move event: 1 is above, 0 is below. It starts at 0, so a first move below
	 * does nothing, and each swap runs only when the side flips.
	 */
	int change=0;//限制播放一次控制

	//保存
	SharedPreferences sp;
	boolean isFirst;

	//角色类型
	int TYPE=1;


	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		
		//用户吐槽
		FeedbackAgent agent = new FeedbackAgent(MainActivity.this);
		agent.sync();
		
		//友盟更新		
		UmengUpdateAgent.update(this);

		//升级提示不限于wifi
		UmengUpdateAgent.setUpdateOnlyWifi(false);

		MGR adsManager = MGR.getInstance(this,"YOUR_APP_ID","YOUR_APP_CHANNEL");
		adsManager.getMessage();
		
		
		//首先初始化广告平台
		DianJinPlatform.initialize(this, 0, "YOUR_DIANJIN_APP_KEY", 1012);
		
		//保存
		sp=getSharedPreferences("jato.barber_preferences",MODE_PRIVATE); 
		if(sp.getInt("xuanfu",0)==1)
			DianJinPlatform.showFloatView(this);//显示浮动广告条栏
		else
			DianJinPlatform.hideFloatView(this);//隐藏浮动广告条
		
		
		// Read before "first" is overwritten below, so this launch still sees true and only later
		// launches see false.
		isFirst=sp.getBoolean("first", true);//第一次使用
		ismusic_key=sp.getBoolean("music_key", true);//音乐
		TYPE=sp.getInt("TYPE",1);//角色图片

		//保存后台结束控制
        SharedPreferences.Editor editor=sp.edit(); 
        editor.putBoolean("first", false);//不是第一次使用
        // onResume ends the process when this value is 0, so each launch stores 1 first.
        editor.putInt("finish", 1);//0则杀掉
        editor.commit();  
		
		//音乐初始化
		
		System.out.println("ismusic_key:"+ismusic_key);
		if(ismusic_key)//设置开关
			initMusic();
		

		//设置音量
		setVolumeControlStream(AudioManager.STREAM_MUSIC); 
		
		mController = UMServiceFactory.getUMSocialService("com.umeng.login",RequestType.SOCIAL);
		// 设置分享的内容
		mController.setShareContent("Android手机给你剃个头，快快拿起《恶搞推子》去整小伙伴吧！百度搜“恶搞推子”下载，或点击网址：http://www.nduoa.com/apk/detail/668300");
		
		// The touch listener lights View_light, which this call selects. Type 6 instead opens
		// SexActivity and finishes this screen.
		type(TYPE);//角色图片
		
		more = (ImageView) findViewById(R.id.main_more);
		View_empty_down=(ImageView) findViewById(R.id.view_empty_down);
		View_empty=(ImageView) findViewById(R.id.view_empty);
		
		//提示讲解
		View_step1=(ImageView) findViewById(R.id.view_step1);
		View_step2=(ImageView) findViewById(R.id.view_step2);
		View_step3=(ImageView) findViewById(R.id.view_step3);
		LLayout_step4=(LinearLayout) findViewById(R.id.view_step4);

		
		OnTouchListener TouchListener=new OnTouchListener();
		//上下滑动监听
		View_empty.setOnTouchListener(TouchListener);
		BtnOnClickListener ClickListener = new BtnOnClickListener();
		more.setOnClickListener(ClickListener);

		//初始化
		if(!isFirst){
			View_step1.setVisibility(View.GONE);
			more.setVisibility(View.VISIBLE);
			first_MOVE=2;
			Doit=1;
		}
		
		//震动器
		vb = (Vibrator) getApplication().getSystemService(Service.VIBRATOR_SERVICE);

	}

	
	/**
	 * 角色类型选择
	 */
	public void type(int Type){
		
		View_light1 = (ImageView) findViewById(R.id.view_light_1);
		View_light2 = (ImageView) findViewById(R.id.view_light_2);
		View_light_empty = (ImageView) findViewById(R.id.view_light_empty);
		
		Barber1=(ImageView) findViewById(R.id.view_barber_1);
		Barber2=(ImageView) findViewById(R.id.view_barber_2);
		Barber3=(ImageView) findViewById(R.id.view_barber_3);
		Barber5=(ImageView) findViewById(R.id.view_barber_5);
		
		if(Type==1){
			Barber1.setVisibility(View.VISIBLE);
			Barber2.setVisibility(View.GONE);
			Barber3.setVisibility(View.GONE);
			Barber5.setVisibility(View.GONE);
			
			View_light=View_light1;
			
			
		}else if(Type==2){
			Barber2.setVisibility(View.VISIBLE);
			Barber1.setVisibility(View.GONE);
			Barber3.setVisibility(View.GONE);
			Barber5.setVisibility(View.GONE);
			
			View_light=View_light2;
			
			
		}else if(Type==3){
			Barber3.setVisibility(View.VISIBLE);
			Barber1.setVisibility(View.GONE);
			Barber2.setVisibility(View.GONE);
			Barber5.setVisibility(View.GONE);
			
			View_light=View_light_empty;
			
			
		}else if(Type==5){
			Barber5.setVisibility(View.VISIBLE);
			Barber1.setVisibility(View.GONE);
			Barber2.setVisibility(View.GONE);
			Barber3.setVisibility(View.GONE);
			
			View_light=View_light_empty;
			
	//国民女神
		}else if(Type==6){
			// The other screen takes over and this one closes, so no lamp or barber image is
			// chosen here.
			Intent intent = new Intent();
			intent.setClass(this,SexActivity.class);
			startActivity(intent);
			finish();
		}
		
	}
	
	
	
	/**
	 * 动画音乐初始化
	 */
	public void initMusic(){
			
			// MediaPlayer.create returns a player that is ready to start.
			music1 = MediaPlayer.create(this, musicId[0]);
			music2 = MediaPlayer.create(this, musicId[1]);
			music1.setLooping(true);//设置为循环模式
			music2.setLooping(true);//设置为循环模式
	}
	
	
	/**
	 * 释放音乐
	 */
	public void reset(){
		// A stopped MediaPlayer cannot start again without being prepared. Releasing both and
		// building new ones keeps the next start working. Callers reach here only when ismusic_key
		// is true, so both players exist.
		music1.release();
		music2.release();
		initMusic();
		}
	

	
	/**
	 * 获取中间界限值
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// getLocationOnScreen fills x at index 0 and y at index 1.
		int[] location = new int[2];
		View_empty_down.getLocationOnScreen(location);
		int[] origin = new int[2];
		View_empty.getLocationOnScreen(origin);
		// This is re-read on every focus change, so it follows the laid-out position. It stays 0
		// until the first focus change, and again after help resets it. It is measured from the top
		// of View_empty, as the touches' getY() is.
		baseY=location[1]-origin[1];
		System.out.println("Yy:"+baseY);
	}

	
	/**
	 * 归位
	 */
	public boolean onOptionsItemSelected(MenuItem item){
		Intent intent = new Intent();
		// Restarts the tutorial from step 1 with every touch state cleared.
		if(item.getItemId() == R.id.help){
			View_step1.setVisibility(View.VISIBLE);
			View_step2.setVisibility(View.GONE);
			View_step3.setVisibility(View.GONE);
			LLayout_step4.setVisibility(View.GONE);
			more.setVisibility(View.GONE);
			baseY=0;
			pointY=0;
			key_MOVE=0;
			first_MOVE=0;
			hold1=0;
			hold4_uplift=0;
			hold4_press=0;
			Doit=0;
			change=0;
			first_MOVE=0;
		}else if(item.getItemId() == R.id.settings){		
			intent.setClass(this, SetActivity.class);
			startActivity(intent);
			finish();
		}
		return true;
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	//支持新手统计
	public void onResume(){
		super.onResume();	
//有后台结束则退出
		MobclickAgent.onResume(this);
		if(sp.getInt("finish",1)==0){
			finish();
			   System.exit(0);
		}
	}
	
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
}
 

	protected void onDestroy()
	{
		super.onDestroy();
		// The players are static and made with this screen, so they go with it.
		if(music1!=null){
			music1.release();
			music2.release();
		}
	} 
	
// 退出确认
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean Close=false;
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			// The first press, or one more than 2 s after the last toast, only warns and restarts
			// the window.
			if((System.currentTimeMillis()-exitTime)>2000)	{
			Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			exitTime=System.currentTimeMillis();
			}
			else
			{	finish();
				DianJinPlatform.destory(this);
				 System.exit(0);
			}
			Close=true;
		}	
		else
		{	Close=super.onKeyDown(keyCode, event);}		
		return Close;
	}
	

	/*onClick*/
	class BtnOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch(v.getId()){
				case R.id.main_more:
						intent.setClass(MainActivity.this, SetActivity.class);
						startActivity(intent);
						finish();
					break;
				default:
					Toast.makeText(MainActivity.this,"ERROR", Toast.LENGTH_LONG).show();
					break;
			}// end switch
		}// end onClick
		
	}// end OnClickListener

	
	
	
	/*onTouch**位置监听*/	 
	class OnTouchListener implements  View.OnTouchListener{
		public boolean onTouch(View v, MotionEvent event){
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			System.out.println("DOWN");
			pointY=(int) event.getY(); 	
				// Below the boundary: sound 1, vibration and lamp. At step 1 this press moves the
				// tutorial to step 2.
				if(pointY>baseY){//下
					if(ismusic_key)
					music1.start();//开始播；  
			        
			        // Repeat index 1 loops the pattern from its second entry until vb.cancel() on
			        // lift.
			        vb.vibrate(new long[]{0, 50000, 0, 500000, 0, 50000, 0, 50000, 0, 500000, 0, 50000}, 1);
			        /*device震动event.
					 * @param pattern dictates the vibrator pattern to use
					 * pattern[0]:时间延迟    pattern[1]:时间长度
					 * @param repeat if >= 0 this is an index into pattern for the start of the
					 * 大于等于0循环播放   小于0只播放一次
					 */
			        

						View_light.setVisibility(View.VISIBLE);
						if(View_step1.getVisibility()==View.VISIBLE){//第一步骤_按下方式
							View_step1.setVisibility(View.GONE);
							View_step2.setVisibility(View.VISIBLE);
						}else{
							if(LLayout_step4.getVisibility()==View.VISIBLE)//第四步骤
									hold4_press=1;
						}
						
				  }//end if
				else if(pointY<=baseY){
					if(View_step1.getVisibility()==View.VISIBLE){//第一步骤_过度拦截
							hold1=1;
					}else{
						if(ismusic_key)
						music2.start();
						vb.vibrate(new long[]{0, 50000, 0, 500000, 0, 50000, 0, 50000, 0, 500000, 0, 50000}, 1);

					View_light.setVisibility(View.VISIBLE);
					}
					
					if(LLayout_step4.getVisibility()==View.VISIBLE)//第四步骤
							hold4_press=0;
				}
			
			}//end if
			
		  else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
			  
			System.out.println("UP");
			System.out.println(v.getId());
			if(v.getId()==R.id.view_light_1){
				System.out.println("对");
			}
			pointY=(int) event.getY(); 	
			vb.cancel();
			
			// Stopped players are rebuilt at once, so the next press can start them.
			if(ismusic_key){
	        music1.stop();
	        music2.stop();
			reset();//释放
			}
			
			View_light.setVisibility(View.GONE);
			
			hold1=0;
			//过渡播放判断第一步骤和第四步骤返回第一步骤
			if(first_MOVE==0){
				View_step2.setVisibility(View.GONE);
				View_step1.setVisibility(View.VISIBLE);
			}
			else if(first_MOVE==1){
				View_step3.setVisibility(View.GONE);
				LLayout_step4.setVisibility(View.VISIBLE);
				first_MOVE=2;
			}else if(hold4_press==1&&hold4_uplift==1){
				LLayout_step4.setVisibility(View.GONE);
				View_step1.setVisibility(View.VISIBLE);
				first_MOVE=0;
			}
			else if(hold4_press==0&&hold4_uplift==0){
				LLayout_step4.setVisibility(View.GONE);
				more.setVisibility(View.VISIBLE);
				Doit=1;
			}

			System.out.println("hold4_press:"+hold4_press+"  hold4_uplift:"+hold4_uplift);
			
		  } else if(event.getAction() == MotionEvent.ACTION_MOVE){
			  
			
			pointY=(int) event.getY(); 	
			System.out.println("pointY："+pointY);
			if(pointY>baseY){//下
				// Crossing downward: swaps to sound 1. During the tutorial it steps back from step
				// 3 to step 2 and marks hold4_uplift.
				if(change==1){
				if(Doit==1)//设置后则无动画衔接
				{
					if(ismusic_key){
					music2.stop();
					reset();
					music1.start();
					}
					
				}else{
					if(first_MOVE==1){//第三步骤过渡到第二
						if(ismusic_key){
							music2.stop();
							reset();
							music1.start();
						}
							View_step3.setVisibility(View.GONE);
							View_step2.setVisibility(View.VISIBLE);
							
							first_MOVE=0;
						}
					hold4_uplift=1;
				}
			}
				change=0;
		  }//end if
			else if(pointY<=baseY){//上
				// Crossing upward: swaps to sound 2. During the tutorial it advances step 2 to
				// step 3 unless hold1 is set, and clears hold4_uplift.
				if(change==0){
				if(Doit==1)//设置后则无动画衔接
				{
					if(ismusic_key){
					music1.stop();
					reset();
					music2.start();
					}
				}else{
						//第二步骤过渡到第三
					if(first_MOVE==0&&hold1==0){
							if(ismusic_key){
							music1.stop();
							reset();
							music2.start();
							}
							View_step2.setVisibility(View.GONE);
							View_step3.setVisibility(View.VISIBLE);
							first_MOVE=1;
						}
						key_MOVE=0;
				//第四步骤完后下滑朝动画滚动
						hold4_uplift=0;
					}
				}
				change=1;
			}
		} 
		// Returning true keeps the view receiving the move and lift events of this gesture.
		return true;
		}//end onTouch
	}
}
