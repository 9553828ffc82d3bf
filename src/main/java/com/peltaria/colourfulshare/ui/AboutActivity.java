package com.peltaria.colourfulshare.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.peltaria.colourfulshare.BaseActivity;
import com.peltaria.colourfulshare.BuildConfig;
import com.peltaria.colourfulshare.R;

/**
 * Shows the app's icon, name and version (BuildConfig.VERSION_NAME and VERSION_CODE).
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);
        setTitle("About");
        TextView tvAppName = (TextView) findViewById(R.id.tvAppName);
        TextView tvVersion = (TextView) findViewById(R.id.tvVersion);
        tvAppName.setText(getApplicationInfo().loadLabel(getPackageManager()));
        tvVersion.setText("Version " + BuildConfig.VERSION_NAME + " (" + BuildConfig.VERSION_CODE + ")");
    }
}
