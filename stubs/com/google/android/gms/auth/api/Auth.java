// Stand-in for Play services' Google sign-in, which cannot be had here (no Google sign-in on this host).
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.SignInStandInActivity;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Play services' Google sign-in, which cannot be had here (no Google sign-in on this
 * host). Test hook: {@link #setTestAccount(String, String, String, String)} chooses the account
 * sign-ins complete with (id null: no account).
 * <p>
 * The flow goes through an activity result, as the app expects. getSignInIntent returns an
 * explicit intent for {@link SignInStandInActivity} carrying the account set at that moment (or
 * none). That activity (register it in the manifest to use it on a device) finishes at once with
 * RESULT_OK and the same extras when the intent carries an account, else RESULT_CANCELED. Under
 * Robolectric nothing runs by itself: take the intent from
 * shadowOf(activity).getNextStartedActivityForResult() and hand the answer back with
 * shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, intent) (or RESULT_CANCELED, null
 * for a cancel). getSignInResultFromIntent succeeds, with the account the data carries, only when
 * the data carries one.
 */
public final class Auth {
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API");

    private static final String EXTRA_ID = "standin.google.id";
    private static final String EXTRA_NAME = "standin.google.name";
    private static final String EXTRA_EMAIL = "standin.google.email";
    private static final String EXTRA_PHOTO = "standin.google.photo";
    private static String[] testAccount;

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi() {
        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            Intent intent = new Intent(client.getContext(), SignInStandInActivity.class);
            String[] a;
            synchronized (Auth.class) {
                a = testAccount;
            }
            if (a != null) {
                intent.putExtra(EXTRA_ID, a[0]).putExtra(EXTRA_NAME, a[1])
                        .putExtra(EXTRA_EMAIL, a[2]).putExtra(EXTRA_PHOTO, a[3]);
            }
            return intent;
        }

        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            if (data == null || data.getStringExtra(EXTRA_ID) == null) {
                return new GoogleSignInResult(null);
            }
            return new GoogleSignInResult(new GoogleSignInAccount(data.getStringExtra(EXTRA_ID),
                    data.getStringExtra(EXTRA_NAME), data.getStringExtra(EXTRA_EMAIL),
                    data.getStringExtra(EXTRA_PHOTO)));
        }
    };

    private Auth() {
    }

    /** Set only by tests: the account sign-ins complete with. */
    public static synchronized void setTestAccount(String id, String name, String email, String pictureUrl) {
        testAccount = id == null ? null : new String[]{id, name, email, pictureUrl};
    }

    /** Whether a sign-in intent (or its answer) carries an account. */
    public static boolean carriesAccount(Intent intent) {
        return intent != null && intent.getStringExtra(EXTRA_ID) != null;
    }
}
