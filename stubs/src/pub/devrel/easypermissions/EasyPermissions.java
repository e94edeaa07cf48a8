// Stand-in for pub.devrel.easypermissions.EasyPermissions (only 3.0.0 is served, and it needs
// androidx): checks and requests runtime permissions through the support library's
// ContextCompat / ActivityCompat / Fragment calls and hands the results to PermissionCallbacks.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class EasyPermissions {

    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    private EasyPermissions() {
    }

    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity host, String rationale, int requestCode, String... perms) {
        requestPermissions(new PermissionRequest(host, requestCode, perms, rationale));
    }

    /**
     * Already held: reported as granted at once. Otherwise the system request is made, after the
     * rationale dialog when the platform says a rationale should be shown.
     */
    public static void requestPermissions(final PermissionRequest request) {
        Activity activity = activityOf(request.host);
        if (hasPermissions(activity, request.perms)) {
            onRequestPermissionsResult(request.requestCode, request.perms, new int[request.perms.length], request.host);
            return;
        }
        boolean showRationale = false;
        for (String perm : request.perms) {
            showRationale |= shouldShowRationale(request.host, perm);
        }
        if (!showRationale) {
            ask(request);
            return;
        }
        // The rationale is shown in a plain AlertDialog, not in the dialog fragment the library
        // uses.
        new AlertDialog.Builder(activity)
                .setMessage(request.rationale)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> ask(request))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    if (request.host instanceof PermissionCallbacks) {
                        ((PermissionCallbacks) request.host).onPermissionsDenied(request.requestCode,
                                new ArrayList<>(Arrays.asList(request.perms)));
                    }
                })
                .show();
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        for (Object receiver : receivers) {
            if (!(receiver instanceof PermissionCallbacks)) {
                continue;
            }
            if (!granted.isEmpty()) {
                ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
            }
            if (!denied.isEmpty()) {
                ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
            }
        }
    }

    /** A denied permission for which the platform no longer shows a rationale was denied for good. */
    public static boolean somePermissionPermanentlyDenied(Fragment host, List<String> deniedPerms) {
        for (String perm : deniedPerms) {
            if (!shouldShowRationale(host, perm)) {
                return true;
            }
        }
        return false;
    }

    private static void ask(PermissionRequest request) {
        if (request.host instanceof Fragment) {
            ((Fragment) request.host).requestPermissions(request.perms, request.requestCode);
        } else {
            ActivityCompat.requestPermissions((Activity) request.host, request.perms, request.requestCode);
        }
    }

    private static boolean shouldShowRationale(Object host, String perm) {
        return host instanceof Fragment ? ((Fragment) host).shouldShowRequestPermissionRationale(perm)
                : ActivityCompat.shouldShowRequestPermissionRationale((Activity) host, perm);
    }

    static Activity activityOf(Object host) {
        return host instanceof Fragment ? ((Fragment) host).getActivity() : (Activity) host;
    }
}
