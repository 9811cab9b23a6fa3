/*
 * Shows short toast messages through one shared Toast that is created on first use and then
 * reused, so each new message replaces the text currently shown.
 */
package cn.net.elvitor.doctor.pdu.widget;

import android.widget.Toast;

import cn.net.elvitor.doctor.SkbApp;

public class Alert {
    private static Toast toast;

    public static void open(String msg){
        open(msg,"");
    }

    public static void open(String msg, String iconUrl) {
        if (toast == null) {
            toast = Toast.makeText(SkbApp.getmContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }
}
