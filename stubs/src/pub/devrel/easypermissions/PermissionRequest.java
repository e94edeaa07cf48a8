// Stand-in for pub.devrel.easypermissions.PermissionRequest (only 3.0.0 is served, and it needs
// androidx): the host, request code, permissions and rationale of one permission request.
package pub.devrel.easypermissions;

import android.support.v4.app.Fragment;

public final class PermissionRequest {
    final Object host;
    final int requestCode;
    final String[] perms;
    final String rationale;

    PermissionRequest(Object host, int requestCode, String[] perms, String rationale) {
        this.host = host;
        this.requestCode = requestCode;
        this.perms = perms.clone();
        this.rationale = rationale;
    }

    public static final class Builder {
        private final Fragment host;
        private final int requestCode;
        private final String[] perms;
        private String rationale;

        public Builder(Fragment host, int requestCode, String... perms) {
            this.host = host;
            this.requestCode = requestCode;
            this.perms = perms;
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        /**
         * Unlike the library, whose builder falls back to a default rationale string, a rationale
         * never set stays null here, so the rationale dialog shows no message.
         */
        public PermissionRequest build() {
            return new PermissionRequest(host, requestCode, perms, rationale);
        }
    }
}
