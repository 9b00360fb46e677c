/*
 * Holds process-wide state and starts the third-party SDKs when the app process starts. The
 * constructor stores itself in a static field and captures the creating thread and a Handler, and
 * onCreate then starts push, crash reporting, object storage, logging, speech, messaging and image
 * loading in that order. A failure in messaging setup is reported through the crash reporter
 * rather than stopping startup. It also offers a lazily computed screen size, a static two-level
 * goods cache and runOnUiThread.
 */
package com.privolin.pplive;

import android.content.Context;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.iflytek.cloud.SpeechUtility;
import com.orhanobut.logger.Logger;
import com.privolin.pplive.bugly.RongCloudException;
import com.privolin.pplive.logging.NoOpLogTool;
import com.privolin.pplive.model.Goods;
import com.privolin.pplive.model.Size;
import com.privolin.pplive.thirdparty.crash.CrashReporter;
import com.privolin.pplive.util.ImManager;
import com.privolin.pplive.util.ImageOptions;
import com.privolin.pplive.util.OssUtils;
import com.squareup.leakcanary.RefWatcher;

import java.util.HashMap;
import java.util.Map;

public class Application extends MultiDexApplication {

	public static Application instance;
	private Handler mainHandler;
	private Thread mainThread;
	private RefWatcher refWatcher;
	private Size screenSize;
	public static Map<Long,Map<Long,Goods>> goodsCache = new HashMap<Long,Map<Long,Goods>>();

	/**
	 * Casts the given context's application context, so it throws ClassCastException if the
	 * process's application is not this class.
	 */
	public static RefWatcher getRefWatcher(Context context) {
		Application application = (Application) context.getApplicationContext();
		return application.refWatcher;
	}

	/**
	 * Android builds the application on the main thread, so the Handler binds to the main looper
	 * and mainThread records that thread for runOnUiThread.
	 */
	public Application() {
		instance = this;
		mainHandler = new Handler();
		mainThread = Thread.currentThread();
	}

	public static Application sharedInstance() {
		return instance;
	}

	private void initSdks() {
		//初始化极光
		initJPush();
		//腾讯初始化
		initCrashReport();
		//初始化阿里云OSS
		OssUtils.initAliyunOSS();
		//初始化log日志
		initLogger();
		//科大讯飞初始化
		SpeechUtility.createUtility(this, "appid=YOUR_IFLYTEK_APP_ID");
		//初始化融云
		try{
			// Catching Throwable also covers Errors raised during messaging setup. Crash reporting
			// is already started above, so the wrapped failure can be posted.
			ImManager.getRongCloudUtils().initRongCloud();
		}catch (Throwable throwable){
			CrashReporter.postCatchedException(new RongCloudException(throwable.getMessage()+"<--->融云初始化失败!!!"));
		}
		//初始化图片加载引擎
		ImageOptions.initImageLoader(getApplicationContext());
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initSdks();
	}

	private void initCrashReport() {
		CrashReporter.initCrashReport(this);
	}

	private void initLogger() {
		Logger.init("PPSJ")
				.logTool(
						new NoOpLogTool()    // custom log tool
				);
	}

	public Size getScreentSize() {
		// The size is measured once on first call and then reused.
		if (screenSize == null) {
			WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			DisplayMetrics outMetrics = new DisplayMetrics();
			display.getMetrics(outMetrics);
			screenSize = new Size(outMetrics.widthPixels, outMetrics.heightPixels);
		}
		return screenSize;
	}


	private void initJPush(){
		//关闭debug模式
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
	}


	public void runOnUiThread(Runnable runnable) {
		// Off the main thread the runnable is queued and runs later; on the main thread it runs
		// before this method returns.
		if (Thread.currentThread() != mainThread) {
			mainHandler.post(runnable);
		} else {
			runnable.run();
		}
	}
}
