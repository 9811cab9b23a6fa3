/*
 * Shares a web link with a title, a description and a thumbnail through the Umeng ShareAction, to
 * a platform picked by an integer code, and reports each stage of the share with a toast through
 * Alert. On success from a UserWebviewActivity whose cno is non-empty, a BlockEvent carrying that
 * cno is posted on the default EventBus.
 */
package cn.net.elvitor.doctor.pdu.widget;

import android.app.Activity;
import android.app.ProgressDialog;

import cn.net.elvitor.doctor.units.exer_chapter.model.BlockEvent;
import cn.net.elvitor.doctor.units.user_webview.page.UserWebviewActivity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.greenrobot.eventbus.EventBus;

public class Share {
    private Activity activity;
    private ProgressDialog dialog;
    /**
     * Callbacks arrive after open returns, so onResult checks the activity captured at
     * construction.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Alert.open("开始分享");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Alert.open("成功了");
            if(activity instanceof UserWebviewActivity){
                // The event is posted only when cno differs from the empty string.
                if(!((UserWebviewActivity) activity).cno.equals("")){
                    EventBus.getDefault().post(new BlockEvent(((UserWebviewActivity) activity).cno));
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Alert.open("失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Alert.open("取消了");
        }
    };

    public Share(Activity activity) {
        this.activity = activity;
    }

    public void open(int shareType, String title, String description, String thumbUrl, String shareUrl) {
        SHARE_MEDIA shareMedia = null;
        // Codes 0 through 5 map to SHARE_MEDIA constants in the order shown, and any other code
        // leaves shareMedia null.
        switch (shareType) {
            case 0:
                shareMedia = SHARE_MEDIA.SINA;
                break;
            case 1:
                shareMedia = SHARE_MEDIA.WEIXIN;
                break;
            case 2:
                shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case 3:
                shareMedia = SHARE_MEDIA.WEIXIN_FAVORITE;
                break;
            case 4:
                shareMedia = SHARE_MEDIA.QQ;
                break;
            case 5:
                shareMedia = SHARE_MEDIA.QZONE;
                break;
        }
        // An unmapped code only shows a toast and starts no share.
        if (shareMedia == null) {
            Alert.open("不存在该分享类型");
        } else {
            UMWeb web = new UMWeb(shareUrl);
            web.setTitle(title);
            // thumbUrl is wrapped in a UMImage bound to the activity and used as the link's
            // thumbnail.
            web.setThumb(new UMImage(activity, thumbUrl));
            web.setDescription(description);
            new ShareAction(activity)
                    .setPlatform(shareMedia)
                    .setCallback(umShareListener)
                    .withMedia(web)
                    .share();
        }
    }
}
