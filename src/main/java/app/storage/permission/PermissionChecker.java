/*
 * Reports whether the app still has to ask for write access to external storage, judging by the
 * API level and the current grant.
 */
package app.storage.permission;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;

@SuppressLint("NewApi")
public final class PermissionChecker {
    public Context context;

    static {
        String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    }

    public PermissionChecker(Context context) {
        // A null context fails at construction with a NullPointerException, so
        // needsStoragePermission has a context unless the public field is set to null later.
        if (context == null) {
            throw null;
        }
        this.context = context;
        PreferenceManager.getDefaultSharedPreferences(context);
    }

    @SuppressLint("WrongConstant")
    public final boolean needsStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        Context context = this.context;
        if (context == null) {
            throw null;
        } else if (context.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }
}
