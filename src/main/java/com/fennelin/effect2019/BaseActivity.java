package com.fennelin.effect2019;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens. The answer to a permission request reaches the subclass's
 * onRequestPermissionsResult with the same request code.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Asks for the permission, first showing the rationale in a dialog when the system says the
     * user should be told why. The request is only made once the dialog is confirmed.
     */
    protected void requestPermission(final String permission, String rationale, final int requestCode) {
        // shouldShowRequestPermissionRationale is false both before the first request and once the
        // user has chosen not to be asked again, so in either case the request goes straight out.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            // Cancel makes no request, so no answer reaches onRequestPermissionsResult for that
            // request code.
            new AlertDialog.Builder(this)
                    .setMessage(rationale)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(BaseActivity.this, new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }
}
