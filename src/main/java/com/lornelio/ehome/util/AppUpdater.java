/*
 * Reads this app's version from the package manager, downloads an updated APK, and installs it.
 * startDownload shows a horizontal progress dialog that the user cannot dismiss, then starts a
 * DownloadThread with the URL and that dialog. downloadApk streams the HTTP body into a fixed file
 * and moves the dialog's progress by the bytes written so far. installApk accepts the file only if
 * its package name and signing certificates match the running app. It then opens the system
 * package installer and ends this process. The constructor's Context is shared by the dialog, the
 * signature check and the install intent.
 */
package com.lornelio.ehome.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import com.lornelio.ehome.R;
import com.lornelio.ehome.app.AppConstants;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class AppUpdater {

    private final int type = 2;
    /**
     * startDownload builds its ProgressDialog on this Context, and installApk starts the installer
     * activity from it, so it must be able to do both.
     */
    Context context;

    public AppUpdater(Context context) {
        this.context = context;
    }

    /**
     * 获取版本号
     * @return 当前应用的版本号
     */
    public static int getVersionCode(Context context) {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            // Flags 0 is enough because only versionCode is read, not signatures or components.
            info = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info.versionCode;
    }

    /**
     * 获取版本名称，失败时返回空字符串
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            // The catch takes any exception, so callers never see a lookup error, only the empty
            // default.
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }
        return versionName;
    }

    /**
     * Returns as soon as the thread starts; the dialog stays on screen and the download continues
     * on that thread with the same dialog.
     */
    public void startDownload(String downUrl) {
        //定义一个ProgressDialog 显示下载进度
        ProgressDialog progressDialog = new ProgressDialog(context);

        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//下载进度样式
        progressDialog.setMessage(context.getString(R.string.upgrade_dowing));//设置消息内容
        progressDialog.setCancelable(false); //返回键不取消对话框
        progressDialog.setCanceledOnTouchOutside(false); //点击dialog之外的区域不取消dialog
        progressDialog.show();//显示ProgressDialog
        //启动线程 开始下载
        new DownloadThread(this, downUrl, progressDialog).start();
    }

    Handler handler = new DownloadHandler(this);

    /**
     * 下载方法
     * @throws Exception 下载异常抛出
     */
    public static File downloadApk(String downUrl, ProgressDialog progressDialog) throws Exception {
        //判断sd卡是否存在
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(downUrl);//根据路径URL创建URL对象
            HttpURLConnection httpurlconnection = (HttpURLConnection) url.openConnection();//打开网络连接
            // The 5000 ms timeout covers only connecting. The dialog's maximum becomes the
            // Content-Length in bytes, or -1 when the server sends none, so the progress below
            // uses the same byte unit.
            httpurlconnection.setConnectTimeout(5000);
            //设置进度条的最大刻度为文件的长度
            progressDialog.setMax(httpurlconnection.getContentLength());

            InputStream input = httpurlconnection.getInputStream();//获取文件流
            //创建文件对象
            File file = new File(AppConstants.StoragePaths.downloadDir + "ehome.apk");
            // The name is fixed, so each download truncates and overwrites the previous ehome.apk
            // in that directory.
            FileOutputStream fileOutputStream = new FileOutputStream(file);//定义文件输出流

            BufferedInputStream bufferedInputStream = new BufferedInputStream(
                    input);//定义缓冲流
            // Reads at most 1024 bytes at a time; read returns -1 only at end of stream, which
            // ends the loop.
            byte[] buffer = new byte[1024];
            int offset;
            //定义一个已经读取的长度
            int len = 0;
            //循环写入文件
            while ((offset = bufferedInputStream.read(buffer)) != -1) {
                // Only the offset bytes just read are written, because a short read leaves stale
                // data in the rest of the buffer.
                fileOutputStream.write(buffer, 0, offset);
                //把已经加载的长度传入进度条的当前刻度
                len += offset;
                // For a 2500-byte body read as 1024, 1024 and 452 bytes, progress goes 1024, 2048,
                // 2500 and ends equal to the maximum set above.
                progressDialog.setProgress(len);
            }
            //关闭流
            fileOutputStream.close();
            bufferedInputStream.close();
            input.close();

            return file;
        }
        // When external storage is not mounted, nothing is downloaded and null is returned, so a
        // caller must check the result before calling installApk.
        return null;
    }

    /**
     * 安装apk文件
     */
    public void installApk(File file) {
        // A file that fails the signature check is deleted and nothing is installed.
        if (!isSignedLikeThisApp(file)) {
            file.delete();
            return;
        }
        Intent intent = new Intent();
        //执行动作
        intent.setAction(Intent.ACTION_VIEW);
        //执行的数据类型
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
        // Ends this process right after handing the file to the installer, so code after
        // installApk in the caller does not run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Reads the signatures of the archive and of the installed package. A missing installed
     * package makes the lookup throw, which counts as a mismatch.
     */
    private boolean isSignedLikeThisApp(File file) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo archive = manager.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // All four conditions must hold: the archive parses, has this app's package name,
            // carries at least one signature, and has a signature array equal element by element
            // and in order to the installed one.
            return archive != null
                    && context.getPackageName().equals(archive.packageName)
                    && archive.signatures != null && archive.signatures.length > 0
                    && installed.signatures != null
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
