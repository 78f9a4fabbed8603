/*
 * Downloads a URL to a file on its own thread. It writes to a .tmp sibling and renames that to the
 * target path only when the download was not cancelled. An existing temp file resumes the transfer
 * with a Range header: a 200 reply restarts from zero and overwrites it, while a 206 appends.
 * Progress, completion and errors go through a DownloadProgressNotifier wrapping the given
 * listener, and cancel() only sets a flag that is checked between reads.
 */
package com.evveza.adsdk.core.d;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import com.evveza.adsdk.core.e.AdLogger;

public final class DownloadTask extends Thread {
    private String url;
    private String targetPath;
    private String tempPath;
    private long downloadedBytes;
    private long startTime;
    private DownloadProgressNotifier listener;
    /**
     * Volatile so a cancel() made from another thread is seen by the read loop.
     */
    private volatile boolean cancelled;

    public DownloadTask(String url, String targetPath, DownloadListener listener) {
        this.url = url;
        this.targetPath = targetPath;
        this.tempPath = targetPath + ".tmp";
        this.listener = new DownloadProgressNotifier(listener);
        AdLogger.debug(targetPath);
    }

    public final void cancel() {
        cancelled = true;
    }

    @Override
    public final void run() {
        long len;
        HttpURLConnection connection = null;
        InputStream is = null;
        FileOutputStream out = null;

        // Remains -1 for exceptions thrown while connecting or reading.
        int errCode = -1;

        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            File tmpFile = new File(tempPath);
            // 断点续传
            if (tmpFile.exists()) {
                long progress = tmpFile.length();
                connection.addRequestProperty("Range", "bytes=" + progress + "-");
                downloadedBytes = progress;
            }

            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL) {
                // A full 200 reply means the server ignored the Range, so the count resets to
                // zero.
                if (code == HttpURLConnection.HTTP_OK) {
                    downloadedBytes = 0;
                }
                //获得资源文件的大小
                len = downloadedBytes + connection.getContentLength();
                is = connection.getInputStream();
                // Appending only on 206 keeps the earlier bytes. The len above is their count plus
                // the remaining length, e.g. 4000 bytes on disk plus a 6000-byte reply gives
                // 10000.
                out = new FileOutputStream(tmpFile, code == HttpURLConnection.HTTP_PARTIAL);
            } else {
                errCode = connection.getResponseCode();
                String errMessage = connection.getResponseMessage();
                AdLogger.info("Download", url);
                AdLogger.info("Download", "code:" + errCode + ";msg:" + errMessage);
                listener.notifyError(errCode, errMessage);
                return;
            }

            byte[] buffer = new byte[1024];
            startTime = System.currentTimeMillis();
            int temp;
            while ((temp = is.read(buffer)) != -1) {
                // The check runs after a read, so the bytes just read are dropped, and the partial
                // temp file stays for a later resume.
                if (cancelled) {
                    AdLogger.debug("cancel download");
                    break;
                }
                downloadedBytes += temp;
                out.write(buffer, 0, temp);
                long nowTime = System.currentTimeMillis();
                // Progress is reported at most about once every 100 ms, measured from the last
                // report.
                if ((nowTime - startTime) >= 100) {
                    listener.notifyProgress(downloadedBytes, len);
                    startTime = System.currentTimeMillis();
                }
            }
            //刷新缓存
            out.flush();
            // A cancelled download neither renames the file nor reports completion, and no error
            // is sent either.
            if (!cancelled) {
                File targetFile = new File(targetPath);
                if (targetFile.exists()) {
                    targetFile.delete();
                }
                tmpFile.renameTo(targetFile);
                AdLogger.info("Download", url);
                listener.notifyComplete(targetPath);
            }
        } catch (MalformedURLException e) {
            listener.notifyError(errCode, e.getMessage());
            AdLogger.error(e);
        } catch (IOException e) {
            listener.notifyError(errCode, e.getMessage());
            AdLogger.error(e);
        } catch (Exception e) {
            listener.notifyError(errCode, e.getMessage());
            AdLogger.error(e);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public final synchronized void start() {
        super.start();
    }
}
