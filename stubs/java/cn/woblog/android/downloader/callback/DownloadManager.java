// Stand-in for woblog AndroidDownloader (cn.woblog.android.downloader): copies URLs to files on background threads.
package cn.woblog.android.downloader.callback;

import android.os.Handler;
import android.os.Looper;

import cn.woblog.android.downloader.domain.DownloadInfo;
import cn.woblog.android.downloader.exception.DownloadException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Status 3 (wait) when queued, 1 (prepare) when its thread starts, 2 while bytes flow, then 5 (completed) or
 * 6 (error). Pause (4) stops the copy and keeps the partial file; resume continues it with a Range header;
 * remove (7) stops it, forgets it and deletes an unfinished file. Listeners are called on the main thread.
 */
public class DownloadManager {
    private static final int THREADS = 3;
    private static final long PROGRESS_INTERVAL_MS = 200;

    private final ExecutorService executor = Executors.newFixedThreadPool(THREADS, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "download");
            t.setDaemon(true);
            return t;
        }
    });
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Downloads are kept only in these in-memory maps in this stub, whereas the library also
     * stores them in its database, so here getDownloadById finds nothing for a download started
     * before the process began.
     */
    private final Map<Integer, DownloadInfo> infos = new ConcurrentHashMap<>();
    private final Map<Integer, Task> tasks = new ConcurrentHashMap<>();

    public DownloadInfo getDownloadById(int id) {
        return infos.get(id);
    }

    /** Starts from the beginning. */
    public void download(DownloadInfo info) {
        infos.put(info.getFolder(), info);
        start(info, false);
    }

    /** Continues after the bytes already in the file. */
    public void resume(DownloadInfo info) {
        infos.put(info.getFolder(), info);
        start(info, true);
    }

    public void pause(DownloadInfo info) {
        stop(info, DownloadInfo.STATUS_PAUSED);
    }

    public void remove(DownloadInfo info) {
        boolean completed = info.getStatus() == DownloadInfo.STATUS_COMPLETED;
        infos.remove(info.getFolder());
        stop(info, DownloadInfo.STATUS_REMOVED);
        if (!completed && info.getPath() != null) {
            new File(info.getPath()).delete();
        }
    }

    private void start(DownloadInfo info, boolean resume) {
        Task old = tasks.get(info.getFolder());
        if (old != null) {
            old.cancel();
        }
        Task task = new Task(info, resume);
        tasks.put(info.getFolder(), task);
        task.update(DownloadInfo.STATUS_WAIT, null);
        executor.execute(task);
    }

    private void stop(DownloadInfo info, int status) {
        Task task = tasks.remove(info.getFolder());
        if (task != null) {
            task.cancel();
        }
        info.setStatus(status);
        post(info, status, null);
    }

    /** Calls the listener that the download has when the message runs. */
    private void post(final DownloadInfo info, final int status, final DownloadException e) {
        main.post(new Runnable() {
            @Override
            public void run() {
                AbsDownloadListener l = info.getDownloadListener();
                if (l == null) {
                    return;
                }
                switch (status) {
                    case DownloadInfo.STATUS_PREPARE_DOWNLOAD:
                        l.onStart();
                        break;
                    case DownloadInfo.STATUS_DOWNLOADING:
                        l.onDownloading(info.getProgress(), info.getSize());
                        break;
                    case DownloadInfo.STATUS_WAIT:
                        l.onWaited();
                        break;
                    case DownloadInfo.STATUS_PAUSED:
                        l.onPaused();
                        break;
                    case DownloadInfo.STATUS_COMPLETED:
                        l.onDownloadSuccess();
                        break;
                    case DownloadInfo.STATUS_ERROR:
                        l.onDownloadFailed(e);
                        break;
                    case DownloadInfo.STATUS_REMOVED:
                        l.onRemoved();
                        break;
                }
            }
        });
    }

    private class Task implements Runnable {
        private final DownloadInfo info;
        private final boolean resume;
        private boolean cancelled;

        Task(DownloadInfo info, boolean resume) {
            this.info = info;
            this.resume = resume;
        }

        synchronized void cancel() {
            cancelled = true;
        }

        synchronized boolean isCancelled() {
            return cancelled;
        }

        /** Sets the status and reports it, unless the task was stopped meanwhile. */
        synchronized boolean update(int status, DownloadException e) {
            if (cancelled) {
                return false;
            }
            info.setStatus(status);
            post(info, status, e);
            return true;
        }

        @Override
        public void run() {
            // One copy per download at a time: a resumed task waits for the stopped one to let go of the file.
            synchronized (info) {
                if (!update(DownloadInfo.STATUS_PREPARE_DOWNLOAD, null)) {
                    return;
                }
                try {
                    copy();
                } catch (IOException e) {
                    update(DownloadInfo.STATUS_ERROR, new DownloadException(e.toString(), e));
                }
            }
        }

        private void copy() throws IOException {
            File file = new File(info.getPath());
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            long done = resume && file.exists() ? file.length() : 0;
            // Each download is copied over one connection here, while the library can split a file
            // into ranges fetched by several threads per download.
            HttpURLConnection conn = (HttpURLConnection) new URL(info.getUrl()).openConnection();
            try {
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                if (done > 0) {
                    conn.setRequestProperty("Range", "bytes=" + done + "-");
                }
                int code = conn.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                    throw new IOException("HTTP " + code + " for " + info.getUrl());
                }
                boolean append = code == HttpURLConnection.HTTP_PARTIAL;
                if (!append) {
                    done = 0;
                }
                String length = conn.getHeaderField("Content-Length");
                info.setSize(length == null ? 0 : done + Long.parseLong(length.trim()));
                info.setProgress(done);
                if (!update(DownloadInfo.STATUS_DOWNLOADING, null)) {
                    return;
                }
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                    byte[] buf = new byte[8192];
                    long last = System.currentTimeMillis();
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        if (isCancelled()) {
                            return;
                        }
                        out.write(buf, 0, n);
                        done += n;
                        info.setProgress(done);
                        long now = System.currentTimeMillis();
                        if (now - last >= PROGRESS_INTERVAL_MS) {
                            last = now;
                            if (!update(DownloadInfo.STATUS_DOWNLOADING, null)) {
                                return;
                            }
                        }
                    }
                }
                if (info.getSize() == 0) {
                    info.setSize(done);
                }
                update(DownloadInfo.STATUS_COMPLETED, null);
            } finally {
                conn.disconnect();
            }
        }
    }
}
