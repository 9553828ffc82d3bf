package com.peltaria.colourfulshare;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaActionSound;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.peltaria.colourfulshare.utils.AppLogger;
import com.peltaria.net.Request.ReqConstants;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import io.fabric.sdk.android.Fabric;

/**
 * The app's Application: sets up the shared executor, screen width and files dir, the Twitter kit
 * (TwitterAccount builds its TwitterAuthClient as soon as it is made, which needs Fabric), and the
 * language chosen in the settings.
 */
public class MainApplication extends Application {

	/**
	 * The app's Twitter credentials are not in the sources; set them here for a real sign-in.
	 */
	private static final String TWITTER_KEY = "YOUR_TWITTER_KEY";
	private static final String TWITTER_SECRET = "YOUR_TWITTER_SECRET";

	private static final int LIMITED_THREADS = 3;

	/**
	 * A few threads for thumbnails and uploads; extra tasks wait in the queue.
	 */
	public static final ThreadPoolExecutor LIMITED_TASK_EXECUTOR;

	static {
		LIMITED_TASK_EXECUTOR = new ThreadPoolExecutor(LIMITED_THREADS, LIMITED_THREADS,
				30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		LIMITED_TASK_EXECUTOR.allowCoreThreadTimeOut(true);
	}

	/**
	 * The screen's width in pixels, set in onCreate.
	 */
	public static int displayWidth;

	/**
	 * The icon an essay gets when it has no picture of its own: the default share picture shipped
	 * in the assets.
	 */
	public static String defaultEassyIcon = "file:///android_asset/" + Config.DEFAULT_SHARE_PHOTO;

	/**
	 * The app's files dir (on shared storage when there is one, so other apps can read the files
	 * shared from it), ending with a separator; set and created in onCreate.
	 */
	public static String FILE_DIR;

	/**
	 * The language chosen with switchLanguage, or null to follow the system.
	 */
	private Locale mLocale;

	private ToneGenerator mToneGenerator;

	private MediaActionSound mActionSound;

	@Override
	public void onCreate() {
		super.onCreate();

		File dir = getExternalFilesDir(null);
		if (dir == null) {
			dir = getFilesDir();
		}
		if (!dir.exists() && !dir.mkdirs()) {
			dir = getFilesDir();
		}
		FILE_DIR = dir.getPath() + File.separator;

		displayWidth = getResources().getDisplayMetrics().widthPixels;

		Fabric.with(this, new Twitter(new TwitterAuthConfig(TWITTER_KEY, TWITTER_SECRET)));

		// Activities get resources of their own: the chosen language is put on each as it is made.
		registerActivityLifecycleCallbacks(new LocaleCallbacks());

		String language = PrefManager.instance(this).getLanguage();
		if (!TextUtils.isEmpty(language)
				&& !language.equalsIgnoreCase(Locale.getDefault().getLanguage())) {
			switchLanguage(language);
		}
	}

	/**
	 * Shows the app in language ("en", "zh", or with a country: "zh-CN", "zh_TW") from now on:
	 * the application's resources at once, and each activity made afterwards (SettingsActivity
	 * recreates the open ones). Requests built afterwards carry it too.
	 */
	public void switchLanguage(String language) {
		if (TextUtils.isEmpty(language)) {
			return;
		}
		String[] parts = language.split("[-_]");
		mLocale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
		ReqConstants.appLanguage = mLocale.getLanguage();
		applyLocale(getResources(), mLocale);
	}

	@SuppressWarnings("deprecation")
	private static void applyLocale(Resources resources, Locale locale) {
		Configuration config = new Configuration(resources.getConfiguration());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			config.setLocale(locale);
		} else {
			config.locale = locale;
		}
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}

	/**
	 * A short beep for new views on My page.
	 */
	public void playNewViewSound() {
		try {
			if (mToneGenerator == null) {
				mToneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 60);
			}
			mToneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
		} catch (RuntimeException e) {
			// No audio output (ToneGenerator's constructor throws then): stay silent.
			AppLogger.e("MainApplication", "no sound: " + e);
		}
	}

	/**
	 * The camera's shutter sound, for a page snapshot.
	 */
	public void playSnapShotSound() {
		try {
			if (mActionSound == null) {
				mActionSound = new MediaActionSound();
				mActionSound.load(MediaActionSound.SHUTTER_CLICK);
			}
			mActionSound.play(MediaActionSound.SHUTTER_CLICK);
		} catch (RuntimeException e) {
			AppLogger.e("MainApplication", "no sound: " + e);
		}
	}

	private class LocaleCallbacks implements ActivityLifecycleCallbacks {
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			if (mLocale != null) {
				applyLocale(activity.getResources(), mLocale);
			}
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
		}
	}
}
