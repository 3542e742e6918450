// Stand-in for Fabric (Fabric's repository is gone): crash reporting is not wanted here, so with()
// starts nothing and returns the shared instance.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static final Fabric INSTANCE = new Fabric();

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        return INSTANCE;
    }
}
