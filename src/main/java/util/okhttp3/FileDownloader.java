/*
 * Downloads a URL synchronously on the caller's thread, writing first to a temp_-prefixed file and
 * renaming it to the final name on success. download resets the cancel flag, executes the request
 * with optional Cookie headers and copies the body in small, paced chunks while reporting
 * throttled percentages. It then calls onComplete with the final path or calls onFailure. The
 * static delete and rename helpers share one lock, so file moves made through this class do not
 * interleave.
 */
package util.okhttp3;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {

    /**
     * download calls onProgress, onComplete and onFailure; a cancelled run calls none of them.
     */
    public interface DownloadListener {
        public void onComplete(String savePath);
        public void onFailure();
        public void onProgress(int progress);
        public void onDetail(int useStep, int totalStep, int speedStep, boolean isSuccess,
                             String path, float progress);
    }

    /**
     * Zero-length array used only as the monitor for the static file helpers.
     */
    private final static byte[] lock = new byte[0];

    /**
     * Built once from the app's shared client builder.
     */
    private final OkHttpClient client;
    private static FileDownloader instance = null;
    
    private FileDownloader() {
        client = HttpHelper.getClient();
    }
    
    /**
     * A null or empty path and a missing file count as success. A directory is emptied child by
     * child, recursing into subdirectories while the same lock is held, which works because Java
     * monitors are reentrant. The result reflects only the final delete of the top path, and a
     * directory that could not be emptied fails that delete.
     */
    public static boolean deleteRecursively(String filePath) {
        synchronized (lock) {
            boolean result = false;
            if (TextUtils.isEmpty(filePath)) {
                result = true;
            } else {
                File file = new File(filePath);
                if (!file.exists()) {
                    result = true;
                } else if (file.isFile()) {
                    result = file.delete();
                } else if (file.isDirectory()) {
                    File files[] = file.listFiles();
                    if (files != null) {
                        for (File temp : files) {
                            if (temp.isFile()) {
                                temp.delete();
                            } else if (temp.isDirectory()) {
                                deleteRecursively(temp.getAbsolutePath());
                            }
                        }
                    }
                    result = file.delete();
                }
            }
            return result;
        }
    }

    /**
     * Returns false without trying when the old file is missing; otherwise returns the result of
     * File.renameTo.
     */
    public static boolean renameFile(String oldPath, String newPath) {
        synchronized (lock) {
            boolean result = false;
            File oldFile = new File(oldPath);
            File newFile = new File(newPath);
            if (oldFile.exists()) {
                result = oldFile.renameTo(newFile);
            }
            return result;
        }
    }

    /**
     * Lazily creates the single instance, checking again inside the class lock so that concurrent
     * first calls create only one.
     */
    public static FileDownloader getInstance() {
        if (instance == null) {
            synchronized (FileDownloader.class) {
                if (instance == null) {
                    instance = new FileDownloader();
                }
            }
        }
        return instance;
    }
    
    public void download(final String url, final String saveDir, final String saveFileName, final DownloadListener listener) {
        download(url, saveDir, saveFileName, null, listener);
    }


    /**
     * Takes the text after the last slash, so "a/b/song.mp3" gives "song.mp3". With no slash,
     * lastIndexOf gives -1 and the whole string is returned. Any query string is kept.
     */
    public static String getFileName(String url){
        return url.substring(url.lastIndexOf("/")+1);
    }

    /**
     * Each cookie string becomes its own Cookie header. Only a 200 status is saved and any other
     * status fails. Any exception, including a bad URL or a network error, ends in onFailure.
     */
    public void download(final String url, final String saveDir, final String saveFileName,
                         String[] cookies, final DownloadListener listener) {
        try {
            Request request;
            if (cookies != null) {
                Request.Builder builder = new Request.Builder()
                        .url(url)
                        .get();
                for (String cookie : cookies) {
                    builder.addHeader("Cookie", cookie);
                }
                request = builder.build();
            } else {
                request = new Request.Builder()
                        .url(url)
                        .get()
                        .build();
            }
            // Clears a cancel made before this call, so cancel only affects a download that is
            // already running.
            resume();
            Response response = client.newCall(request).execute();
            if (response.code() == 200) {
                final int BUFFER_SIZE = 2 * 1024;
                byte[] buf = new byte[BUFFER_SIZE];
                int len;
                long lastTime;
                InputStream is = null;
                FileOutputStream fos = null;
                // The temp and final files share a directory, for example dir/temp_a.mp3 and then
                // dir/a.mp3, so the rename stays within one folder.
                final String tempSavePath = saveDir + File.separator + "temp_" + saveFileName;
                final String savePath = saveDir + File.separator + saveFileName;
                try {
                    // Removes a temp file left by an earlier cancelled or failed run before
                    // writing.
                    deleteRecursively(tempSavePath);
                    is = response.body().byteStream();
                    // This is -1 when the server sends no length, and progress is then never
                    // reported.
                    final long total = response.body().contentLength();
                    long sum = 0;
                    File file = new File(tempSavePath);
                    fos = new FileOutputStream(file);
                    lastTime = System.currentTimeMillis();
                    int progress = 0;
                    while ((len = is.read(buf)) != -1) {
                        try {
                            // Pauses 30 ms per chunk of at most 2048 bytes, which caps the rate at
                            // roughly 68,000 bytes per second.
                            Thread.sleep(30);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // A cancelled download leaves the temp file and reports nothing
                        if (cancelled) {
                            return;
                        }
                        fos.write(buf, 0, len);
                        sum += len;
                        // Float division keeps the ratio from truncating to 0. For example, 1024
                        // of 4096 bytes gives 25.
                        progress = (int) (sum * 1.0f / total * 100);
                        // Reports at most once per 10 ms; with the 30 ms pause, nearly every chunk
                        // passes.
                        if (listener != null && total > 0 && System.currentTimeMillis() - lastTime >= 10) {
                            lastTime = System.currentTimeMillis();
                            listener.onProgress(progress);
                        }
                    }
                    fos.flush();
                    // The temp file takes the final name only after the whole body has been
                    // written and flushed.
                    renameFile(tempSavePath, savePath);
                    if (listener != null) {
                        listener.onComplete(savePath);
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onFailure();
                    }
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                    }
                }
            } else {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFailure();
            }
        }
    }
    
    private List<DownloadListener> listeners = new ArrayList<DownloadListener>();
    /**
     * Checked in the copy loop after each chunk; cancel sets it to stop the copy and resume clears
     * it.
     */
    private boolean cancelled = false;
    
    public void addListener(DownloadListener listener) {
        listeners.add(listener);
    }

    public void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    public void resume() {
        cancelled = false;
    }

    public void cancel() {
        cancelled = true;
    }
    
}
