// Stand-in for the Fabric SDK, written for this app. with() only remembers and logs the kits it was
// given (nothing is started or uploaded); getLogger() returns a logger that writes to
// android.util.Log. Nothing here throws.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Fabric {

    private static final String TAG = "Fabric";

    private static final Logger LOGGER = new Logger() {
        @Override
        public void d(String tag, String msg) {
            try {
                Log.d(tag, String.valueOf(msg));
            } catch (RuntimeException ignored) {
                // Logging must never break the caller.
            }
        }
    };

    private static Fabric instance;

    private final List<Kit> kits = new ArrayList<>();

    private Fabric() {
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (instance == null) {
            instance = new Fabric();
        }
        if (kits != null) {
            // Kits from every call pile up here; Fabric initialises only on the first with() and
            // ignores kits passed later.
            instance.kits.addAll(Arrays.asList(kits));
            for (Kit kit : kits) {
                LOGGER.d(TAG, "with (stand-in, nothing started): "
                        + (kit == null ? "null" : kit.getClass().getName()));
            }
        }
        return instance;
    }

    public static Logger getLogger() {
        return LOGGER;
    }
}
