package com.fennelin.effect2019;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The launcher. It asks the system picker for a photo and opens EditActivity on a copy of it, since
 * EditActivity reads its photo from a file path.
 */
public class MainActivity extends BaseActivity {

    private static final int REQUEST_PICK = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The picker starts only on a fresh start. After a recreation the pick is already under
        // way, and its result still arrives here.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_PICK && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            // Every pick uses the same cache file, so a new pick overwrites the last copy.
            File photo = new File(getCacheDir(), "photo");
            try {
                copy(getContentResolver().openInputStream(data.getData()), photo);

                Intent intent = new Intent(this, EditActivity.class);
                intent.setData(Uri.fromFile(photo));
                startActivity(intent);
            } catch (IOException e) {
                // A failed copy opens nothing, and the activity still finishes below.
                Log.i("Photos to Collage", e.getMessage());
            }
        }
        // Nothing of its own to show: a cancelled pick, like a started editor, ends it.
        finish();
    }

    private void copy(InputStream in, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            // read gives -1 at the end of the stream and never 0 for a non-empty buffer, so > 0
            // ends the loop only at the end.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            // The input is closed here as well, because the caller passes it in freshly opened and
            // keeps no reference to it.
            in.close();
            out.close();
        }
    }
}
