package app.storage.permission;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;

@SuppressLint("NewApi")
public final class PermissionChecker {
    public Context context;

    static {
        String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    }

    /**
     * A null context ends in throw null, so construction never leaves the field null.
     */
    public PermissionChecker(Context context2) {
        if (context2 == null) {
            throw null;
        }
        this.context = context2;
        PreferenceManager.getDefaultSharedPreferences(context2);
    }

    @SuppressLint("WrongConstant")
    public final boolean needsStoragePermission() {
        // Before API 23, storage permissions are granted at install time, so there is never
        // anything to request.
        if (Build.VERSION.SDK_INT < 23) {
            return false;
        }
        Context context2 = this.context;
        if (context2 == null) {
            throw null;
        } else if (context2.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            return true;
        } else {
            return false;
        }
    }
}
