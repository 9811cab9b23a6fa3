/*
 * Builds a confirmation dialog from a JSON array of button specs and, when a button is pressed,
 * runs the command described in that button's cmd_click object through Pdu.cmd. Index 0 of the
 * array describes the negative button and index 1 the positive one. Each entry carries a label, a
 * color and an optional cmd_click holding cmdType and param.
 */
package cn.net.elvitor.doctor.pdu.widget;

import android.app.Activity;
import android.app.Dialog;

import cn.net.liantigou.pdu.Pdu;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.elvitor.doctor.widgets.dialog.ConfirmDialog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class Confirm {
    public  static void open(final Activity activity, String title, String text, String btns){
        // btns is parsed once here and captured by the listener, so the click handler reads the
        // same button specs that were used to label the dialog.
        final JSONArray btnsJsonArray = JsonUtil.toJSONArray(btns);
        ConfirmDialog dialog = new ConfirmDialog(activity, R.style.AlertDialogStyle, new ConfirmDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                // confirm is true for the positive button, which maps to array index 1; false maps
                // to index 0.
                if (confirm) {
                    JSONObject jsonObject = btnsJsonArray.getJSONObject(1);
                    if (jsonObject != null) {
                        JSONObject cmd_clickJsonObj = jsonObject.getJSONObject("cmd_click");
                        // A button with no cmd_click object runs no command.
                        if (cmd_clickJsonObj != null) {
                            String cmdType = JsonUtil.getJsonData(cmd_clickJsonObj,"cmdType");
                            String param = JsonUtil.getJsonData(cmd_clickJsonObj,"param");
                            Pdu.cmd.run(activity, cmdType, param);
                        }
                    }
                } else {
                    JSONObject jsonObject = btnsJsonArray.getJSONObject(0);
                    if (jsonObject != null) {
                        JSONObject cmd_clickJsonObj = jsonObject.getJSONObject("cmd_click");
                        if (cmd_clickJsonObj != null) {
                            String cmdType = JsonUtil.getJsonData(cmd_clickJsonObj,"cmdType");
                            String param = JsonUtil.getJsonData(cmd_clickJsonObj,"param");
                            Pdu.cmd.run(activity, cmdType, param);
                        }
                    }
                }
            }
        });
        dialog.setDesc(text);
        dialog.setTitle(title);
        dialog.setNegativeButton(btnsJsonArray.getJSONObject(0).getString("label"));
        dialog.setNegColor(btnsJsonArray.getJSONObject(0).getString("color"));
        // The positive button is set only when exactly two specs are given; with one spec, only
        // the negative button gets a label and color.
        if (btnsJsonArray.size() == 2) {
            dialog.setPositiveButton(btnsJsonArray.getJSONObject(1).getString("label"));
            dialog.setPosColor(btnsJsonArray.getJSONObject(1).getString("color"));
        }
        dialog.show();
    }
}
