package com.peltaria.colourfulshare;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/**
 * The app's small settings, kept in the "colourfulshare" SharedPreferences file: who is signed
 * in (uid 0 and no token when nobody is), the chosen language, counters for My page, and flags
 * that are shown only once.
 */
public class PrefManager {

	private static final String PREF_NAME = "colourfulshare";

	private static final String KEY_UID = "uid";
	private static final String KEY_TOKEN = "token";
	private static final String KEY_LANGUAGE = "language";
	private static final String KEY_MS_ACCOUNT = "ms_account";
	private static final String KEY_TODAY_CLICK = "today_click";
	private static final String KEY_NEW_TODAY_VIEWS = "new_today_views";
	private static final String KEY_DATE_KEY = "date_key";
	private static final String KEY_RATE = "rate";
	private static final String KEY_SHOW_RATE = "show_rate";
	private static final String KEY_SHOW_CLICK_MUSIC_HINT = "show_click_music_hint";
	private static final String KEY_SUPPORT_SUBS_PAYMENT = "support_subs_payment";
	private static final String KEY_SUPPORT_IN_APP_PAYMENT = "support_in_app_payment";

	private static PrefManager instance;

	private final Context mAppContext;

	private final SharedPreferences mPref;

	private PrefManager(Context appContext) {
		mAppContext = appContext;
		mPref = appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * One instance per application; a new application (a new process or test) gets a new one.
	 */
	public static synchronized PrefManager instance(Context context) {
		Context appContext = context.getApplicationContext() != null
				? context.getApplicationContext() : context;
		if (instance == null || instance.mAppContext != appContext) {
			instance = new PrefManager(appContext);
		}
		return instance;
	}

	/**
	 * 0 when nobody is signed in.
	 */
	public long getUID() {
		return mPref.getLong(KEY_UID, 0);
	}

	public void setUID(long uid) {
		mPref.edit().putLong(KEY_UID, uid).apply();
	}

	/**
	 * null when nobody is signed in.
	 */
	public String getToken() {
		return mPref.getString(KEY_TOKEN, null);
	}

	public void setToken(String token) {
		mPref.edit().putString(KEY_TOKEN, token).apply();
	}

	/**
	 * A language code of R.array.language_values ("en", "zh"); the system's language until one is
	 * chosen.
	 */
	public String getLanguage() {
		return mPref.getString(KEY_LANGUAGE, Locale.getDefault().getLanguage());
	}

	public void setLanguage(String language) {
		mPref.edit().putString(KEY_LANGUAGE, language).apply();
	}

	/**
	 * The bound MS account, or null when none is bound.
	 */
	public String getMsAccount() {
		return mPref.getString(KEY_MS_ACCOUNT, null);
	}

	public void setMsAccount(String msAccount) {
		mPref.edit().putString(KEY_MS_ACCOUNT, msAccount).apply();
	}

	/**
	 * Today's clicks on the user's essays; 0 until known.
	 */
	public int getTodayClick() {
		return mPref.getInt(KEY_TODAY_CLICK, 0);
	}

	/**
	 * Clicks that arrived since My page last showed the counter; 0 when none.
	 */
	public int getNewTodayViews() {
		return mPref.getInt(KEY_NEW_TODAY_VIEWS, 0);
	}

	public void setNewTodayViews(int newTodayViews) {
		mPref.edit().putInt(KEY_NEW_TODAY_VIEWS, newTodayViews).apply();
	}

	/**
	 * The server's key of the current day, as answered with the user's essays. A new day starts
	 * today's clicks from 0.
	 */
	public void setDateKey(String dateKey) {
		SharedPreferences.Editor editor = mPref.edit().putString(KEY_DATE_KEY, dateKey);
		if (dateKey != null && !dateKey.equals(mPref.getString(KEY_DATE_KEY, null))) {
			editor.putInt(KEY_TODAY_CLICK, 0).putInt(KEY_NEW_TODAY_VIEWS, 0);
		}
		editor.apply();
	}

	/**
	 * Keeps today's clicks as the server counts them; the rise since the last count adds to the new
	 * views My page has not shown yet.
	 */
	public void setTodayClick(int todayClick) {
		int rise = Math.max(0, todayClick - getTodayClick());
		mPref.edit().putInt(KEY_TODAY_CLICK, todayClick).putInt(KEY_NEW_TODAY_VIEWS, getNewTodayViews() + rise).apply();
	}

	/**
	 * true once the user went to rate the app.
	 */
	public void setRate(boolean rate) {
		mPref.edit().putBoolean(KEY_RATE, rate).apply();
	}

	/**
	 * true once the rate dialog was shown.
	 */
	public void setShowRate(boolean showRate) {
		mPref.edit().putBoolean(KEY_SHOW_RATE, showRate).apply();
	}

	/**
	 * true until setShowClickMusicHint() is called.
	 */
	public boolean getShowClickMusicHint() {
		return mPref.getBoolean(KEY_SHOW_CLICK_MUSIC_HINT, true);
	}

	/**
	 * Turns the music hint off for good.
	 */
	public void setShowClickMusicHint() {
		mPref.edit().putBoolean(KEY_SHOW_CLICK_MUSIC_HINT, false).apply();
	}

	/**
	 * true until billing reports that subscriptions are not supported.
	 */
	public boolean isSupportSubsPayment() {
		return mPref.getBoolean(KEY_SUPPORT_SUBS_PAYMENT, true);
	}

	public void setSupportSubsPayment(boolean support) {
		mPref.edit().putBoolean(KEY_SUPPORT_SUBS_PAYMENT, support).apply();
	}

	public void setSupportInAppPayment(boolean support) {
		mPref.edit().putBoolean(KEY_SUPPORT_IN_APP_PAYMENT, support).apply();
	}
}
