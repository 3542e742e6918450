// Stand-in for Fabric's Kit (Fabric's repository is gone): the base of what Fabric.with takes.
package io.fabric.sdk.android;

public abstract class Kit {
}
