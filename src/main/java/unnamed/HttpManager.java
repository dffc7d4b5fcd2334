/*
 * Builds one file download per HttpManager, runs its attempts on OkHttp's threads and relays every
 * event to the main thread through post. execute posts onStart, then attempt enqueues a call. A
 * failure or a non-success status goes to fail, which either starts the next attempt or posts
 * onError. save streams a body to disk and posts progress per chunk, and the saved path is then
 * posted as success. Each attempt stores its call in the DownloadTask, and once the task is
 * disposed no further callback runs.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * File downloads over OkHttp: download(url).savePath(dir).fileName(name).retry(n).execute(callback).
 * The callback hears everything on the main thread.
 */
public class HttpManager {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private String savePath;
    private String fileName;
    private int retry = 1;

    private HttpManager(String url) {
        this.url = url;
    }

    public static HttpManager download(String url) {
        return new HttpManager(url);
    }

    public HttpManager savePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public HttpManager fileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    /**
     * How many attempts are made in all before onError; less than 1 still makes one.
     */
    public HttpManager retry(int retry) {
        this.retry = retry;
        return this;
    }

    public DownloadTask execute(final DownloadCallback<String> callback) {
        DownloadTask task = new DownloadTask();
        post(task, new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        // onStart is posted before any attempt, and the main handler runs posts in order, so it
        // always comes before progress, success or error.
        attempt(task, callback, Math.max(1, retry));
        return task;
    }

    private void attempt(final DownloadTask task, final DownloadCallback<String> callback, final int attemptsLeft) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (RuntimeException e) {
            // A missing or malformed URL fails like the network would, without retries.
            fail(task, callback, 1, e);
            return;
        }
        // Stored before enqueueing, so dispose cancels the current attempt, retries included.
        task.call = CLIENT.newCall(request);
        task.call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Also reached when dispose cancels the call; fail then sees the task disposed and
                // stops.
                fail(task, callback, attemptsLeft, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-success status takes the same retry path as a network error.
                        throw new IOException("HTTP " + response.code() + " for " + url);
                    }
                    final String path = save(task, callback, response);
                    post(task, new Runnable() {
                        @Override
                        public void run() {
                            task.dispose();
                            callback.onSuccess(path);
                            callback.onComplete();
                        }
                    });
                } catch (IOException e) {
                    fail(task, callback, attemptsLeft, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private String save(DownloadTask task, final DownloadCallback<String> callback, Response response) throws IOException {
        File dir = new File(savePath);
        dir.mkdirs();
        File file = new File(dir, fileName);
        // contentLength is -1 when the length is unknown. isDone then never becomes true, and only
        // onSuccess marks the end.
        final long total = response.body().contentLength();
        long done = 0;
        byte[] buffer = new byte[8192];
        // FileOutputStream truncates the file, so a retry rewrites it from the start.
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                // A final copy for the anonymous runnable. With total 20000 and reads that fill
                // the 8192-byte buffer, progress posts 8192, then 16384, then 20000 with isDone
                // true.
                final long doneNow = done;
                post(task, new Runnable() {
                    @Override
                    public void run() {
                        callback.onProgress(doneNow, total, doneNow == total);
                    }
                });
            }
        }
        return file.getAbsolutePath();
    }

    private void fail(DownloadTask task, final DownloadCallback<String> callback, int attemptsLeft, final Throwable e) {
        if (task.isDisposed()) {
            return;
        }
        // With retry(3), the first failure leaves 2 attempts, the second leaves 1, and the third
        // posts onError.
        if (attemptsLeft > 1) {
            attempt(task, callback, attemptsLeft - 1);
            return;
        }
        post(task, new Runnable() {
            @Override
            public void run() {
                // Disposed before onError, so the finished task reports isDisposed and any
                // still-queued post is dropped.
                task.dispose();
                callback.onError(new DownloadException(e));
            }
        });
    }

    /** Runs on the main thread unless the task was disposed meanwhile. */
    private static void post(final DownloadTask task, final Runnable runnable) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the runnable runs on the main thread, not when it is posted, so a
                // dispose in between still silences it.
                if (!task.isDisposed()) {
                    runnable.run();
                }
            }
        });
    }
}
