// Stand-in for the Facebook SDK's callback manager (the SDK cannot be had here).
package com.facebook;

import android.content.Intent;

/**
 * Stand-in for the Facebook SDK's callback manager (the SDK cannot be had here). The stand-in's
 * login and share complete synchronously, so no activity result is ever pending:
 * onActivityResult accepts whatever the app forwards and reports it as not handled.
 */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
