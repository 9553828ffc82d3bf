// Stand-in for Fabric's set-up, which cannot be had here.
package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric's set-up, which cannot be had here. with(context, kits) records that Fabric
 * was set up and with which kits (a later call replaces them); the Twitter stand-ins need a
 * com.twitter.sdk.android.Twitter kit, e.g.
 * Fabric.with(this, new Twitter(new TwitterAuthConfig(key, secret))) in Application.onCreate.
 */
public class Fabric {
    private static final Logger LOGGER = new Logger();
    private static volatile Fabric instance;

    private final Kit[] kits;

    private Fabric(Kit[] kits) {
        this.kits = kits.clone();
    }

    public static Fabric with(Context context, Kit... kits) {
        instance = new Fabric(kits);
        return instance;
    }

    /** The kit of that type given to the last with(...), or null (also when not set up). */
    public static <T extends Kit> T getKit(Class<T> type) {
        Fabric f = instance;
        if (f != null) {
            for (Kit k : f.kits) {
                if (type.isInstance(k)) {
                    return type.cast(k);
                }
            }
        }
        return null;
    }

    public static Logger getLogger() {
        return LOGGER;
    }
}
