/*
 * Installs itself as the process-wide uncaught-exception handler through a lazy singleton, and
 * keeps whatever handler was installed before it. init must run with a Context before any crash
 * can be recorded: it stores the context for the log folder, swaps the handlers, then starts the
 * uploads. On a crash, saveLog builds the report and writes it to a file named after the crash
 * time in milliseconds, then control passes to the earlier handler. Uploads run asynchronously on
 * the xUtils HttpUtils client, one request per file. A file that cannot be read or whose post
 * fails stays on disk for the next init.
 */
package com.pellezo.me.common;

import android.content.Context;
import android.os.Build;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.pellezo.framework.utils.CommonHelper;
import com.pellezo.framework.utils.DateHelper;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.me.domain.MessageResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.Thread.UncaughtExceptionHandler;

/**
 * 程序错误处理: records an uncaught exception (time, app version, device and stack trace) in a
 * crash log file under the app's files folder, then lets the system's own handler end the
 * process. Logs left by earlier runs are posted to URLS.COMMON_APP_ERROR_LOG (field "Content")
 * when init runs, and deleted once the server accepts them.
 */
public class CrashHandler implements UncaughtExceptionHandler {

    private static final String TAG = CrashHandler.class.getSimpleName();
    private static final String LOG_DIR = "crash";

    /**
     * Created on the first getInstance call; that method is synchronized so concurrent first calls
     * share one instance.
     */
    private static CrashHandler instance;

    /**
     * Needed by getLogDir; it is set only by init.
     */
    private Context mContext;
    private UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context;
        // Read before this handler is installed, so the saved handler is the earlier one and a
        // crash still reaches it.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        uploadLogs();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // A failure while writing the log is only logged, so the earlier handler still receives
        // the crash.
        try {
            saveLog(ex);
        } catch (Exception e) {
            MyLog.e(TAG, e.getMessage());
        }
        // With no earlier handler, this method only records the crash.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private File getLogDir() {
        File dir = new File(mContext.getFilesDir(), LOG_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private void saveLog(Throwable ex) throws IOException {
        StringBuilder sb = new StringBuilder();
        long now = System.currentTimeMillis();
        sb.append("Time: ").append(DateHelper.getDefaultDate(now)).append('\n');
        // getPackage may return null; in that case the version line is left out.
        if (CommonHelper.getPackage() != null) {
            sb.append("Version: ").append(CommonHelper.getPackage().versionName)
                    .append(" (").append(CommonHelper.getPackage().versionCode).append(")\n");
        }
        sb.append("Device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL)
                .append(", Android ").append(Build.VERSION.RELEASE).append('\n');
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        printWriter.close();
        sb.append(writer.toString());
        String log = sb.toString();
        MyLog.e(TAG, log);

        // Named after the crash time in milliseconds, which also orders the files by age.
        File file = new File(getLogDir(), "crash-" + now + ".log");
        FileOutputStream out = new FileOutputStream(file);
        try {
            // Encoded as UTF-8, the charset readFile decodes with.
            out.write(log.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    /**
     * Posts every saved log; each file is deleted when its post succeeds with code 0.
     */
    private void uploadLogs() {
        // listFiles returns null when the folder cannot be listed, and then nothing is sent.
        File[] files = getLogDir().listFiles();
        if (files == null) {
            return;
        }
        for (final File file : files) {
            String content;
            try {
                content = readFile(file);
            } catch (IOException e) {
                MyLog.e(TAG, e.getMessage());
                // A file that cannot be read is skipped and left on disk.
                continue;
            }
            RequestParams params = MyApplication.getParams_2();
            params.addBodyParameter("Content", content);
            // send returns at once, so the loop starts one request per file without waiting. Each
            // callback deletes only the file it captured.
            new HttpUtils().send(HttpRequest.HttpMethod.POST, URLS.COMMON_APP_ERROR_LOG, params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            MessageResult result = MessageResult.parse(responseInfo.result);
                            // A null result or any code other than 0 leaves the file in place for
                            // the next init.
                            if (result != null && result.getCode() == 0) {
                                file.delete();
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            MyLog.e(TAG, msg);
                        }
                    });
        }
    }

    private static String readFile(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            // The buffer is sized from the file length; the loop repeats because read may fill it
            // in pieces.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                // If the file shrank after its length was read, reading ends early and only the
                // bytes read are decoded.
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, "UTF-8");
        } finally {
            in.close();
        }
    }
}
