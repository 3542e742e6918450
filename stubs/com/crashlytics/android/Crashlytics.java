// Stand-in for Crashlytics (Fabric's repository is gone): a Kit that reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
