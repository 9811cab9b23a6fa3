package cn.net.elvitor.doctor.units.download_downloading.callback;

import cn.woblog.android.downloader.callback.AbsDownloadListener;
import cn.woblog.android.downloader.exception.DownloadException;

import java.lang.ref.SoftReference;

/**
 * A download listener that turns every change of the download into one call, onRefresh; the row
 * then reads the download's state itself.
 */
public abstract class MyDownloadListener extends AbsDownloadListener {

    public MyDownloadListener(SoftReference<Object> userTag) {
        super(userTag);
    }

    public abstract void onRefresh();

    @Override
    public void onStart() {
        onRefresh();
    }

    @Override
    public void onWaited() {
        onRefresh();
    }

    @Override
    public void onPaused() {
        onRefresh();
    }

    @Override
    public void onDownloading(long progress, long size) {
        onRefresh();
    }

    @Override
    public void onRemoved() {
        onRefresh();
    }

    @Override
    public void onDownloadSuccess() {
        onRefresh();
    }

    @Override
    public void onDownloadFailed(DownloadException e) {
        onRefresh();
    }
}
