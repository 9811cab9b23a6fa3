// Stand-in for woblog AndroidDownloader (cn.woblog.android.downloader): one download, its state and progress.
package cn.woblog.android.downloader.domain;

import cn.woblog.android.downloader.callback.AbsDownloadListener;

public class DownloadInfo {
    public static final int STATUS_NONE = 0;
    public static final int STATUS_PREPARE_DOWNLOAD = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_WAIT = 3;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_COMPLETED = 5;
    public static final int STATUS_ERROR = 6;
    public static final int STATUS_REMOVED = 7;

    private final String url;
    /** Also the download's id (DownloadManager.getDownloadById). */
    private final int folder;
    private final String path;
    private volatile int status = STATUS_NONE;
    private volatile long progress;
    private volatile long size;
    private volatile AbsDownloadListener downloadListener;

    private DownloadInfo(Builder builder) {
        url = builder.url;
        folder = builder.folder;
        path = builder.path;
    }

    public static class Builder {
        private String url;
        private int folder;
        private String path;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setFolder(int folder) {
            this.folder = folder;
            return this;
        }

        /** The file the bytes go to. */
        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public DownloadInfo build() {
            return new DownloadInfo(this);
        }
    }

    public String getUrl() {
        return url;
    }

    public int getFolder() {
        return folder;
    }

    public String getPath() {
        return path;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** Bytes in the file so far. */
    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    /** Total bytes, 0 while unknown. */
    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public AbsDownloadListener getDownloadListener() {
        return downloadListener;
    }

    public void setDownloadListener(AbsDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }
}
