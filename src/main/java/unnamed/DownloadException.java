/*
 * Checked exception that wraps the cause of a failed download and reuses its message.
 */
package unnamed;

/**
 * Why a download failed: the network error or the HTTP status that ended the last attempt.
 */
public class DownloadException extends Exception {
    public DownloadException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
