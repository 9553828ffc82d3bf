// The stand-in's sign-in screen (Play services cannot be had here.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.Auth;

/**
 * The stand-in's sign-in screen (Play services cannot be had here; see Auth): it shows nothing and
 * finishes at once, with RESULT_OK and the intent's extras when the intent carries an account,
 * else RESULT_CANCELED.
 */
public class SignInStandInActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        if (Auth.carriesAccount(in)) {
            setResult(RESULT_OK, new Intent().putExtras(in));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
