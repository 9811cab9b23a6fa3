/*
 * Copies a string to the system clipboard through the android.text ClipboardManager, then confirms
 * the copy with a short toast through Alert.
 */
package cn.net.elvitor.doctor.pdu.widget;

import android.app.Activity;
import android.content.Context;
import android.text.ClipboardManager;

public class Paste {
    private Activity activity;
    public Paste(Activity activity){
        this.activity=activity;
    }
    public void open(String content){
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(
                Context.CLIPBOARD_SERVICE);
        cm.setText(content);
        Alert.open("复制成功!");
    }
}
