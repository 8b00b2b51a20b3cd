// Stand-in for Fabric's kit loader (not served here): starts nothing, logs the kits it is given.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    public static void with(Context context, Object... kits) {
        Log.i("Fabric", "kits: " + kits.length);
    }
}
