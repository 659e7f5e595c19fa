/*
 * Shows an update prompt and then sends the user either to an app store or to an in-app download
 * service. showDialog saves the market package and the URL in static fields, builds the dialog on
 * the UI thread and deletes any earlier download. The OK button calls clickOkBtnHanlder, which
 * tries the store app and falls back to downloadFromMySelf; that method may ask for confirmation
 * through DialogUtils before starting UpdateVersionService. dismissDialog clears the shared dialog
 * field and tells Lua through onDismissVersionUpdateDialog. The click handlers read fields that
 * only showDialog writes, so showDialog must run first.
 */
package utils.update;

import air.com.bbfriend.ddsx.R;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;

public class UpdateVersionMgr {
    /**
     * Holds the dialog that is currently shown; null means no dialog is up, and then dismissDialog
     * does nothing.
     */
    private static Dialog _dialog = null;
    private static String _downloadUrl;
    private static String _marketPackageName;
    private static File _ddszApkFile = null;

    public static void showDialog(final String versionDesc, final String versionName, final String versionSize,
                                  String marketPackageName, String downloadUrl) {
        Log.d("showDialog,downloadUrl=" + downloadUrl, "");

        // These are stored before the UI runnable is posted, so they are already set when the
        // buttons are clicked later.
        _marketPackageName = marketPackageName;
        _downloadUrl = downloadUrl;

        Log.d("showDialog", "");
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    _dialog = new AlertDialog.Builder(AppActivity.instance).create();
                    _dialog.setCancelable(true);
                    _dialog.setCanceledOnTouchOutside(false);
                    // The custom layout is set only after show(), which is when the dialog window
                    // exists.
                    _dialog.show();
                    Log.d("showDialog", "");

                    LayoutInflater lf = LayoutInflater.from(AppActivity.instance);
                    View content = lf.inflate(R.layout.version_update_dialog, null);
                    _dialog.setContentView(content);
                    Log.d("showDialog", "");
                    Button btnOk = content.findViewById(R.id.btn_update_id_ok);
                    Button btnCancel = content.findViewById(R.id.btn_update_id_cancel);
                    TextView tvContent = content.findViewById(R.id.tv_update_content);
                    TextView tvUpdateTile = content.findViewById(R.id.tv_update_title);
                    TextView tvUpdateMsgSize = content.findViewById(R.id.tv_update_msg_size);
                    tvContent.setText(versionDesc);
                    // Concatenating with "" turns the values into strings and shows null as the
                    // text "null" instead of throwing.
                    tvUpdateTile.setText("" + versionName);
                    tvUpdateMsgSize.setText("" + versionSize);

                    _ddszApkFile = new File(SDCardUtils.getRootDirectory() + "/updateVersion/cddsz.apk");

                    //删除之前下下载的跟新包
                    if (_ddszApkFile.exists() && !_ddszApkFile.getName().equals("")) {
                        _ddszApkFile.delete();
                    }

                    Log.d("showDialog", "");
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //取消更新
                            dismissDialog();
                        }
                    });
                    Log.d("showDialog", "");
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //直接跳转到市场下载
                            clickOkBtnHanlder();
                        }
                    });

                } catch (Exception e) {
                    Log.d("showUpdateDialog", "" + e.toString());
                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onDismissVersionUpdateDialog", "");
                }
            }
        };
        AppActivity.instance.runOnUiThread(runnable);
    }

    private static void clickOkBtnHanlder() {
        // The prompt is closed and Lua is notified before either download path starts.
        dismissDialog();
        // A null or empty store package skips the store and goes straight to the direct download.
        if (_marketPackageName != null && !_marketPackageName.isEmpty()) {
            if (AppActivity.isAvilible(_marketPackageName)) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The intent is limited to the given store package; if startActivity
                            // throws, the app downloads the file itself instead.
                            Uri uri = Uri.parse("market://details?id=" + "air.com.bbfriend.ddsz");
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            it.setPackage(_marketPackageName);
                            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AppActivity.instance.startActivity(it);
                        } catch (Exception e) {
                            downloadFromMySelf();
                        }
                    }
                };
                AppActivity.instance.runOnUiThread(runnable);
            } else {
                downloadFromMySelf();
            }
        } else {
            downloadFromMySelf();
        }
    }

    //通过应用自身下载
    private static void downloadFromMySelf() {
        // Without a URL nothing happens here, and the prompt has already been closed.
        if (_downloadUrl != null && !_downloadUrl.isEmpty()) {
            int networkState = AppActivity.checkNetworkState();
            // When checkNetworkState returns 3, a confirmation dialog is shown before downloading;
            // any other value starts the download at once.
            if (networkState == 3) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.showDialog(AppActivity.instance, new DialogOnClickListenner() {
                            @Override
                            public void btnConfirmClick(Dialog dialog) {
                                UpdateVersionMgr.dismissDialog();
                                UpdateVersionMgr.startDownloadService();
                            }

                            @Override
                            public void btnCancelClick(Dialog dialog) {
                                UpdateVersionMgr.dismissDialog();
                            }
                        }, "VersionUpdateDialog");
                    }
                };
                AppActivity.instance.runOnUiThread(runnable);
            } else {
                startDownloadService();
            }
        }
    }

    private static void startDownloadService() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The URL goes to the service as the "downloadUrl" extra and is read from the
                // static field at the moment the runnable runs.
                Intent intent = new Intent(AppActivity.instance, UpdateVersionService.class);
                intent.putExtra("downloadUrl", _downloadUrl);
                AppActivity.instance.startService(intent);
            }
        };
        AppActivity.instance.runOnUiThread(runnable);
    }


    public static void dismissDialog() {
        // The null check means repeat calls do nothing, so Lua is notified at most once for each
        // dialog shown.
        if (_dialog != null) {
            _dialog.dismiss();
            // Clearing the field before the callback is posted stops a re-entrant call from
            // notifying Lua a second time.
            _dialog = null;

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // The Lua function is called from a runnable posted to the UI thread, not
                    // directly in the dismiss path.
                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onDismissVersionUpdateDialog", "");
                }
            };
            AppActivity.instance.runOnUiThread(runnable);
        }
    }


}
