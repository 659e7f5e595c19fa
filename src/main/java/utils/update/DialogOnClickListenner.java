/*
 * Callback pair that DialogUtils.showDialog calls after closing its dialog.
 */
package utils.update;

import android.app.Dialog;

public interface DialogOnClickListenner {
    void btnConfirmClick(Dialog dialog);

    void btnCancelClick(Dialog dialog);
}
