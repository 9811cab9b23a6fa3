package cn.net.elvitor.doctor.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;
import java.util.List;

import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.model.NoteChapterBean;
import cn.net.elvitor.doctor.model.QVArrangeBean;
import cn.net.elvitor.doctor.model.QuestionSetBean;
import cn.net.elvitor.doctor.model.SubjectBean;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.pdu.utils.Tool;
import cn.net.liantigou.pdu.Pdu;

public class CommonUtil {
    /**
     * Loads the image and shows it tinted with the colour in each view. An empty URL shows nothing.
     */
    public static void bindImgWithColor(String url, final int color, final ImageView... views) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(SkbApp.getmContext()).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                for (ImageView view : views) {
                    view.setImageDrawable(DrawableUtil.tintDrawable(DrawableUtil.bitmap2drawable(resource), color));
                }
            }
        });
    }

    /**
     * The openUnit param {unitKey, options, action} as JSON text.
     */
    public static String genClickEventJson(String unitKey, Object options, String action) {
        JSONObject param = new JSONObject();
        param.put("unitKey", unitKey);
        param.put("options", options);
        param.put("action", action);
        return param.toJSONString();
    }

    public static void removewSelfFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Shows or hides a RecyclerView item. The list still lays out a GONE item at its measured
     * height, so a hidden item also gets height 0, and a shown one wraps its content again.
     */
    public static void setRvVisibility(boolean visible, View view) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.height = visible ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
            view.setLayoutParams(params);
        }
    }

    /**
     * An id of this device, sent to web pages as clientcode.
     */
    public static String getclientcode(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The "no item" view of a list: noitem is JSON text {"icon","text"} (icon a name or URL) or
     * plain text.
     */
    public static View getEmptyView(String noitem) {
        Context context = SkbApp.getmContext();
        String text = noitem;
        String icon = "";
        JSONObject obj = JsonUtil.toJSONObject(noitem);
        if (obj != null) {
            text = obj.getString("text");
            icon = obj.getString("icon");
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int pad = DensityUtil.dp2px(context, 24);
        layout.setPadding(pad, pad, pad, pad);
        if (!TextUtils.isEmpty(icon)) {
            ImageView iv = new ImageView(context);
            int size = DensityUtil.dp2px(context, 64);
            layout.addView(iv, new LinearLayout.LayoutParams(size, size));
            bindImgWithColor(SkbApp.style.iconStr(icon), Style.gray4, iv);
        }
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text == null ? "" : text);
        tv.setTextColor(Style.gray3);
        tv.setTextSize(SkbApp.style.fontsize(28, false));
        tv.setPadding(0, DensityUtil.dp2px(context, 12), 0, 0);
        layout.addView(tv);
        return layout;
    }

    /**
     * The current subject: p.user.setting.subject looked up (top level or child) in
     * p.subject.<p.user.setting.subjectgroup>; null when there is none.
     */
    public static SubjectBean getSubject() {
        String key = Pdu.dp.get("p.user.setting.subject");
        JSONArray subjects = Pdu.dp.getJsonArray("p.subject." + Pdu.dp.get("p.user.setting.subjectgroup"));
        if (TextUtils.isEmpty(key) || subjects == null) {
            return null;
        }
        return findSubject(subjects.toJavaList(SubjectBean.class), key);
    }

    private static SubjectBean findSubject(List<SubjectBean> list, String key) {
        if (list == null) {
            return null;
        }
        for (SubjectBean bean : list) {
            if (key.equals(bean.key)) {
                return bean;
            }
            SubjectBean child = findSubject(bean.child, key);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /**
     * Wrong-question totals ("wrong") over the current subject's chapter tree p.point.<subject>
     * (top-level points of the user's area, as the chapter page shows them), each point counting
     * its own p.user.process.exercise.chapter.point.<key>.{wrong,consolidate}. Null when there is
     * no subject or no tree.
     */
    public static NoteChapterBean getNoteChapterBean(String type) {
        String subjectKey = Pdu.dp.get("p.user.setting.subject");
        JSONArray points = TextUtils.isEmpty(subjectKey) ? null : Pdu.dp.getJsonArray("p.point." + subjectKey);
        if (!"wrong".equals(type) || points == null) {
            return null;
        }
        List<String> areaKeys = new ArrayList<>();
        for (Tool.AreaGroup group : Tool.getCurAreaGroup()) {
            areaKeys.add(group.getKey());
        }
        JSONObject process = Pdu.dp.getJsonObject("p.user.process.exercise.chapter.point");
        NoteChapterBean bean = new NoteChapterBean();
        for (int i = 0; i < points.size(); i++) {
            JSONObject point = points.getJSONObject(i);
            if (areaKeys.isEmpty() || areaKeys.contains(point.getString("area"))) {
                addWrongs(bean, point, process);
            }
        }
        return bean;
    }

    private static void addWrongs(NoteChapterBean bean, JSONObject point, JSONObject process) {
        JSONObject counts = process == null ? null : process.getJSONObject(point.getString("key"));
        if (counts != null) {
            bean.wrong += counts.getIntValue("wrong");
            bean.consolidate += counts.getIntValue("consolidate");
        }
        JSONArray child = point.getJSONArray("child");
        if (child != null) {
            for (int i = 0; i < child.size(); i++) {
                addWrongs(bean, child.getJSONObject(i), process);
            }
        }
    }

    /**
     * The share link of an item: the configured URL with the item's number and this device's
     * clientcode added as query parameters.
     */
    public static String spellShareUrl(Context context, String url, String no) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return url + (url.contains("?") ? "&" : "?") + "no=" + (no == null ? "" : no)
                + "&clientcode=" + getclientcode(context);
    }

    /**
     * Whether the user holds the item: the list p.user.virtual_goods.<type> holds its number.
     */
    public static boolean checkVirtualGoods(String type, String no) {
        return contains(Pdu.dp.getJsonArray("p.user.virtual_goods." + type), no);
    }

    /**
     * Follows the unlock chain of p.<type>.<no>: usability "course"/"identity" defers to
     * p.<usability>.<associated_no>; "product" needs the number in p.user.qualification.<type>;
     * "free" is always qualified; anything else is not.
     */
    public static boolean checkQualification(String type, String no) {
        JSONObject item = TextUtils.isEmpty(no) ? null : Pdu.dp.getJsonObject("p." + type + "." + no);
        String usability = item == null ? null : item.getString("usability");
        if (usability == null) {
            return false;
        }
        switch (usability) {
            case "course":
            case "identity":
                return checkQualification(usability, item.getString("associated_no"));
            case "product":
                return contains(Pdu.dp.getJsonArray("p.user.qualification." + type), no);
            case "free":
                return true;
            default:
                return false;
        }
    }

    private static boolean contains(JSONArray list, String no) {
        if (list == null || no == null) {
            return false;
        }
        for (Object item : list) {
            if (no.equals(String.valueOf(item))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The command param with the item's number set at options.constructParam.cno (the share
     * unlock parameter).
     */
    public static String genNoParam(String param, String no) {
        return Pdu.dp.updateNode(param, "options.constructParam.cno", no);
    }

    /**
     * The question sets of p.question_set_order for the subject that the user can use, with their
     * done/wrong/consolidate/questiontotal summed over their volumes (getQVArrangeList).
     */
    public static List<QuestionSetBean> getEnableQuestionSetList(String subjectKey) {
        List<QuestionSetBean> list = new ArrayList<>();
        JSONArray order = Pdu.dp.getJsonArray("p.question_set_order");
        if (order == null) {
            return list;
        }
        for (int i = 0; i < order.size(); i++) {
            QuestionSetBean bean = JsonUtil.toJSONObject(Pdu.dp.getJsonObject("p.question_set." + order.getString(i)), QuestionSetBean.class);
            if (bean == null || bean.subject_key == null || !bean.subject_key.contains(subjectKey) || !isEnabled(bean)) {
                continue;
            }
            bean.done = bean.wrong = bean.consolidate = bean.questiontotal = 0;
            for (QVArrangeBean qv : getQVArrangeList(bean.no)) {
                bean.done += qv.done;
                bean.wrong += qv.wrong;
                bean.consolidate += qv.consolidate;
                bean.questiontotal += qv.questiontotal;
            }
            list.add(bean);
        }
        return list;
    }

    /**
     * As the question set list gives status 4: a product set needs the qualification, a free or
     * share set the virtual goods, any other (identity, course) both.
     */
    private static boolean isEnabled(QuestionSetBean bean) {
        if ("product".equals(bean.usability)) {
            return checkQualification("question_set", bean.no);
        }
        boolean owned = checkVirtualGoods("question_set", bean.no);
        if ("free".equals(bean.usability) || "share".equals(bean.usability)) {
            return owned;
        }
        return owned && checkQualification("question_set", bean.no);
    }

    /**
     * The volume arrangement of a question set (p.question_set.<no>.qv_arrange) or else of a
     * course (p.course.<no>.qv_arrange): [{name,no,type,child:[{name,no}]}]. Each volume gets
     * questiontotal from p.question_volume.<qv>.questiontotal and done/wrong/consolidate from
     * p.user.process.exercise.question_volume.<qv>; a group (type other than 1, with children)
     * sums its children.
     */
    public static List<QVArrangeBean> getQVArrangeList(String no) {
        JSONArray arrange = Pdu.dp.getJsonArray("p.question_set." + no + ".qv_arrange");
        if (arrange == null) {
            arrange = Pdu.dp.getJsonArray("p.course." + no + ".qv_arrange");
        }
        if (arrange == null) {
            return new ArrayList<>();
        }
        List<QVArrangeBean> list = arrange.toJavaList(QVArrangeBean.class);
        JSONObject volumes = Pdu.dp.getJsonObject("p.question_volume");
        JSONObject process = Pdu.dp.getJsonObject("p.user.process.exercise.question_volume");
        for (QVArrangeBean bean : list) {
            boolean group = bean.type != 1 && bean.child != null && !bean.child.isEmpty();
            if (!group) {
                JSONObject counts = volumeCounts(process, bean.no);
                bean.questiontotal = volumeCounts(volumes, bean.no).getIntValue("questiontotal");
                bean.done = counts.getIntValue("done");
                bean.wrong = counts.getIntValue("wrong");
                bean.consolidate = counts.getIntValue("consolidate");
            } else {
                bean.questiontotal = bean.done = bean.wrong = bean.consolidate = 0;
            }
            if (bean.child == null) {
                continue;
            }
            for (QVArrangeBean.ChildBean child : bean.child) {
                JSONObject counts = volumeCounts(process, child.no);
                child.questiontotal = volumeCounts(volumes, child.no).getIntValue("questiontotal");
                child.done = counts.getIntValue("done");
                child.wrong = counts.getIntValue("wrong");
                child.consolidate = counts.getIntValue("consolidate");
                if (group) {
                    bean.questiontotal += child.questiontotal;
                    bean.done += child.done;
                    bean.wrong += child.wrong;
                    bean.consolidate += child.consolidate;
                }
            }
        }
        return list;
    }

    private static JSONObject volumeCounts(JSONObject map, String qvNo) {
        JSONObject counts = map == null || qvNo == null ? null : map.getJSONObject(qvNo);
        return counts == null ? new JSONObject() : counts;
    }

    public static boolean isWeChatAppInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
