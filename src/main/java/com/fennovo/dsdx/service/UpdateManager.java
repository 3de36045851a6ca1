/*
 * Checks a remote JSON file for a newer build of the app named by apk_name and, after comparing
 * version codes, either hands the download to a third-party DownloadManager or shows a toast. A
 * second path starts at ShowUpdateInfo, whose dialog button runs its own download. That download
 * streams the APK on a background thread to external storage and posts progress codes through
 * mHandler to notification id 1 on channel "1". When the download finishes it opens the package
 * installer. The version check writes apkUrl for the download thread to use, the thread writes
 * progress for mHandler to read, and showDownloadDialog must create noti_builder before the thread
 * starts.
 */
package com.fennovo.dsdx.service;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.azhon.appupdate.manager.DownloadManager;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.model.Version;
import com.fennovo.dsdx.util.MsLDialogUtil;
import com.fennovo.dsdx.util.MsLLogUtil;
import com.fennovo.dsdx.util.MsLToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

public class UpdateManager {
    private Dialog noticeDialog;// 提示弹出框
    private Context mContext;
    private AbHttpUtil httpUtil;
    private String TAG = "UpdateManager";
    /**
     * Message codes the download thread posts to mHandler: progress changed, finished, failed.
     */
    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_OVER = 2;
    private static final int DOWN_FAIL = 3;
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4;
    private String updateMsg = "有最新的版本更新哦，亲快下载吧~";
    private Version version;
    private String apkUrl = "http://www.appvendor.example/App/app.apk";
    private String apk_name = "";
    private boolean IsShowMsg = false;
    private String PACKAGE_NAME = "";
    /**
     * Percentage from 0 to 100, written by the download thread and read by mHandler when it
     * rebuilds the notification.
     */
    private int progress;// 当前进度
    private Thread downLoadThread; // 下载线程
    private String savePath = Environment.getExternalStorageDirectory() + "/Android/data/com.fennovo.dsdx/";//apk保存到SD卡的路径
    /**
     * At field initialization apk_name is still empty, so this first gives savePath + ".apk"; the
     * constructor recomputes it once the name is known.
     */
    private String saveFileName = savePath + apk_name + ".apk";
    private boolean interceptFlag = false;// 用户取消下载
    private ProgressBar mProgress;
    private NotificationManager manager = null;
    private NotificationCompat.Builder noti_builder;


    /**
     * Stores the context and name, derives the APK path and package name, and on Android O and
     * later registers the low-importance channel that the download notification posts to.
     */
    public UpdateManager(Context context, final String name) {
        this.mContext = context;
        this.apk_name = name;
        saveFileName = savePath + apk_name + ".apk";
        PACKAGE_NAME = context.getPackageName();
        httpUtil = AbHttpUtil.getInstance(mContext);
        manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channel id "1" must match the id passed to NotificationCompat.Builder in
            // showDownloadDialog; before Android O the compat builder ignores it.
            NotificationChannel channel = new NotificationChannel("1", "channel", NotificationManager.IMPORTANCE_LOW);
            channel.setLightColor(Color.GREEN);
            channel.enableLights(true);
            channel.enableVibration(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            manager.createNotificationChannel(channel);
        }
    }


    /**
     * When false (the default), the check stays silent for "already latest", "version too low" and
     * parse failures; the automatic download still runs.
     */
    public void setIsShowMsg(boolean value) {
        this.IsShowMsg = value;
    }

    /**
     * The name is the key looked up in the server's version JSON.
     */
    public void updateVersion() {
        GetServersVersionInfos(this.apk_name);
    }

    /**
     * 安装APK文件
     */
    private void installApk() {
        File apkfile = new File(saveFileName);

        // Returns silently when nothing was saved, for example after a failed download deleted the
        // partial file.
        if (!apkfile.exists()) {
            return;
        }

        // 通过Intent安装APK文件
        Intent i = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        // Needed because mContext may not be an Activity, and starting an activity from a
        // non-Activity context requires a new task.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // The authority is packageName + ".fileprovider" and must match a provider declared
            // with that authority.
            i.setDataAndType(FileProvider.getUriForFile(mContext, PACKAGE_NAME + ".fileprovider", apkfile), "application/vnd.android.package-archive");
        } else {
            i.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
        }

        this.mContext.startActivity(i);
    }

    /**
     * 获取软件版本号
     *
     * @return
     */
    private PackageInfo getClientPackageInfo() throws PackageManager.NameNotFoundException {
        // Flags 0 return only the basic fields, which include the versionCode compared in the
        // update check.
        return mContext.getPackageManager().getPackageInfo(PACKAGE_NAME, 0);
    }


    public void ShowUpdateInfo(String info, String vname) {
        final View noticeUpdateLayout = LayoutInflater.from(mContext).inflate(R.layout.dialog_update, null);
        MsLDialogUtil.showDialog(noticeUpdateLayout,
                R.animator.fragment_top_enter,
                R.animator.fragment_top_exit,
                R.animator.fragment_pop_top_enter,
                R.animator.fragment_pop_top_exit);
        TextView titleVname = (TextView) noticeUpdateLayout.findViewById(R.id.title_update_choices);
        TextView contentView = (TextView) noticeUpdateLayout.findViewById(R.id.tv_dialog_update_content);
        titleVname.setText("发现新版本（v:" + vname + " )");
        contentView.setText(info);
        Button leftButton = (Button) noticeUpdateLayout.findViewById(R.id.left_btn_update);
        // With the left button hidden, only the right button is reachable; it closes the dialog
        // and starts the download.
        leftButton.setVisibility(View.GONE);
        Button rightButton = (Button) noticeUpdateLayout.findViewById(R.id.right_btn_update);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(mContext);
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsLDialogUtil.removeDialog(mContext);
                // The dialog is removed before the download starts, so the progress notification
                // is the only feedback from then on.
                showDownloadDialog();
            }
        });
    }

    /**
     * 显示软件下载对话框
     */
    private void showDownloadDialog() {

        Toast.makeText(mContext, "开始下载", Toast.LENGTH_SHORT).show();

        // Kept in a field because mHandler reuses this builder for every progress, finish and
        // failure update, so it must exist before downloadApk starts the thread.
        noti_builder = new NotificationCompat.Builder(this.mContext, "1");
        //设置小图标
        noti_builder.setSmallIcon(R.drawable.icon);
        // 获取一个PendingIntent
        File apkfile = new File(saveFileName);
        // The install intent points at saveFileName before the file exists; tapping the
        // notification after the download finishes opens the installer on it.
        Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // setFlags replaces all flags, leaving only the read grant; no new-task flag is added
            // here.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // The authority is written out here, whereas installApk builds it from the package
            // name; the two name the same provider only while the package is com.fennovo.dsdx.
            Uri contentUri = FileProvider.getUriForFile(mContext, "com.fennovo.dsdx.fileprovider", apkfile);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
        }
        noti_builder.setContentTitle("下载");
        // 设置PendingIntent到Builder
        PendingIntent pendingIntent = PendingIntent.getActivity(this.mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        noti_builder.setContentIntent(pendingIntent);
        //下载进度条
        noti_builder.setProgress(100, 0, false);
        // 显示 Notification
        manager.notify(1, noti_builder.build()); //id=1

        downloadApk(); //下载最新的安装包
    }

    /**
     * 下载apk文件
     */
    private void downloadApk() {
        // Each call starts a new thread running the same shared runnable.
        downLoadThread = new Thread(mdownApkRunnable);
        downLoadThread.start();
    }

    /**
     * Created without an explicit Looper, so it binds to the thread that constructs UpdateManager;
     * that must be a looper thread such as the main thread for the toasts and notifications here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE: //下载中
                    noti_builder.setContentText("下载进度：" + progress + "%");
                    noti_builder.setProgress(100, progress, false);
                    Notification notification = noti_builder.build();
                    // Assigning the field replaces the built flags; NO_CLEAR keeps the running
                    // download from being swiped away.
                    notification.flags = Notification.FLAG_NO_CLEAR; //通知不被清除
                    manager.notify(1, notification);
                    break;
                case DOWN_OVER: //下载完成
                    Toast.makeText(mContext, "下载完成", Toast.LENGTH_SHORT).show();
                    // Passing max 0 removes the progress bar from the notification.
                    noti_builder.setProgress(0, 0, false);
                    noti_builder.setContentText("下载完成,点击安装");
                    Notification notification2 = noti_builder.build();
                    // AUTO_CANCEL dismisses the notification when tapped, which also fires the
                    // install PendingIntent.
                    notification2.flags = Notification.FLAG_AUTO_CANCEL; //触摸清除通知
                    notification2.defaults = Notification.DEFAULT_SOUND; //铃声提醒
                    manager.notify(1, notification2);
                    // Opens the installer right away, in addition to the tap action on the
                    // notification.
                    installApk();
                    break;
                case DOWN_FAIL: //下载失败
                    noti_builder.setProgress(0, 0, false);
                    noti_builder.setContentText("下载失败");
                    // Built without NO_CLEAR, so the user can swipe the failure notice away.
                    manager.notify(1, noti_builder.build());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 下载apk的子线程
     */
    private Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {
            // Streams apkUrl to saveFileName in 1 KB chunks, reporting progress to mHandler.
            HttpURLConnection conn = null;
            InputStream ins = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(apkUrl);
                conn = (HttpURLConnection) url
                        .openConnection();
                conn.connect();
                // Returns -1 when the server sends no length; then progress is never recomputed
                // and keeps its old value.
                int length = conn.getContentLength();
                ins = conn.getInputStream();
                File file = new File(savePath);
                if (!file.exists()) {
                    // mkdir creates only the last directory, so this relies on its parent
                    // directories already existing.
                    file.mkdir();
                }
                File apkFile = new File(saveFileName);
                fos = new FileOutputStream(apkFile);
                int count = 0;
                byte[] buf = new byte[1024];
                while (true) {

                    int numread = ins.read(buf);
                    count += numread;
                    if (length > 0) {
                        // Example: with length 10000 and count 3072, 3072/10000*100 = 30.72
                        // truncates to 30.
                        progress = (int) (((float) count / length) * 100);
                    }
                    // 下载进度
                    if (progress % 5 == 0) {
                        mHandler.sendEmptyMessage(DOWN_UPDATE);
                    }
                    // read returns -1 at end of stream; finish is reported and the loop exits
                    // before that value reaches write.
                    if (numread <= 0) {
                        System.out.print("当前下载进度：" + progress);
                        // 下载完成通知安装
                        mHandler.sendEmptyMessage(DOWN_OVER);
                        break;
                    }
                    fos.write(buf, 0, numread);
                    // When interceptFlag is true the loop stops without posting any message, and
                    // the partial file stays in place.
                    if (interceptFlag) { // 取消下载
                        break;
                    }
                }
                fos.close();
                ins.close();

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                // Deleting the partial file makes installApk return early instead of offering a
                // truncated APK.
                new File(saveFileName).delete();
                mHandler.sendEmptyMessage(DOWN_FAIL);
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (ins != null) {
                    try {
                        ins.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }

        }
    };

    /**
     * Fetches the version JSON, reads the entry under name, and picks one of three outcomes by
     * comparing the server version with the installed versionCode.
     */
    public void GetServersVersionInfos(final String name) {
        String url = "https://apis.appvendor.example/App/Version.json";
        httpUtil.get(url, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                Version version = new Version();
                try {
                    JSONObject object = new JSONObject(content);
                    // getString returns a nested object as its text, so the entry may be either a
                    // JSON object or a string holding JSON.
                    JSONObject appInfo = new JSONObject(object.getString(name));
                    // A missing Version, url, info or apksize throws JSONException, which the
                    // outer catch reports as a failed check; vname falls back to an empty string
                    // and minversion to 62.
                    version.setVersion(appInfo.getString("Version"));
                    version.setIsnew(false);
                    version.setUrl(appInfo.getString("url"));
                    version.setForce(false);
                    version.setInfo(appInfo.getString("info"));
                    version.setVname(appInfo.optString("vname"));
                    version.setMinversion(appInfo.optInt("minversion", 62));
                    version.setApksize(appInfo.getString("apksize"));
                    // Overwrites the field, so a later download started from ShowUpdateInfo uses
                    // the server's URL.
                    apkUrl = version.getUrl();
                    // Version must be a decimal integer string; anything else throws
                    // NumberFormatException into the outer catch.
                    int latestVnum = Integer.parseInt(version.getVersion());
                    try {
                        // Example: installed 70, server 75, minversion 62 gives 75 > 70 and 70 >=
                        // 62, so the download starts with no dialog; installed 60 fails 60 >= 62
                        // and falls to the "too low" branch; installed 75 or more reaches "already
                        // latest".
                        if ((latestVnum > getClientPackageInfo().versionCode) && (getClientPackageInfo().versionCode >= version.getMinversion())) {
                            MsLLogUtil.d("DL_apk", "开始下载=" + content);
                            UpdateApk(mContext, apkUrl, latestVnum, version.getVname(), version.getApksize(), version.getInfo());
                        } else if (latestVnum > getClientPackageInfo().versionCode) {
                            if (IsShowMsg) {
                                MsLToastUtil.showToast(mContext, "当前版本过低，请下载安装最新版本");
                            }
                        } else {
                            if (IsShowMsg) {
                                MsLToastUtil.showToast(mContext, "已经是最新版本了");
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (IsShowMsg) {
                        MsLToastUtil.showToast(mContext, "检查更新失败");
                    }
                }
            }

            // HTTP failures are ignored, so no toast appears even when IsShowMsg is true.
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }
        });

    }


    /**
     * The parameters shadow the mContext, apkUrl and updateMsg fields, so the passed values are
     * used; the library singleton handles download, notification and install, saving the file as
     * apk_name + ".apk".
     */
    private void UpdateApk(Context mContext, String apkUrl, int latestVnum, String vname, String size, String updateMsg) {
        DownloadManager.getInstance(mContext).setApkName(apk_name + ".apk")
                .setApkUrl(apkUrl)
                .setSmallIcon(R.drawable.icon)
                .setShowNewerToast(true)
                .setApkVersionCode(latestVnum)
                .setApkVersionName(vname)
                .setApkSize(size)
                .setApkDescription(updateMsg)
                .download();

    }
}
