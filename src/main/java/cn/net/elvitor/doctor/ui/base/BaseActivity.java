/*
 * A template activity that fixes the set-up order in onCreate. Extras are read through initData,
 * the bindLayout layout is inflated and set as content, and the status bar is coloured. Then
 * initView gets the content view and doBusiness starts the work.
 */
package cn.net.elvitor.doctor.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.jaeger.library.StatusBarUtil;

import cn.net.elvitor.doctor.pdu.utils.BaseUnitActivity;
import cn.net.elvitor.doctor.pdu.utils.Style;

/**
 * The page template: initData(extras), the bindLayout() view set as content, setStatusBar(),
 * initView, then doBusiness, all inside onCreate.
 */
public abstract class BaseActivity extends BaseUnitActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs before the content view exists, so it must not touch views.
        initData(getIntent().getExtras());
        View contentView = LayoutInflater.from(this).inflate(bindLayout(), null);
        setContentView(contentView);
        setStatusBar();
        initView(savedInstanceState, contentView);
        doBusiness();
    }

    public abstract void initData(Bundle extras);

    public abstract int bindLayout();

    public abstract void initView(Bundle savedInstanceState, View contentView);

    public abstract void doBusiness();

    /**
     * Subclasses may override this to change or skip the theme-coloured status bar.
     */
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, Style.themeA1);
    }
}
