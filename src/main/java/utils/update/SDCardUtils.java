/*
 * Reports where external storage is, whether it is mounted, and how large it is. Each root or size
 * query first checks that the state is exactly mounted, and otherwise returns null or -1.
 */
package utils.update;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class SDCardUtils {
    /**
     * get path
     */
    public static String getPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * get status
     */
    public static String getState() {
        return Environment.getExternalStorageState();
    }

    /**
     * is available
     */
    public static boolean isAvailable() {
        // Only the exact mounted state counts as available, so read-only, removed or unmounted
        // storage all give false.
        return getState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * get RootDirectory
     */
    public static File getRootDirectory() {
        return isAvailable() ? Environment.getExternalStorageDirectory() : null;
    }

    /**
     * get RootPath
     */
    public static String getRootPath() {
        String ret = null;
        File path = getRootDirectory();
        if (path != null) {
            ret = path.getPath();
        }
        return ret;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static long getTotalSize() {
        long ret = -1;
        if (isAvailable()) {
            StatFs stat = new StatFs(getRootDirectory().getPath());
            // The cast to long comes before the multiply so the product cannot overflow int; for
            // example, 1,000,000 blocks of 4096 bytes is 4,096,000,000, which is past int's limit.
            ret = (long) stat.getBlockCount() * stat.getBlockSize();
        }
        return ret;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static long getAvailableSize() {
        long ret = -1;
        if (isAvailable()) {
            StatFs stat = new StatFs(getRootDirectory().getPath());
            // Same long arithmetic as the total size, but counting only the blocks that are
            // available to applications.
            ret = (long) stat.getBlockSize() * stat.getAvailableBlocks();
        }
        return ret;
    }
}
