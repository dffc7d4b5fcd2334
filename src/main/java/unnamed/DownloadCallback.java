/*
 * Listener base for downloads: only onSuccess and onError must be written, and the other steps do
 * nothing by default.
 */
package unnamed;

/**
 * Hears how a download goes, always on the main thread: onStart, onProgress while bytes arrive,
 * then onSuccess with the result and onComplete, or onError once every attempt has failed.
 */
public abstract class DownloadCallback<T> {
    public void onStart() {
    }

    public void onProgress(long done, long total, boolean isDone) {
    }

    public abstract void onSuccess(T result);

    public abstract void onError(DownloadException e);

    public void onComplete() {
    }
}
