/*
 * Acts as the process-wide application object: it exposes itself through a static instance, keeps
 * a list of the live BaseActivity pages, and ties the EService connection to that list. onCreate
 * sets up the database manager, the image loader and the push handlers, then calls startServices.
 * startServices prepares the alert sound and a minute-tick receiver once, and it starts and binds
 * EService only while at least one page is registered. Removing the last page calls stopServices,
 * which releases the sound, unregisters the receiver, unbinds and stops the service, and clears
 * the initialized flag so the next startServices repeats the setup. Pushes from the server reach
 * PushEventHandler, which shows dialogs or switches JPush on and off.
 */
package com.lornelio.ehome.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.os.IBinder;
import android.os.Vibrator;

import cn.jpush.android.api.JPushInterface;

import com.lornelio.ehome.R;
import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.callback.SimpleHandlerAdapter;
import com.lornelio.ehome.sdk.db.DatabaseHelper;
import com.lornelio.ehome.sdk.protocol.DatabaseManager;
import com.lornelio.ehome.sdk.protocol.push.BindSuccessPush;
import com.lornelio.ehome.sdk.protocol.push.ConnectedPush;
import com.lornelio.ehome.sdk.protocol.push.DisConnectPush;
import com.lornelio.ehome.sdk.protocol.push.FamilyAcceptPush;
import com.lornelio.ehome.sdk.protocol.push.ForcedLogoutPush;
import com.lornelio.ehome.sdk.protocol.push.UpdateWatchPush;
import com.lornelio.ehome.ui.base.BaseActivity;
import com.lornelio.ehome.ui.join.RefreshFamilyActivity;
import com.lornelio.ehome.ui.main.MainActivity;
import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.widget.dialog.DialogFactory;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;

/**
 * 整个应用程序的类，用于监控整个应用的生命周期
 * 
 */
public class EApplication extends Application
{

	/**
	 * Set in onCreate, so getInstance returns null until that has run.
	 */
	private static EApplication instance; // 单例
	/**
	 * Holds the binder cast in onServiceConnected; it is null until binding completes and again
	 * after the service disconnects.
	 */
	private ConnectionManager service;
	private ServiceConnector serviceConnection;
	private Intent serviceIntent;
	private KeepConnectReceiver keepConnectReceiver;
	/**
	 * Kept in the order pages were added, so the last element is taken as the top page. When the
	 * list becomes empty, stopServices runs, and while it is empty startServices does not start
	 * the service.
	 */
	private LinkedList<BaseActivity> activities; // 存储程序所有的Activity实例
	/**
	 * Makes startServices do the sound and receiver setup only once; stopServices sets it back to
	 * false.
	 */
	private boolean initialized;
	private Vibrator vibrator;
	private SoundPool soundPool;
	private RefWatcher refWatcher;

	private class ServiceConnector implements ServiceConnection
	{

		@Override
		public void onServiceConnected(ComponentName name, IBinder service)
		{
			// The binder passed in must be a ConnectionManager, or this cast throws
			// ClassCastException.
			EApplication.this.service = (ConnectionManager) service;
		}

		@Override
		public void onServiceDisconnected(ComponentName name)
		{
			EApplication.this.service = null;
		}

	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		Logger.error(this, "application onCreate");
		initialized = false;
		// Must be assigned before initComponents and startServices, which pass it to
		// NoticePushHandler.register and SoundPool.load.
		instance = this;
		initComponents();
		// The intent and the receiver must exist before startServices hands them to startService
		// and registerReceiver.
		serviceIntent = new Intent(this, EService.class);
		keepConnectReceiver = new KeepConnectReceiver();
		// No page has been added yet, so this call only loads the sound and registers the tick
		// receiver. The service is started by a later call made once a page exists.
		startServices();
		
		
		//内存泄露检测
		refWatcher = LeakCanary.install(this);
		
		//bugly crashreport
		CrashReport.initCrashReport(instance, "YOUR_BUGLY_APP_ID",
				false);
		
		//jpush
		JPushInterface.setDebugMode(false); 	// 设置开启日志, 不使用
		JPushInterface.init(this);     		// 初始化 JPush
	}

	private void initComponents()
	{
		//database helper
		DatabaseManager.initializeInstance(new DatabaseHelper());
		
		activities = new LinkedList<BaseActivity>();
		serviceConnection = new ServiceConnector();
		initImageLoader(getApplicationContext());
		
		//push message handlers
		NoticePushHandler.clear();
		// The single PushEventHandler instance is registered under every key listed here, and each
		// key pairs a notice code with 1.
		NoticePushHandler.register(instance, new PushEventHandler(),
				NoticePushHandler.NoticeKey.of(4097, 1),
				NoticePushHandler.NoticeKey.of(4098, 1),
				NoticePushHandler.NoticeKey.of(4100, 1),
				NoticePushHandler.NoticeKey.of(4101, 1),
				NoticePushHandler.NoticeKey.of(4148, 1),
				NoticePushHandler.NoticeKey.of(4102, 1),
				NoticePushHandler.NoticeKey.of(4103, 1),
				NoticePushHandler.NoticeKey.of(4104, 1),
				NoticePushHandler.NoticeKey.of(4105, 1),
				NoticePushHandler.NoticeKey.of(4112, 1),
				NoticePushHandler.NoticeKey.of(4113, 1),
				NoticePushHandler.NoticeKey.of(4114, 1),
				NoticePushHandler.NoticeKey.of(4115, 1),
				NoticePushHandler.NoticeKey.of(4116, 1),
				NoticePushHandler.NoticeKey.of(4117, 1),
				NoticePushHandler.NoticeKey.of(4119, 1),
				NoticePushHandler.NoticeKey.of(4120, 1),
				NoticePushHandler.NoticeKey.of(4149, 1),
				NoticePushHandler.NoticeKey.of(4121, 1),
				NoticePushHandler.NoticeKey.of(4131, 1),
				NoticePushHandler.NoticeKey.of(4132, 1),
				NoticePushHandler.NoticeKey.of(4145, 1),
				NoticePushHandler.NoticeKey.of(4133, 1),
				NoticePushHandler.NoticeKey.of(4134, 1),
				NoticePushHandler.NoticeKey.of(4136, 1),
				NoticePushHandler.NoticeKey.of(4135, 1),
				NoticePushHandler.NoticeKey.of(4144, 1),
				NoticePushHandler.NoticeKey.of(4137, 1),
				NoticePushHandler.NoticeKey.of(4146, 1),
				NoticePushHandler.NoticeKey.of(4128, 1),
				NoticePushHandler.NoticeKey.of(4129, 1),
				NoticePushHandler.NoticeKey.of(4147, 1),
				NoticePushHandler.NoticeKey.of(4099, 1));
			
	}

	@SuppressWarnings("deprecation")
	private void initSound()
	{
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		
		// Allows at most one stream at a time, on the notification stream; the third argument is
		// the sample-rate quality, which the platform ignores.
		soundPool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 1);
		Logger.info(this, "path is " + RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString());
		// The returned sound ID is not stored, and alert plays ID 1, so it depends on this being
		// the only sample loaded into the pool.
		soundPool.load(instance, R.raw.fu, 1);
		
	}

	/**
	 * 绑定service并开始重连
	 */
	public void startServices()
	{
		// Repeated calls skip this block, so the same receiver is not registered twice while
		// initialized is true.
		if (!initialized)
		{
			initSound();
			// ACTION_TIME_TICK is sent once a minute, and only to receivers registered at runtime
			// as this one is.
			registerReceiver(keepConnectReceiver, new IntentFilter(
					Intent.ACTION_TIME_TICK));
			initialized = true;
		}
		// With no registered page the service is neither started nor bound, as during onCreate.
		if (activities.size()>0) {
			// Starting the service as well as binding it keeps it running after an unbind, until
			// stopService is called.
			startService(serviceIntent);
			bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
			
		}

	}

	/**
	 * 停止重连并解绑service
	 */
	public void stopServices()
	{
		Logger.debug(this, "unBindAndStopService");
		// Cleared first, so a later startServices call builds a new SoundPool to replace the one
		// released below and registers the receiver again.
		initialized = false;
		soundPool.release();
		unregisterReceiver(keepConnectReceiver);
		unbindService(serviceConnection);
		stopService(serviceIntent);
	}

	/**
	 * 获取绑定的service
	 * 
	 * @return 服务未连接时为空
	 */
	public ConnectionManager getService()
	{
		return service;
	}
	/**
	 * 获取EApplication实例
	 */
	public static EApplication getInstance()
	{
		return instance;
	}

	/**
	 * 获得栈顶Activity实例
	 */
	public Activity getTopActivity()
	{
		// Throws IndexOutOfBoundsException when no page is registered, so forceRelogin needs at
		// least one live page.
		return activities.get(activities.size() - 1);
	}

	/**
	 * 退出程序
	 */
	public void killProcess()
	{
		// Asks each registered page to finish, then lets the analytics SDK save its session before
		// the process ends.
		for (int i = 0; i < activities.size(); i++)
			activities.get(i).finishPage();
		MobclickAgent.onKillProcess(this);
	}
	
	public void finishActivitiesExceptMain() {
		for (int i = 0; i < activities.size(); i++) {
			BaseActivity at = activities.get(i);
			// The comparison is on the exact class name, so subclasses of MainActivity are
			// finished too.
			if (!at.getClass().getName().equals(MainActivity.class.getName())) {
				at.finishPage();
			}
		}
	}

	/**
	 * 将ui加入collector
	 * 
	 * @param at
	 */
	public void addActivity(BaseActivity at)
	{
		// No duplicate check is made, so adding the same page twice leaves two entries.
		activities.add(at);
		Logger.info(this, "add  mActivities.size==" + activities.size());
	}

	/**
	 * 将ui从collector中移去
	 * 
	 * @param at
	 */
	public void removeActivity(BaseActivity at)
	{
		activities.remove(at);
		Logger.info(this, "remove mActivities.size==" + activities.size());
		// Removing the last page shuts down the service, the sound and the tick receiver through
		// stopServices.
		if (activities.size() == 0)
		{
			stopServices();
		}
	}

	/**
	 * 重登录
	 */
	public void forceRelogin()
	{
		Intent intent = new Intent(getTopActivity(), MainActivity.class);
		intent.putExtra("forcedLogin", true);
		// With CLEAR_TOP, if a MainActivity is already in the task, the pages above it are
		// finished and the intent is delivered to it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		getTopActivity().startActivity(intent);
	}
	
	
	public void switchFamily(Activity activity, String familyId) {
		// The steps run in order: clear the old family data, save the new id, request that family,
		// then open RefreshFamilyActivity from the given page.
		UserSession.getInstance().clearFamilyInfo();
		UserSession.getInstance().saveFamilyId(familyId);
		new EHomeRequestClient().getFamily(familyId, new FamilyResponseCallback(this));
		activity.startActivity(new Intent(activity, RefreshFamilyActivity.class));
	}
	
	public void alert(boolean ring, boolean vibrate) {
		if (vibrate) {
			// The pattern waits 0 ms, vibrates for 300 ms, pauses for 200 ms and vibrates for 300
			// ms again; -1 means it does not repeat.
			vibrator.vibrate(new long[]{0, 300, 200, 300}, -1);
		}
		if (ring) {
			// Plays sample ID 1 at full left and right volume with priority 1, no loop and normal
			// playback rate.
			soundPool.play(1, 1, 1, 1, 0, 1);
		}
	}
	
	
	public RefWatcher getRefWatcher() {
		return refWatcher;
	}
	
	
	public static void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder builder 
            = new ImageLoaderConfiguration.Builder(context);
        // Worker threads run at priority 3, two steps below normal, so image decoding yields to
        // the UI thread.
        builder.threadPriority(Thread.NORM_PRIORITY - 2);
        // The memory cache keeps only one decoded size per image URI.
        builder.denyCacheImageMultipleSizesInMemory();
        builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        builder.diskCacheSize(50 * 1024 * 1024); // 50 MiB
        // The newest request is served first, so images for the rows currently on screen load
        // before older queued ones.
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);
        builder.writeDebugLogs();
        
        ImageLoader.getInstance().init(builder.build());
    }
	
	
	class PushEventHandler extends SimpleHandlerAdapter {
		final EApplication application = EApplication.this;

		@Override
		public boolean onForcedLogoutPushHandler(ForcedLogoutPush push) {
			super.onForcedLogoutPushHandler(push);
			Logger.debug(instance, "onForcedLogoutPushHandler");
			
			UserSession.getInstance().logoutSuccess();
			DialogFactory.createReloginDialog(new ResetDismissListener(this)).show();
			return false;
		}
		
		@Override
		public boolean onFamilyAcceptPushHandler(FamilyAcceptPush push) {
			super.onFamilyAcceptPushHandler(push);
			// The family dialog is shown only when the member state is 2; any other state is
			// ignored.
			if (push.memberInfo.getState() == 2) {
				DialogFactory.createFamilyDialog(2, new FamilyAcceptListener(this,push), push.memberInfo.getFamilyName() ).show();
			}
			return false;
		}
		
		@Override
		public boolean onBindSuccessPushHandler(BindSuccessPush push) {
			super.onBindSuccessPushHandler(push);
			DialogFactory.createBindedWatchDialog(push.deviceUserName ,
					new CloseListener(this)).show();
			return false;
		}
		
		@Override
		public boolean onUpdateWatchPushHandler(UpdateWatchPush push) {
			super.onUpdateWatchPushHandler(push);
			// The unbind dialog is shown only for operation type 4.
			if (push.oprType == 4) {
				DialogFactory.createUnbindedWatchDialog(push.initiativeUserName,
						new DismissListener(this)).show();
			}
			return false;
		}
		
		@Override
		public boolean onConnectedPushHandler(ConnectedPush push) {
			super.onConnectedPushHandler(push);
			Logger.info(this, "onConnectedPushHandler");
			// JPush is stopped while this connection is up and resumed in onDisConnectPushHandler
			// when it drops. The state checks avoid a stop or resume call that would change
			// nothing.
			if(!JPushInterface.isPushStopped(EApplication.this)) {
				JPushInterface.stopPush(EApplication.this);
			}
			return false;
		}
		
		@Override
		public boolean onDisConnectPushHandler(DisConnectPush push) {
			super.onDisConnectPushHandler(push);
			Logger.info(this, "onDisConnectPushHandler");
			if(JPushInterface.isPushStopped(EApplication.this)) {
				JPushInterface.resumePush(EApplication.this);
			}
			return false;
		}
		
	}

}
