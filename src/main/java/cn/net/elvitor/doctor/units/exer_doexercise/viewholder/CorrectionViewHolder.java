/*
 * Shows one selectable correction option as a checkbox and keeps the bound CorrectionBean's
 * isChecked in step with the user's taps. setData binds the bean and sets the checkbox state while
 * the external listener is detached, so only user taps reach a listener set through
 * setCheckedChangedListener.
 */
package cn.net.elvitor.doctor.units.exer_doexercise.viewholder;

import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.units.exer_doexercise.model.CorrectionBean;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class CorrectionViewHolder extends BaseViewHolder<CorrectionBean> {
    private CheckedChangedListener checkedChangedListener;
    /**
     * The bean currently shown; the checkbox listener writes into it, so a recycled holder updates
     * the right item.
     */
    private CorrectionBean data;
    FrameLayout itemCorrection = (FrameLayout) $(R.id.item_correction);
    CheckBox checkbox = (CheckBox) $(R.id.checkbox);

    public CorrectionViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_correction);
        checkbox.setTextSize(SkbApp.style.fontsize(30,false));
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writing the state back into the bean lets it survive the holder being recycled
                // and rebound.
                data.isChecked=isChecked;
                if(checkedChangedListener!=null){
                    checkedChangedListener.onCheckedChanged(buttonView,isChecked);
                }
            }
        });
    }
    @Override
    public void setData(CorrectionBean data) {
        super.setData(data);
        // Must be stored before setChecked below, because that call can fire the listener, which
        // writes into data.
        this.data=data;
        //颜色
        itemCorrection.setBackgroundColor(Style.white1);

        checkbox.setTextColor(Style.gray1);
        checkbox.setText(data.text);
        // setChecked fires the change listener when the state differs, for example when a checked
        // holder is rebound to an unchecked bean. Detaching the external listener for that call
        // keeps such changes made in code from being reported, while the inner listener only
        // records the same value in the bean.
        CheckedChangedListener listener = checkedChangedListener;
        checkedChangedListener = null;
        checkbox.setChecked(data.isChecked);
        checkedChangedListener = listener;



    }


    public void setCheckedChangedListener(CheckedChangedListener checkedChangedListener) {
        this.checkedChangedListener = checkedChangedListener;
    }

    /**
     * 选中状态变化回调接口
     */
    public interface CheckedChangedListener {

        void onCheckedChanged(CompoundButton buttonView, boolean isChecked);

    }

}
