package cn.net.elvitor.doctor.pdu.utils;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.net.elvitor.doctor.pdu.widget.Alert;
import cn.net.elvitor.doctor.pdu.widget.Loading;
import cn.net.elvitor.doctor.utils.LogUtil;
import cn.net.elvitor.doctor.utils.ScreenUtils;
import cn.net.liantigou.pdu.Pdu;

/**
 * A page showing a unit: the unit comes from the intent extra "unit"; constructUnitData builds its
 * data and hands it to onConstructUnitData.
 */
public abstract class BaseUnitActivity extends AppCompatActivity implements UnitPage {
    public static final String LOCAL = BaseUnit.LOCAL;
    public static final String SERVER = BaseUnit.SERVER;

    public BaseUnit unit;
    public Loading loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unit = getIntent().getParcelableExtra("unit");
        if (unit == null) {
            // Started without a unit (the launcher): the page's package units.<key>.page names it.
            String[] pkg = getClass().getName().split("\\.");
            try {
                unit = BaseUnit.create(pkg[pkg.length - 3]);
            } catch (Exception e) {
                LogUtil.e("no unit for " + getClass().getName());
            }
        }
        loading = new Loading(this);
        if (getSharedPreferences("config", MODE_PRIVATE).getBoolean("isDark", false)) {
            ScreenUtils.setDarkMode(this, true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String options = Pdu.cmd.takeReload();
        if (options != null) {
            reload(options);
        }
    }

    public void constructUnitData() {
        constructUnitData(null);
    }

    /**
     * LOCAL rebuilds from the pool only, SERVER asks the server; null follows the unit.
     */
    public void constructUnitData(String source) {
        unit.construct(source, this, loading);
    }

    /**
     * Runs the commands queued on this unit, once.
     */
    public void passivecmd() {
        Pdu.cmd.runPassive(this, unit.unitKey);
    }

    @Override
    public abstract void onConstructUnitData(String unitData, boolean isServer, String serverResData);

    /**
     * The page shows again after a unit above it closed with action "reload".
     */
    public abstract void reload(String options);

    /**
     * The construct failed: its message is shown. Pages with more to do override this.
     */
    @Override
    public void failInfo(String message) {
        Alert.open(message);
    }
}
