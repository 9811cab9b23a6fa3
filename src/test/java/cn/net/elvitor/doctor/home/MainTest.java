package cn.net.elvitor.doctor.home;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.net.elvitor.doctor.AppTest;
import cn.net.elvitor.doctor.container.MainPage;

/** Helpers for the pages of the main container. */
abstract class MainTest extends AppTest {

    /** Opens the unit into a new MainPage and returns its controller (for later intents). */
    static ActivityController<MainPage> openMain(String unitKey) {
        openUnit(unitKey, null);
        return Robolectric.buildActivity(MainPage.class, nextIntent()).setup();
    }
}
