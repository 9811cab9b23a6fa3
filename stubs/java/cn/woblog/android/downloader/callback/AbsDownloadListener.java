// Stand-in for woblog AndroidDownloader (cn.woblog.android.downloader): base of the listeners of one download; called on the main thread.
package cn.woblog.android.downloader.callback;

import cn.woblog.android.downloader.exception.DownloadException;

import java.lang.ref.SoftReference;

public abstract class AbsDownloadListener {
    private final SoftReference<Object> userTag;

    public AbsDownloadListener(SoftReference<Object> userTag) {
        this.userTag = userTag;
    }

    public SoftReference<Object> getUserTag() {
        return userTag;
    }

    /** Status 1, prepare: the copy begins. */
    public abstract void onStart();

    /** Status 3, wait: queued behind other downloads. */
    public abstract void onWaited();

    /** Status 4. */
    public abstract void onPaused();

    /** Status 2: progress bytes of size (size 0 while unknown). */
    public abstract void onDownloading(long progress, long size);

    /** Status 7. */
    public abstract void onRemoved();

    /** Status 5. */
    public abstract void onDownloadSuccess();

    /** Status 6. */
    public abstract void onDownloadFailed(DownloadException e);
}
