/*
 * Runs once per process: it keeps shared preferences and the application context in statics,
 * starts the push service with its opened and received handlers, and installs CrashHandler ahead
 * of the default uncaught-exception handler.
 */
package com.cyrovex.latestrangolidesign;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.multidex.MultiDex;
import unnamed.PushOpenedHandler;
import unnamed.PushReceivedHandler;
import unnamed.PushService;

public class MainApplication extends Application{

	public static SharedPreferences prefs;	
	
	/**
	 * Returns null until onCreate has run.
	 */
	public static Context getAppContext() {
        return mContext;
    }
	
	@Override
	public void attachBaseContext(Context base) {
	    super.attachBaseContext(base);
	    // In attachBaseContext the extra dex files are installed before onCreate or other classes
	    // need them.
	    MultiDex.install(this);
	}

	public static Context mContext;
	
	@SuppressLint("CommitPrefEdits")
	@Override
	public void onCreate()
	{
		super.onCreate();
		
		// Private preferences, shared across the app through the static prefs.
		prefs = getSharedPreferences("myGamePreferences", Context.MODE_PRIVATE);
		prefs.edit();
		
		 MultiDex.install(this);
		 
		 mContext = getApplicationContext();

		 PushService.Builder builder =PushService.startInit(this);
			
			builder.setOpenedHandler(new PushOpenedHandler());
			builder.setReceivedHandler(new PushReceivedHandler());
			builder.setUnsubscribeWhenDisabled(true);
			builder.init();
			 /********** For Crash Report ************/
		   
			
			CrashHandler crashhandle = new CrashHandler();
			crashhandle.install(getApplicationContext());
		 
	}

	
	public class CrashHandler implements Thread.UncaughtExceptionHandler
	{
		public Thread.UncaughtExceptionHandler previous;

		public void install(Context context)
		{
			 
			 // The previous handler is kept, so an uncaught exception is printed and then passed
			 // on to it.
			 previous = Thread.getDefaultUncaughtExceptionHandler();
			 Thread.setDefaultUncaughtExceptionHandler(this);
		}
		  
		@Override
		 public void uncaughtException(Thread thread, Throwable ex) 
		 {
			 // The exception is printed to standard output; with no previous handler, nothing else
			 // is done here.
			 System.out.println(ex);
			 if (previous != null)
				 previous.uncaughtException(thread, ex);
		 }
	}
}
