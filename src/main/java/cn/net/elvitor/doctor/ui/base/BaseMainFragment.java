package cn.net.elvitor.doctor.ui.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import cn.net.elvitor.doctor.container.MainPage;
import cn.net.elvitor.doctor.pdu.utils.BaseUnit;
import cn.net.elvitor.doctor.pdu.utils.UnitPage;
import cn.net.elvitor.doctor.pdu.widget.Alert;

/**
 * The page of a unit whose containerKey is "main": a fragment of MainPage, shown and hidden as
 * the tabs switch.
 */
public abstract class BaseMainFragment extends Fragment implements UnitPage {
    public static final String LOCAL = BaseUnit.LOCAL;
    public static final String SERVER = BaseUnit.SERVER;

    public MainPage activity;
    public BaseUnit baseUnit;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainPage) context;
    }

    public void constructUnitData() {
        constructUnitData(null);
    }

    public void constructUnitData(String source) {
        baseUnit.construct(source, this, activity.loading);
    }

    @Override
    public abstract void onConstructUnitData(String unitData, boolean isServer, String serverResData);

    public abstract void reload(String options);

    /**
     * The construct failed: its message is shown. Pages with more to do override this.
     */
    @Override
    public void failInfo(String message) {
        Alert.open(message);
    }
}
