/*
 * Cancellation handle: HttpManager stores each attempt's call here, so dispose cancels whichever
 * attempt is current.
 */
package unnamed;

import okhttp3.Call;

/**
 * Handle of a running download. dispose() cancels it and silences its callback; a finished task
 * counts as disposed.
 */
public class DownloadTask {
    volatile Call call;
    /**
     * Volatile because dispose may run on the main thread while OkHttp threads read the flag.
     */
    private volatile boolean disposed;

    public void dispose() {
        disposed = true;
        if (call != null) {
            call.cancel();
        }
    }

    public boolean isDisposed() {
        return disposed;
    }
}
