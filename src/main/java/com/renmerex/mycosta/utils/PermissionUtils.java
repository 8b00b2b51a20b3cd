/*
 * Asks for one runtime permission at a time through Dexter. A dialog listener, shown when the
 * permission is denied, is combined with the caller's listener. The camera and both storage
 * requests share the camera denial title, and the call request uses its own title.
 * SimplePermissionListener continues the request when Dexter asks for a rationale, so the system
 * prompt appears without a custom explanation.
 */
package com.renmerex.mycosta.utils;

import android.Manifest;
import android.app.Activity;

import com.renmerex.mycosta.R;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.BasePermissionListener;
import com.karumi.dexter.listener.single.CompositePermissionListener;
import com.karumi.dexter.listener.single.DialogOnDeniedPermissionListener;
import com.karumi.dexter.listener.single.PermissionListener;

public class PermissionUtils {

    private PermissionUtils () {}

    private static void askForPermission(Activity activity,
                                         String permission,
                                         String title,
                                         String message,
                                         SimplePermissionListener simplePermissionListener) {

        // On denial, shows a dialog with the given title and message and a single OK button.
        PermissionListener dialogPermissionListener =
                DialogOnDeniedPermissionListener.Builder
                        .withContext(activity)
                        .withTitle(title)
                        .withMessage(message)
                        .withButtonText(android.R.string.ok)
                        .build();

        Dexter.withActivity(activity)
                .withPermission(permission)
                .withListener(new CompositePermissionListener(dialogPermissionListener, simplePermissionListener))
                .check();
    }

    public static void askForCameraPermission(Activity activity, String message, SimplePermissionListener permissionListener) {
        askForPermission(activity,
                Manifest.permission.CAMERA,
                activity.getString(R.string.permission_camera_denied_dialog_title),
                message, permissionListener);
    }

    public static void askForReadExternalStoragePermission(Activity activity, String message, SimplePermissionListener permissionListener) {
        // Uses the camera denial title for storage as well.
        askForPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                activity.getString(R.string.permission_camera_denied_dialog_title),
                message, permissionListener);
    }

    public static void askForWriteExternalStoragePermission(Activity activity, String message, SimplePermissionListener permissionListener) {
        askForPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                activity.getString(R.string.permission_camera_denied_dialog_title),
                message, permissionListener);
    }

    public static void askForCallPermission(Activity activity, String message, SimplePermissionListener permissionListener) {
        askForPermission(activity,
                Manifest.permission.CALL_PHONE,
                activity.getString(R.string.permission_call_denied_dialog_title),
                message, permissionListener);
    }

    /**
     * Callers subclass this and override only the result callbacks they need;
     * BasePermissionListener supplies empty defaults.
     */
    public static abstract class SimplePermissionListener extends BasePermissionListener {

        @Override
        public void onPermissionRationaleShouldBeShown(PermissionRequest p, PermissionToken t) {
            // Dexter waits for continue or cancel here; continuing shows the system permission
            // prompt at once.
            t.continuePermissionRequest();
        }
    }
}
