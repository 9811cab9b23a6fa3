/*
 * Shows the rows of downloads in progress and ties each row to a DownloadInfo held by the shared
 * download manager, found by the hash code of the row's folder string. Binding a row first
 * reattaches a listener to any download the manager already has and draws its state. Rows not yet
 * finished then get a download started and a record saved through DBController. Each listener
 * reaches its holder only through a SoftReference and redraws the row by mapping the manager's
 * numeric status to a button label, a progress value and the bean's status string. Status changes,
 * deletes and finished rows go back to the caller through three listener interfaces.
 */
package cn.net.elvitor.doctor.units.download_downloading.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.units.download_downloading.callback.MyDownloadListener;
import cn.net.elvitor.doctor.units.download_downloading.db.DBController;
import cn.net.elvitor.doctor.units.download_downloading.domain.MyBusinessInfLocal;
import cn.net.elvitor.doctor.units.download_downloading.model.DownLoadingBean;
import cn.net.elvitor.doctor.units.download_my.util.CacheVideoUtil;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.elvitor.doctor.utils.file.FileUtil;
import cn.net.elvitor.doctor.widgets.NumberProgressBar;
import cn.woblog.android.downloader.DownloadService;
import cn.woblog.android.downloader.callback.DownloadManager;
import cn.woblog.android.downloader.domain.DownloadInfo;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.SoftReference;
import java.sql.SQLException;

public class DownLoadingAdapter extends BaseRecyclerViewAdapter<DownLoadingBean, DownLoadingAdapter.ViewHolder> {
    private static final String TAG = "DownLoadingAdapter";
    private final Context context;
    private final DownloadManager downloadManager;
    /**
     * The row icon and five text labels, all read from the constructor's JSON.
     */
    private String icon, start, parse, doing, KSlabel, Mlabel;
    /**
     * Stays null if DBController.getInstance throws in the constructor.
     */
    private DBController dbController;
    private OnItemStatusListener mItemStatusListener;
    private OnItemDeleteListener mItemDeleteListener;
    private OnItemFinishListener mItemFinishListener;
    protected OnViewHolderListener onViewHolderListener;
    /**
     * Set to true when downTask starts a new download for the last row in the list. Nothing in the
     * adapter sets it back to false.
     */
    public boolean isBack = false;

    public void setOnItemStatusListener(OnItemStatusListener listener) {
        mItemStatusListener = listener;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        mItemDeleteListener = listener;
    }
    public void setOnItemFinishListener(OnItemFinishListener listener) { mItemFinishListener = listener; }


    /**
     * str must be a JSON object with the keys icon and text1 through text5. The icon string is
     * passed through the app style's iconStr before it is stored. The download manager and the
     * database controller are both fetched with the application context, not the given one.
     */
    public DownLoadingAdapter(Context context, String str) {
        super(context);
        this.context = context;
        downloadManager = DownloadService.getDownloadManager(context.getApplicationContext());
        try {
            dbController = DBController.getInstance(context.getApplicationContext());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        JSONObject jo = JsonUtil.toJSONObject(str);
        icon = jo.getString("icon");
        icon = SkbApp.style.iconStr(icon);
        start = jo.getString("text1");
        parse = jo.getString("text2");
        doing = jo.getString("text3");
        KSlabel = jo.getString("text4");
        Mlabel = jo.getString("text5");

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_downloading, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // bindData runs first and shows whatever state the manager already has. downTask then
        // starts a download only if none existed, and not for a row that the bind found finished.
        holder.bindData(getData(position), position, context);

        // The delete listener must be set before a row's delete area is clicked. The position it
        // receives is the one from this bind.
        holder.ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemDeleteListener.onItemDelete(position);
            }
        });
        if (!"finish".equals(getData(position).status)) {
            holder.downTask(position);
        }

    }


    /**
     * Holds one row's views and the DownloadInfo the row currently shows. That field is what older
     * listeners compare against, so it is reassigned on every bind and in downTask.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv;
        private TextView tv_cacheing;

        private NumberProgressBar pb;
        private TextView tv_name;
        private TextView tv_btn;
        private DownloadInfo downloadInfo;
        private LinearLayout ll_delete;


        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setClickable(true);
            iv = (ImageView) itemView.findViewById(R.id.iv);
            tv_cacheing = (TextView) itemView.findViewById(R.id.tv_cacheing);
            pb = (NumberProgressBar) itemView.findViewById(R.id.pb);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_btn = (TextView) itemView.findViewById(R.id.tv_btn);
            ll_delete = (LinearLayout) itemView.findViewById(R.id.ll_delete);
            // Colors are read from the static Style values when the holder is created, so a holder
            // keeps the theme it was built with.
            pb.setReachedBarColor(Style.themeA1);
            tv_name.setTextColor(Style.gray1);
            tv_cacheing.setTextColor(Style.gray2);
        }

        /**
         * Starts a download for the row at index only when the manager has none for its folder
         * hash. A row whose download already exists is left as bindData drew it. A new download is
         * marked "start" on the bean without a status callback, queued, and recorded in the
         * database with the row's title, icon and url.
         */
        public void downTask(final int index) {
            final DownLoadingBean data = getData(index);
            // The download id is the String hashCode of data.folder; for example "ab" gives 97 *
            // 31 + 98 = 3105. bindData and the click handler look up the same key.
            downloadInfo = downloadManager.getDownloadById(data.folder.hashCode());
            if (downloadInfo == null) {
                downloadInfo = new DownloadInfo.Builder().setUrl(data.url).setFolder(data.folder.hashCode()).setPath(data.DownPath).build();
                final DownloadInfo info = downloadInfo;
                // The holder is reached through a SoftReference, so the listener does not keep the
                // view alive. The listener keeps the data and index from this call; once the holder
                // shows another download it no longer refreshes the row.
                downloadInfo.setDownloadListener(new MyDownloadListener(new SoftReference<Object>(this)) {
                    @Override
                    public void onRefresh() {
                        // Runs before the holder checks, so the database cleanup in
                        // notifyDownloadStatus is still attempted when the row view is gone or
                        // shows another download.
                        notifyDownloadStatus();
                        if (this.getUserTag() == null) {
                            return;
                        }
                        if (this.getUserTag().get() == null) {
                            return;
                        }
                        DownLoadingAdapter.ViewHolder viewHolder = (DownLoadingAdapter.ViewHolder) this.getUserTag().get();
                        if (viewHolder.downloadInfo != info) {
                            return;
                        }
                        viewHolder.refresh(data, index);
                    }
                });
                data.status = "start";
                downloadManager.download(downloadInfo);
                // Only a freshly created download at the last position sets isBack. A row that
                // already had a download never reaches this line.
                if (index == getItemCount() - 1) {
                    isBack = true;
                }
                MyBusinessInfLocal myBusinessInfLocal = new MyBusinessInfLocal(data.folder.hashCode(), data.title, icon, data.url);
                try {
                    // A failure to save the record is only printed; the download keeps running.
                    dbController.createOrUpdateMyDownloadInfo(myBusinessInfLocal);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Draws the row from the bean and from any download the manager already holds. The
         * listener attached here redraws the row but does not call notifyDownloadStatus. refresh
         * runs once at the end, so the row shows the current state even if no callback arrives.
         */
        public void bindData(final DownLoadingBean data, final int position, final Context context) {
            CommonUtil.bindImgWithColor(icon, Style.themeA1, iv);
            tv_name.setText(data.title);
            // Reassigning the field on every bind makes older listeners for this holder fail their
            // identity check and stop drawing.
            downloadInfo = downloadManager.getDownloadById(data.folder.hashCode());
            if (downloadInfo != null) {
                final DownloadInfo info = downloadInfo;
                downloadInfo.setDownloadListener(new MyDownloadListener(new SoftReference<Object>(this)) {
                    @Override
                    public void onRefresh() {
                        if (this.getUserTag() == null) {
                            return;
                        }
                        if (this.getUserTag().get() == null) {
                            return;
                        }
                        DownLoadingAdapter.ViewHolder viewHolder = (DownLoadingAdapter.ViewHolder) this.getUserTag().get();
                        if (viewHolder.downloadInfo != info) {
                            return;
                        }
                        viewHolder.refresh(data, position);
                    }
                });
            }
            refresh(data, position);
            // The click acts on the holder's current downloadInfo, not the one seen at bind time,
            // so it follows a download created by an earlier click.
            tv_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ViewHolder.this.downloadInfo != null) {
                        switch(ViewHolder.this.downloadInfo.getStatus()) {
                            // Statuses 0, 4 and 6 resume the download. The bean moves to "start",
                            // with a status callback, only when it read "" or "pause".
                            case 0:
                            case 4:
                            case 6:
                                downloadManager.resume(ViewHolder.this.downloadInfo);
                                if (data.status.equals("") || data.status.equals("pause")) {
                                    data.status = "start";
                                    mItemStatusListener.onItemStatus(data.status);
                                }
                                break;
                            // Statuses 1, 2 and 3 pause the download and always report "pause" to
                            // the status listener, which must be set.
                            case 1:
                            case 2:
                                downloadManager.pause(ViewHolder.this.downloadInfo);
                                data.status = "pause";
                                mItemStatusListener.onItemStatus(data.status);
                                break;
                            case 3:
                                downloadManager.pause(ViewHolder.this.downloadInfo);
                                data.status = "pause";
                                mItemStatusListener.onItemStatus(data.status);
                                break;
                            // Status 5 only removes the download from the manager and leaves the
                            // bean as refresh last set it.
                            case 5:
                                downloadManager.remove(ViewHolder.this.downloadInfo);
                                break;
                        }
                    } else {
                        // No download exists for this folder hash, so one is built, listened to,
                        // started and recorded as in downTask. The bean status and isBack are not
                        // touched on this path.
                        ViewHolder.this.downloadInfo = new DownloadInfo.Builder().setUrl(data.url).setFolder(data.folder.hashCode()).setPath(data.DownPath).build();
                        final DownloadInfo info = ViewHolder.this.downloadInfo;
                        ViewHolder.this.downloadInfo.setDownloadListener(new MyDownloadListener(new SoftReference<Object>(ViewHolder.this)) {
                            @Override
                            public void onRefresh() {
                                ViewHolder.this.notifyDownloadStatus();
                                if (this.getUserTag() == null) {
                                    return;
                                }
                                if (this.getUserTag().get() == null) {
                                    return;
                                }
                                DownLoadingAdapter.ViewHolder viewHolder = (DownLoadingAdapter.ViewHolder) this.getUserTag().get();
                                if (viewHolder.downloadInfo != info) {
                                    return;
                                }
                                viewHolder.refresh(data, position);
                            }
                        });
                        downloadManager.download(ViewHolder.this.downloadInfo);
                        MyBusinessInfLocal myBusinessInfLocal = new MyBusinessInfLocal(data.folder.hashCode(), data.title, icon, data.url);
                        try {
                            dbController.createOrUpdateMyDownloadInfo(myBusinessInfLocal);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }

            });
        }

        /**
         * Status 7 deletes the saved record for the folder. Any other status, or no download at
         * all, leaves the database alone. It reads the holder's current download, not the one the
         * calling listener was made for.
         */
        private void notifyDownloadStatus() {
            if (downloadInfo != null && downloadInfo.getStatus() == 7) {
                try {
                    dbController.deleteMyDownloadInfo(downloadInfo.getFolder());
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Maps the download's numeric status to the button label, progress bar and size text. As a
         * side effect of drawing, it also rewrites the bean's status string. With no download, the
         * row shows empty size text, zero progress and the download label.
         */
        private void refresh(DownLoadingBean data, int position) {
            if (downloadInfo == null) {
                tv_cacheing.setText("");
                pb.setProgress(0);
                tv_btn.setText("下载");
            } else {
                switch (downloadInfo.getStatus()) {
                    case 0:
                        tv_btn.setText("下载");
                        data.status = "";
                        break;
                    case 1:
                    case 2:
                        if (data.status.equals("") || data.status.equals("pause")) {
                            data.status = "start";
                        }
                        tv_btn.setText("暂停");
                        try {
                            // Progress is a percentage of bytes: 250 of 1000 gives 250 * 100.0 /
                            // 1000 = 25.
                            pb.setProgress((int) (downloadInfo.getProgress() * 100.0 / downloadInfo.getSize()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        tv_cacheing.setText(FileUtil.formatFileSize(downloadInfo.getProgress()) + "/" + FileUtil.formatFileSize(downloadInfo.getSize()));
                        break;
                    case 3:
                        data.status = "start";
                        // The size text is cleared only when both progress and size are 0.
                        // Otherwise the earlier text stays while the bar reads 0.
                        if (downloadInfo.getProgress() == 0 && downloadInfo.getSize() == 0) {
                            tv_cacheing.setText("");
                        }
                        pb.setProgress(0);
                        tv_btn.setText("等待");
                        break;
                    case 4:
                    case 6:
                        tv_btn.setText("继续");
                        try {
                            pb.setProgress((int) (downloadInfo.getProgress() * 100.0 / downloadInfo.getSize()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        tv_cacheing.setText(FileUtil.formatFileSize(downloadInfo.getProgress())+"/"+FileUtil.formatFileSize(downloadInfo.getSize()));
                        data.status = "pause";
                        break;
                    // Status 5 marks the bean finished with cache 2 and removes the download from
                    // the manager. It then records the cache state through CacheVideoUtil and
                    // passes the bound position to the finish listener, which must be set.
                    case 5:
                        tv_btn.setText("下载成功");
                        data.status = "finish";
                        data.cache = 2;
                        downloadManager.remove(downloadInfo);
                        CacheVideoUtil.getInstance().videoCached(data.id, data.cache);
                        try {
                            pb.setProgress((int) (downloadInfo.getProgress() * 100.0 / downloadInfo.getSize()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        tv_cacheing.setText(FileUtil.formatFileSize(downloadInfo.getProgress())+"/"+FileUtil.formatFileSize(downloadInfo.getSize()));
                        mItemFinishListener.onItemFinish(position);
                        break;
                    // Status 7 resets both the row and the bean to the not-downloaded look.
                    case 7:
                        data.status = "";
                        tv_cacheing.setText("");
                        pb.setProgress(0);
                        tv_btn.setText("下载");
                        break;
                }

            }
        }
    }


    /**
     * Receives "start" or "pause" from the click handler in bindData.
     */
    public interface OnItemStatusListener {
        void onItemStatus(String str);
    }
    /**
     * 删除item 监听器
     */
    public interface OnItemDeleteListener {
        /**
         * pos is the position from the bind that set the click handler.
         */
        void onItemDelete(int pos);
    }
    /**
     * item 下载完成监听器
     */
    public interface OnItemFinishListener {
        /**
         * Called from refresh with the bound position when a download reaches status 5.
         */
        void onItemFinish(int pos);
    }

    public void setOnViewHolderListener(OnViewHolderListener onViewHolderListener) {
        this.onViewHolderListener = onViewHolderListener;
    }

    public interface OnViewHolderListener {
        void getItemViewHolder(ViewHolder viewHolder, int pos);
    }
}
