// Stand-in for woblog AndroidDownloader (cn.woblog.android.downloader): why a download failed.
package cn.woblog.android.downloader.exception;

public class DownloadException extends Exception {
    public DownloadException(String message, Throwable cause) {
        super(message, cause);
    }
}
