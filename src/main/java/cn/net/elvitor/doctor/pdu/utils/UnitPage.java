package cn.net.elvitor.doctor.pdu.utils;

/**
 * A page that shows a unit: an activity (BaseUnitActivity) or a fragment in the main container
 * (BaseMainFragment). BaseUnit.construct delivers the unit data to it.
 */
public interface UnitPage {
    void onConstructUnitData(String unitData, boolean isServer, String serverResData);

    void failInfo(String message);
}
