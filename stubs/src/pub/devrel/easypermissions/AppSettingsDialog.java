// Stand-in for pub.devrel.easypermissions.AppSettingsDialog (only 3.0.0 is served, and it needs
// androidx): a dialog whose OK button opens this app's page in the system settings.
package pub.devrel.easypermissions;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;

public class AppSettingsDialog {
    public static final int DEFAULT_SETTINGS_REQ_CODE = 16061;

    private final Fragment host;
    private final String title;
    private final String rationale;

    private AppSettingsDialog(Fragment host, String title, String rationale) {
        this.host = host;
        this.title = title;
        this.rationale = rationale;
    }

    public void show() {
        new AlertDialog.Builder(host.getActivity())
                .setTitle(title)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> host.startActivityForResult(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", host.getActivity().getPackageName(), null)),
                        DEFAULT_SETTINGS_REQ_CODE))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static class Builder {
        private final Fragment host;
        private String title;
        private String rationale;

        public Builder(Fragment host) {
            this.host = host;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        /**
         * Unlike the library, which falls back to its own default title and rationale strings when
         * none were set, this stub passes null through, so the dialog then shows no title or
         * message.
         */
        public AppSettingsDialog build() {
            return new AppSettingsDialog(host, title, rationale);
        }
    }
}
