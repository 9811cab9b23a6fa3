package cn.net.elvitor.doctor.ui.base;

import android.support.v4.app.Fragment;

/**
 * Base of the app's plain (non-unit) fragments.
 */
public abstract class BaseFragment extends Fragment {
}
