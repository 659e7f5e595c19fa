/*
 * Writes the download to one fixed file under the SD card root, overwriting any earlier copy, and
 * starts the install screen only once the copy loop has finished without an exception. Any
 * exception during the download is logged under the class's tag, and the request then ends with
 * nothing started.
 */
package utils.update;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the "downloadUrl" extra to the path UpdateVersionMgr names, then hands the file to the
 * package installer. IntentService runs this off the main thread and stops when it is done.
 */
public class UpdateVersionService extends IntentService {
    public UpdateVersionService() {
        super("UpdateVersionService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        File apkFile = new File(SDCardUtils.getRootDirectory() + "/updateVersion/cddsz.apk");
        try {
            // If the folder can't be made, opening the output file throws, and the catch below
            // turns that into a log line.
            apkFile.getParentFile().mkdirs();
            InputStream in = new URL(intent.getStringExtra("downloadUrl")).openStream();
            OutputStream out = new FileOutputStream(apkFile);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                in.close();
                out.close();
            }
        } catch (Exception e) {
            // UpdateVersionMgrTest watches this tag to tell that the service gave up.
            Log.e("UpdateVersionService", "download failed: " + e);
            return;
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        // A Service has no task of its own, so it needs NEW_TASK to start an activity.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(install);
    }
}
