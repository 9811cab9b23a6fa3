/*
 * Runs {cmdType, param} commands. run turns param into a JSON object, picks the activity, and
 * dispatches: it opens a unit by reflection, finishes the page, opens a widget, or calls a page
 * method by reflection. Two pieces of state outlive single pages. The first is the passive queues
 * per unitKey: queue fills them (openUnit does so from a passivecmd option) and runPassive drains
 * them. The second is pendingReload: closeUnit sets it and takeReload hands it out once. clear
 * resets both.
 */
package cn.net.liantigou.pdu;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.net.elvitor.doctor.pdu.utils.BaseUnit;
import cn.net.elvitor.doctor.pdu.widget.Alert;
import cn.net.elvitor.doctor.pdu.widget.Confirm;
import cn.net.elvitor.doctor.pdu.widget.DialogBox;
import cn.net.elvitor.doctor.pdu.widget.Paste;
import cn.net.elvitor.doctor.pdu.widget.Share;
import cn.net.elvitor.doctor.utils.LogUtil;

/**
 * Runs the commands that unit data and server replies carry: {cmdType, param}.
 */
public class Cmd {
    /**
     * A label's position is the share type passed on: picking index 1 gives type 1, so inserting
     * or moving labels shifts the types.
     */
    private static final String[] SHARE_PLATFORMS = {"新浪微博", "微信好友", "微信朋友圈", "微信收藏", "QQ好友", "QQ空间"};

    /**
     * Commands waiting on a unit until its page runs passivecmd().
     */
    private final Map<String, List<JSONObject>> passive = new HashMap<>();
    /**
     * Options handed by a closeUnit with action "reload" to the page that shows next.
     */
    private String pendingReload;

    public void run(Context context, String cmdType, String param) {
        // A context that is not an Activity falls back to the page on top.
        Activity activity = context instanceof Activity ? (Activity) context : Pdu.currentActivity();
        // p is never null: an empty or unparsable param yields an empty object, so closeUnit with
        // param "" simply finishes the page.
        JSONObject p = parse(param);
        if (cmdType == null) {
            LogUtil.e("cmd without cmdType: " + param);
            return;
        }
        switch (cmdType) {
            case "openUnit":
                openUnit(activity, p);
                break;
            case "closeUnit":
                if ("reload".equals(p.getString("action"))) {
                    JSONObject options = p.getJSONObject("options");
                    // Missing options become "" rather than null, so takeReload still reports a
                    // reload (without options), while null means no reload at all.
                    pendingReload = options == null ? "" : options.toJSONString();
                }
                // The page finishes whatever the action is; reload only adds the pending options.
                activity.finish();
                break;
            case "openWidget":
                openWidget(activity, p.getString("widget"), p.getJSONObject("options"));
                break;
            case "callFunction":
                callFunction(activity, p.getString("function"));
                break;
            default:
                LogUtil.e("unknown cmdType " + cmdType);
        }
    }

    private static JSONObject parse(String param) {
        JSONObject p = null;
        if (!TextUtils.isEmpty(param)) {
            try {
                p = JSON.parseObject(param);
            } catch (Exception ignored) {
            }
        }
        return p == null ? new JSONObject() : p;
    }

    /**
     * Builds the unit class units.<key>.<Key> by reflection and opens it with the options.
     */
    private void openUnit(Activity activity, JSONObject p) {
        // A missing unitKey makes the command a silent no-op.
        String unitKey = p.getString("unitKey");
        if (TextUtils.isEmpty(unitKey)) {
            return;
        }
        JSONObject options = p.getJSONObject("options");
        if (options == null) {
            options = new JSONObject();
        }
        try {
            BaseUnit unit = BaseUnit.create(unitKey);
            // Queued before open, so the commands are already waiting when the unit's page asks
            // for them; they stay queued even if opening then fails.
            JSONArray cmds = options.getJSONArray("passivecmd");
            if (cmds != null) {
                queue(unitKey, cmds);
            }
            Method open = BaseUnit.class.getDeclaredMethod("open", String.class, Activity.class);
            open.setAccessible(true);
            open.invoke(unit, options.toJSONString(), activity);
        } catch (Exception e) {
            // A failure in create, the lookup or open itself is only logged, and no page opens.
            LogUtil.e("openUnit " + unitKey + " failed: " + e);
        }
    }

    private void openWidget(final Activity activity, String widget, JSONObject options) {
        if (widget == null) {
            return;
        }
        // Missing options become an empty object, so each widget receives null fields rather than
        // failing on a null object.
        final JSONObject o = options == null ? new JSONObject() : options;
        switch (widget) {
            case "share_page":
                // The user picks the platform first; its index is Share's share type.
                new AlertDialog.Builder(activity).setItems(SHARE_PLATFORMS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new Share(activity).open(which, o.getString("title"), o.getString("description"),
                                o.getString("thumbUrl"), o.getString("shareUrl"));
                    }
                }).show();
                break;
            case "alert":
                Alert.open(o.getString("msg"));
                break;
            case "confirm":
                Confirm.open(activity, o.getString("title"), o.getString("text"), o.getString("btns"));
                break;
            case "dialog":
                // getBooleanValue treats a missing closeable as false.
                new DialogBox(activity).open(o.getBooleanValue("closeable"), o.getString("type"), o.getJSONObject("content"));
                break;
            case "paste":
                new Paste(activity).open(o.getString("text"));
                break;
            default:
                LogUtil.e("unknown widget " + widget);
        }
    }

    /**
     * Calls public void <function>(Activity) on the page, passing the page itself.
     */
    private void callFunction(Activity activity, String function) {
        try {
            // getMethod finds only public methods, inherited ones included, taking exactly one
            // Activity; "refresh" needs public void refresh(Activity). A null or unmatched name is
            // logged.
            Method m = activity.getClass().getMethod(function, Activity.class);
            m.invoke(activity, activity);
        } catch (Exception e) {
            LogUtil.e("callFunction " + function + " failed: " + e);
        }
    }

    /**
     * Queues commands on a unit; they run when its page calls passivecmd().
     */
    public void queue(String unitKey, JSONArray cmds) {
        // Lists are appended to, so two queue calls before runPassive run both batches in order.
        List<JSONObject> list = passive.get(unitKey);
        if (list == null) {
            list = new ArrayList<>();
            passive.put(unitKey, list);
        }
        for (int i = 0; i < cmds.size(); i++) {
            list.add(cmds.getJSONObject(i));
        }
    }

    /**
     * Runs the unit's queued commands once and empties the queue.
     */
    public void runPassive(Activity activity, String unitKey) {
        // Removing the list before running means commands queued while these run go to a fresh
        // list and wait for the next call.
        List<JSONObject> list = passive.remove(unitKey);
        if (list == null) {
            return;
        }
        for (JSONObject c : list) {
            Object param = c.get("param");
            // param may be stored as text or as an object; objects are re-serialised, and a
            // missing param becomes "", which run treats as an empty object.
            run(activity, c.getString("cmdType"), param == null ? "" : (param instanceof String ? (String) param : JSON.toJSONString(param)));
        }
    }

    /**
     * Forgets queued commands and reload options (a new start of the app has none).
     */
    void clear() {
        passive.clear();
        pendingReload = null;
    }

    /**
     * The options a closed page left for the page below, once; null when there are none.
     */
    public String takeReload() {
        // Reading and clearing together makes the options one-shot: a second call returns null.
        String options = pendingReload;
        pendingReload = null;
        return options;
    }
}
