/*
 * Shares one non-cancellable progress dialog among several keyed loading requests. start adds a
 * key and text to a list and shows the dialog if it is hidden. finish removes one entry and closes
 * the dialog only when the list is empty; otherwise it shows the oldest remaining text.
 */
package cn.net.elvitor.doctor.pdu.widget;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Loading {
    private ProgressDialog progressDialog;
    private List<ProgressBean> progressBeanList = new ArrayList<>();

    public Loading(Context context) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
    }

    public void start() {
        start("", "");
    }

    public void start(String key, String text) {
        ProgressBean progressBean = new ProgressBean();
        progressBean.key = key;
        progressBean.text = text;
        progressBeanList.add(progressBean);

        // While the dialog is already showing, a later start keeps the current message, and its
        // text appears only after earlier entries are finished.
        if (!progressDialog.isShowing()) {
            progressDialog.setMessage(text);
            progressDialog.show();
        }
    }
    public boolean isShow() {
        return progressDialog.isShowing();
    }
    public void finish() {
        finish("");
    }

    public void finish(String key) {
        if (progressBeanList.size() > 0) {
            for (int i = 0; i < progressBeanList.size(); i++) {
                ProgressBean progressBean = progressBeanList.get(i);
                // Only the first entry with a matching key is removed, so repeated starts with one
                // key need as many finishes. A key with no entry removes nothing but still
                // refreshes the message.
                if (key.equals(progressBean.key)) {
                    progressBeanList.remove(i--);
                    break;
                }
            }
            if (progressBeanList.size() > 0) {
                progressDialog.setMessage(progressBeanList.get(0).text);
            }
            if (progressBeanList.size() == 0 && progressDialog != null) {
                progressDialog.cancel();
            }
        }
    }

    private class ProgressBean {
        public String key;
        public String text;
    }
}
