/*
 * Runs the settings screen. After the views are bound, it sums the app's internal and external
 * cache folders and shows the total on the clear-cache row, and each row's click handler opens
 * another screen, a dialog, an email chooser or a store page. Clearing the cache first asks for
 * confirmation, then an AsyncTask shows a loading indicator, empties Glide's disk cache and both
 * cache folders off the main thread, and resets the row text. The account row starts a login with
 * code 3 when no user id is stored, and afterLogin goes on to the account screen for that code.
 * Choosing another language saves it, switches the application's language and broadcasts the
 * change.
 */
package com.peltaria.colourfulshare.ui;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.peltaria.colourfulshare.BaseActivity;
import com.peltaria.colourfulshare.MainApplication;
import com.peltaria.colourfulshare.PrefManager;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.utils.Utils;
import com.peltaria.colourfulshare.views.CustomBtnDialog;

import java.io.File;
import java.io.IOException;

/**
 * 设置
 */
public class SettingsActivity extends BaseActivity {

    /**
     * Bound by the injector and written by getSize and the clear-cache task, so it cannot be
     * private.
     */
    @InjectView(R.id.textClear)
    protected TextView clearText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setTitle(R.string.more);
        // Injection must follow setContentView, since the views are looked up in the inflated
        // layout, and must precede getSize, which writes to clearText.
        ButterKnife.inject(this);
        getSize();
    }

    /**
     * Runs on the main thread during onCreate and walks both cache trees before the screen shows.
     * When the total is 0 the label keeps its layout text, with no size suffix.
     */
    private void getSize() {
        long size = 0;
        size += getDirSize(getCacheDir());
        size += getDirSize(getExternalCacheDir());
        if (size > 0) {
            String sizeDisplay = Utils.getFileSizeDisplay(size);
            // The label becomes the clear_cache text followed by the formatted size in
            // parentheses.
            clearText.setText(getString(R.string.clear_cache) + "(" + sizeDisplay + ")");
        }
    }

    /**
     * 获取文件夹大小
     */
    public long getDirSize(File dir) {
        long size = 0;
        // A null dir (external storage unavailable) or a folder that cannot be listed adds nothing.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return size;
        }
        // Sums file lengths recursively; entries that are neither files nor folders add nothing.
        // Example: a folder holding a 1,000-byte file and a subfolder with a 500-byte file gives
        // 1,500.
        for (File file : files) {
            if (file != null && file.isDirectory()) {
                size += getDirSize(file);
            } else if (file != null && file.isFile()) {
                size += file.length();
            }
        }
        return size;
    }

    @OnClick(R.id.llFavorite)
    public void onClickFavorite(View v) {
        startActivity(new Intent(SettingsActivity.this, FavorListActivity.class));
    }


    @OnClick(R.id.llClearCache)
    public void onClickClearCache(View v) {
        showClearCacheDialog();
    }

    @OnClick(R.id.llAccount)
    public void onClickAccount(View v) {
        // A stored uid of 0 counts as signed out. The code 3 passed to doLogin is the one
        // afterLogin checks for.
        if (PrefManager.instance(mContext).getUID() == 0) {
            doLogin(3);
        } else {
            Intent intent = new Intent(SettingsActivity.this, AccountManagerActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void afterLogin(int nextAction) {
        // Only code 3, as passed by onClickAccount, leads anywhere. Other codes are ignored on this
        // screen.
        if (nextAction == 3) {
            startActivity(new Intent(SettingsActivity.this, AccountManagerActivity.class));
        }
    }

    @OnClick(R.id.llFeedback)
    public void onClickFeedback(View v) {
        feedback();
    }

    @OnClick(R.id.llRate)
    public void onClickRate(View v) {
        showRateDlg();
    }

    @OnClick(R.id.llAbout)
    public void onClickAbout(View v) {
        startActivity(new Intent(SettingsActivity.this, AboutActivity.class));
    }

    private void showRateDlg() {
        // The flag is set as soon as the dialog opens, whichever button is tapped later.
        PrefManager.instance(mContext).setShowRate(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.rate_title);
        View rateView = getLayoutInflater().inflate(R.layout.rate_view, null);
        final RatingBar ratingBar = (RatingBar) rateView.findViewById(R.id.ratingBar);
        builder.setView(rateView);

        builder.setPositiveButton(R.string.rate_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                openAppDetails(getPackageName());
                // setRate(true) runs after openAppDetails returns, including when that call caught
                // a failure.
                PrefManager.instance(mContext).setRate(true);
            }
        });

        builder.setNegativeButton(R.string.feedback, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                feedback();
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();

        // Animates the bar from 0 to 5 stars in half-star steps over one second. The animated int
        // runs from 0 to 10 and is halved, so 7 becomes a rating of 3.5. The animator starts after
        // show, so the bar is already visible while it fills.
        ValueAnimator anim = ValueAnimator.ofInt(0, 10);
        anim.setDuration(1000);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (int) animation.getAnimatedValue() * 0.5f;
                ratingBar.setRating(value);
            }
        });
        anim.start();
    }


    private void openAppDetails(String pkgName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The market scheme needs an installed store app. Without one, startActivity throws
            // and the catch only prints the trace, so nothing visible happens.
            intent.setData(Uri.parse("market://details?id=" + pkgName));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void feedback() {
        try {
            // must include "mailto:" for content only email apps
            Uri emailUri = Uri.parse("mailto:support@feedback.example");
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, emailUri);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject));
            // A chooser lets the user pick the mail app. Any exception from starting it is
            // reported with the no-mail-client toast.
            startActivity(Intent.createChooser(emailIntent, getString(R.string.feedback)));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.no_mail_client, Toast.LENGTH_LONG).show();
        }
    }

    protected void showClearCacheDialog() {
        // The left button is cancel and the right is ok, matching the order of the two labels
        // passed here.
        final CustomBtnDialog dialog = new CustomBtnDialog(SettingsActivity.this, mContext.getString(R.string.clear_cache_message), mContext.getString(R.string.cancel), mContext.getString(R.string.ok));
        dialog.setListenerLeftBtn(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();

            }
        });
        dialog.setListenerRightBtn(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The confirm dialog closes before the task starts, so only the loading indicator
                // shows during deletion.
                dialog.cancel();

                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        showLoading(R.string.waiting);
                    }

                    @Override
                    protected Void doInBackground(Void... params) {
                        // Glide's disk cache is cleared through Glide, which requires a background
                        // thread. deleteContents skips that folder below.
                        Glide.get(mContext).clearDiskCache();
                        try {
                            // If the internal folder throws, the external folder is not touched.
                            // The exception is only printed, and onPostExecute still runs.
                            deleteContents(getCacheDir());
                            deleteContents(getExternalCacheDir());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        dismissLoading();
                        // The label loses its size suffix even when a deletion failed.
                        clearText.setText(getString(R.string.clear_cache));
                    }
                }.execute();
            }
        });
        dialog.show();
    }


    /**
     * Empties dir but keeps dir itself. The first file that can't be deleted throws, and any files
     * after it stay in place. A null dir (external storage unavailable) throws as unreadable.
     */
    static void deleteContents(File dir) throws IOException {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            throw new IOException("not a readable directory: " + dir);
        }
        for (File file : files) {
            // Glide's cache folder is left to the clearDiskCache call made before this walk.
            if (file.getName().equals("image_manager_disk_cache")) {
                continue;
            }
            // A subfolder is emptied first because File.delete removes a folder only when it is
            // empty.
            if (file.isDirectory()) {
                deleteContents(file);
            }
            if (!file.delete()) {
                throw new IOException("failed to delete file: " + file);
            }
        }
    }

    @OnClick(R.id.llLanguage)
    public void onClickLanguage(View v) {
        // values and R.array.languages are paired by index, so both arrays must list the languages
        // in the same order.
        final String[] values = getResources().getStringArray(R.array.language_values);
        String value = PrefManager.instance(mContext).getLanguage();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.change_language);
        // The match ignores case. When nothing matches, as with no stored language, the first
        // entry is preselected. Example: values en and zh with a stored ZH give init 1.
        int init = 0;
        for (int i = 0; i < values.length; i++) {
            if (values[i].equalsIgnoreCase(value)) {
                init = i;
                break;
            }
        }
        final int currentIndex = init;
        builder.setSingleChoiceItems(R.array.languages, init, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Tapping the item that is already checked only closes the dialog. Any other
                // choice is saved before the language is switched.
                if (which != currentIndex) {
                    PrefManager.instance(mContext).setLanguage(values[which]);
                    setLanguage(values[which]);
                }

                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void setLanguage(String language) {
        MainApplication application = (MainApplication) getApplication();
        application.switchLanguage(language);
        // The broadcast lets other registered receivers react to the new language; this class
        // sends it but does not listen for it.
        sendBroadcast(new Intent("action_change_language"));
    }

}
