/*
 * Hosts the units opened into the "main" container as fragments in R.id.fl_main_content, one per
 * unitKey and tagged with it, under a tab bar built from c.other.tabbar. The first unit arrives
 * through onCreate, and each later one through onNewIntent. Both paths go through show(), which
 * creates or reuses the fragment, hides the rest, commits, then rebuilds the tab bar. Tapping a
 * tab runs openUnit, which comes back here as a new intent while instance is set. unit and
 * baseUnit always name the unit last shown, and reload() and the tab highlight follow baseUnit.
 */
package cn.net.elvitor.doctor.container;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.BaseUnit;
import cn.net.elvitor.doctor.pdu.utils.BaseUnitActivity;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.ui.base.BaseMainFragment;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.DensityUtil;
import cn.net.elvitor.doctor.utils.LogUtil;
import cn.net.liantigou.pdu.Pdu;

/**
 * The container of the units whose containerKey is "main": one fragment per unit
 * (units.<key>.page.<Key>Fragment), shown and hidden, with a tab bar from c.other.tabbar.
 */
public class MainPage extends BaseUnitActivity {
    /**
     * The live container, if any; units of the container reuse it.
     */
    public static MainPage instance;
    /**
     * The unit most recently opened into the container.
     */
    public BaseUnit baseUnit;
    private LinearLayout tabbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before show so BaseUnit.open can see a live container and reuse it with
        // CLEAR_TOP|SINGLE_TOP, which delivers later units to onNewIntent instead of starting a
        // second container.
        instance = this;
        setContentView(R.layout.activity_main_page);
        // Looked up before show, because show ends in buildTabbar, which clears and fills this
        // view.
        tabbar = (LinearLayout) findViewById(R.id.ll_tabbar);
        // unit was read from the intent extra, or created from the package name, by
        // BaseUnitActivity.onCreate.
        show(unit);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() returning the latest unit rather than the one the activity was created
        // with.
        setIntent(intent);
        BaseUnit next = intent.getParcelableExtra("unit");
        // An intent without a unit leaves the current fragment and tab bar unchanged.
        if (next != null) {
            show(next);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the reference only if it still points here, so an older container being destroyed
        // does not wipe a newer one.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Shows the unit's fragment, creating it the first time, and hides the others.
     */
    private void show(BaseUnit next) {
        // unit serves BaseUnitActivity's constructUnitData and passivecmd, while baseUnit serves
        // current() and the tab highlight.
        unit = next;
        baseUnit = next;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment target = fm.findFragmentByTag(next.unitKey);
        if (target == null) {
            target = newFragment(next);
            // When newFragment finds no page, nothing is added; the loop below still hides every
            // other fragment, so the content area goes blank.
            if (target != null) {
                ft.add(R.id.fl_main_content, target, next.unitKey);
            }
        } else {
            ((BaseMainFragment) target).baseUnit = next;
            // A hidden fragment is only shown again, without a reload.
            if (!target.isHidden()) {
                // Opened again while shown (its tab, or a page's next command): it reloads.
                ((BaseMainFragment) target).reload("");
            }
        }
        for (Fragment f : fm.getFragments()) {
            if (f != target) {
                ft.hide(f);
            }
        }
        if (target != null) {
            ft.show(target);
        }
        // Applied at once, so findFragmentByTag in current() or in the next show already sees the
        // fragment.
        ft.commitNow();
        buildTabbar();
    }

    /**
     * Builds the class name from the key, for example "user_course" gives
     * units.user_course.page.UserCourseFragment; empty parts from doubled underscores are skipped.
     * A missing class or a failed cast or instantiation is logged and yields null.
     */
    private static Fragment newFragment(BaseUnit unit) {
        String key = unit.unitKey;
        StringBuilder name = new StringBuilder();
        for (String part : key.split("_")) {
            if (!part.isEmpty()) {
                name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        try {
            BaseMainFragment f = (BaseMainFragment) Class.forName(
                    "cn.net.elvitor.doctor.units." + key + ".page." + name + "Fragment").newInstance();
            f.baseUnit = unit;
            return f;
        } catch (Exception e) {
            LogUtil.e("no page for main unit " + key + ": " + e);
            return null;
        }
    }

    /**
     * Rebuilt on every show so the highlight follows baseUnit; without c.other.tabbar the bar
     * stays empty.
     */
    private void buildTabbar() {
        tabbar.removeAllViews();
        JSONArray tabs = Pdu.dp.getJsonArray("c.other.tabbar");
        if (tabs == null) {
            return;
        }
        for (int i = 0; i < tabs.size(); i++) {
            final JSONObject tab = tabs.getJSONObject(i);
            boolean selected = tab.getString("unitKey").equals(baseUnit.unitKey);
            // The tab of the shown unit is drawn in themeA1 and the others in gray3, for both the
            // icon and the label.
            int color = selected ? Style.themeA1 : Style.gray3;
            LinearLayout item = new LinearLayout(this);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(this);
            int size = DensityUtil.dp2px(this, 24);
            item.addView(icon, new LinearLayout.LayoutParams(size, size));
            CommonUtil.bindImgWithColor(SkbApp.style.iconStr(tab.getString("icon")), color, icon);
            TextView label = new TextView(this);
            label.setText(tab.getString("label"));
            label.setTextColor(color);
            // 22 design px is 11 sp at font scale 1.
            label.setTextSize(SkbApp.style.fontsize(22, false));
            label.setGravity(Gravity.CENTER);
            item.addView(label);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening the tab's unit returns through onNewIntent; tapping the tab already
                    // shown reloads it, through show's branch for a visible fragment.
                    Pdu.cmd.run(MainPage.this, "openUnit", CommonUtil.genClickEventJson(tab.getString("unitKey"), null, ""));
                }
            });
            // Zero width with weight 1 gives every tab an equal share of the bar.
            tabbar.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
    }

    /**
     * Null when no unit has been shown yet or the tagged fragment is not a BaseMainFragment.
     */
    private BaseMainFragment current() {
        Fragment f = baseUnit == null ? null : getSupportFragmentManager().findFragmentByTag(baseUnit.unitKey);
        return f instanceof BaseMainFragment ? (BaseMainFragment) f : null;
    }

    /**
     * Left empty: the container builds no unit data itself.
     */
    @Override
    public void onConstructUnitData(String unitData, boolean isServer, String serverResData) {
    }

    /**
     * A unit above closed with "reload": the shown fragment reloads.
     */
    @Override
    public void reload(String options) {
        // Only the fragment of the unit last shown reloads; the hidden ones keep their state.
        BaseMainFragment f = current();
        if (f != null) {
            f.reload(options);
        }
    }
}
