/*
 * Builds and shows a two-button AlertDialog for the caller's listener. Each button first dismisses
 * the dialog and then passes that same dialog to the matching listener method, so the listener
 * receives a dialog that is already closed.
 */
package utils.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtils {
    /**
     * A confirm dialog. dialogName names the prompt; both buttons close the dialog.
     */
    public static void showDialog(Context context, final DialogOnClickListenner listenner, String dialogName) {
        String message = dialogName;
        // Only the exact name VersionUpdateDialog is replaced by the built-in mobile-data warning.
        // Any other name, null included, becomes the message text unchanged.
        if ("VersionUpdateDialog".equals(dialogName)) {
            message = "当前使用的是移动网络，下载更新将消耗流量，是否继续？";
        }
        final AlertDialog dialog = new AlertDialog.Builder(context).setMessage(message).create();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "继续", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                dialog.dismiss();
                listenner.btnConfirmClick(dialog);
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                dialog.dismiss();
                listenner.btnCancelClick(dialog);
            }
        });
        dialog.show();
    }
}
