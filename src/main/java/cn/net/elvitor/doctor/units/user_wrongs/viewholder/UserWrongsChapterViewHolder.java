/*
 * Shows one PointBean as a list row: a title, a consolidated count on the left, a not-consolidated
 * count on the right, and a progress bar between. The constructor inflates item_wrong_lv1 and
 * caches child views and font sizes; setData restyles and fills them on every bind. Taps on the
 * left or right block go, with the row's adapter position, to the listener passed to
 * setErvOnItemClickListener, which must be set before either block is tapped.
 */
package cn.net.elvitor.doctor.units.user_wrongs.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.model.PointBean;
import cn.net.elvitor.doctor.pdu.utils.BaseUnitActivity;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.utils.DensityUtil;
import cn.net.elvitor.doctor.utils.DrawableUtil;
import cn.net.elvitor.doctor.widgets.NumberProgressBar;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class UserWrongsChapterViewHolder extends BaseViewHolder<PointBean> {
  View topLine;
  ImageView ivDot;
  View bottomLine;
  TextView title;
  TextView tvLeftConsolidate;
  TextView tvLeftConsolidateCount;
  TextView tvLeftConsolidateUnit;
  private final NumberProgressBar npbConsolidate;
  LinearLayout llWrongLeftConsolidate;
  TextView tvRightConsolidate;
  TextView tvRightConsolidateCount;
  TextView tvRightConsolidateUnit;
  LinearLayout llWrongRightConsolidate;
  LinearLayout llContainer;

  private String key;
  private BaseUnitActivity activity;
  /**
   * Font sizes come from SkbApp.style.fontsize once per holder and are reused on every bind.
   */
  private final int sp20;
  private final int sp30;
  private final int sp40;
  private final int screenWidth;
  private ErvOnItemClickListener ervOnItemClickListener;

  public UserWrongsChapterViewHolder(ViewGroup parent, Context context, String key) {
    super(parent, R.layout.item_wrong_lv1);

    // The context must be a BaseUnitActivity, or this cast throws ClassCastException.
    this.activity = (BaseUnitActivity) context;
    this.key = key;

    topLine = $(R.id.top_line);
    ivDot = $(R.id.iv_dot);
    bottomLine = $(R.id.bottom_line);
    title = $(R.id.title);
    tvLeftConsolidate = $(R.id.tv_left_consolidate);
    tvLeftConsolidateCount = $(R.id.tv_left_consolidate_count);
    tvLeftConsolidateUnit = $(R.id.tv_left_consolidate_unit);
    npbConsolidate = $(R.id.npb_consolidate);
    llWrongLeftConsolidate = $(R.id.ll_wrong_left_consolidate);
    tvRightConsolidate = $(R.id.tv_right_consolidate);
    tvRightConsolidateCount = $(R.id.tv_right_consolidate_count);
    tvRightConsolidateUnit = $(R.id.tv_right_consolidate_unit);
    llWrongRightConsolidate = $(R.id.ll_wrong_right_consolidate);
    llContainer = $(R.id.ll_container);

    sp20 = SkbApp.style.fontsize(20, false);
    sp30 = SkbApp.style.fontsize(30, false);
    sp40 = SkbApp.style.fontsize(40, false);

    screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
  }

  /**
   * Runs on every bind of a possibly recycled holder, so colors, sizes, listeners and visibilities
   * are all set again rather than assumed from the previous row.
   */
  @Override public void setData(final PointBean data) {
    // 设置颜色等样式
    llContainer.setBackgroundColor(Style.gray6);
    topLine.setBackgroundColor(Style.themeA1);
    bottomLine.setBackgroundColor(Style.themeA1);
    title.setTextColor(Style.gray1);
    title.setTextSize(sp30);
    tvLeftConsolidate.setTextColor(Style.gray2);
    tvLeftConsolidate.setTextSize(sp20);
    tvLeftConsolidateUnit.setTextColor(Style.gray2);
    tvLeftConsolidateUnit.setTextSize(sp20);
    tvLeftConsolidateCount.setTextColor(Style.green1);
    tvLeftConsolidateCount.setTextSize(sp40);

    tvRightConsolidate.setTextColor(Style.gray2);
    tvRightConsolidate.setTextSize(sp20);
    tvRightConsolidateUnit.setTextColor(Style.gray2);
    tvRightConsolidateUnit.setTextSize(sp20);
    tvRightConsolidateCount.setTextColor(Style.red1);
    tvRightConsolidateCount.setTextSize(sp40);

    // Builds a new round drawable in themeA1 each bind, with a 3 dp value converted to pixels for
    // the current screen density.
    Drawable drawable = DrawableUtil
        .genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3));
    ivDot.setImageDrawable(drawable);

    // 设置已掌握 & 未掌握
    tvLeftConsolidateCount.setText("" + data.comprehensive.allConsolidate);
    // Count shown on the right is the remainder of the wrong total, e.g. 10 wrong with 4
    // consolidated shows 6.
    int notConsolidate = data.comprehensive.allWrong - data.comprehensive.allConsolidate;
    tvRightConsolidateCount.setText("" + notConsolidate);

    npbConsolidate.setUnreachedBarColor(Style.red1);
    npbConsolidate.setReachedBarColor(Style.green1);

    title.setText(data.name);

    llWrongLeftConsolidate.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The position is read when the tap happens, not captured at bind, so it follows the row
        // after adapter changes.
        ervOnItemClickListener.leftItemERVOnClick(v, getAdapterPosition());
      }
    });
    llWrongRightConsolidate.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ervOnItemClickListener.rightItemERVOnClick(v, getAdapterPosition());
      }
    });

    // Float percentage truncated by the int cast: 4 of 10 gives 40, 2 of 3 gives 66.67 then 66,
    // 999 of 1000 gives 99.9 then 99.
    int progress = (int) ((float) data.comprehensive.allConsolidate * 100 / (float) data.comprehensive.allWrong);
    npbConsolidate.setProgress(progress);

    // 没有已掌握时隐藏左侧，全部掌握时隐藏右侧
    if (data.comprehensive.allConsolidate == 0) {
      // With nothing consolidated, only the right block shows.
      llWrongLeftConsolidate.setVisibility(View.GONE);
      llWrongRightConsolidate.setVisibility(View.VISIBLE);
    } else if (progress == 100) {
      // Reached only when the truncated percentage is exactly 100, so 999 of 1000 still falls
      // through and keeps both blocks visible.
      llWrongLeftConsolidate.setVisibility(View.VISIBLE);
      llWrongRightConsolidate.setVisibility(View.GONE);
    } else {
      llWrongLeftConsolidate.setVisibility(View.VISIBLE);
      llWrongRightConsolidate.setVisibility(View.VISIBLE);
    }

    // INVISIBLE rather than GONE hides the bottom connector line while keeping the row's layout
    // unchanged.
    if (data.isEnd) {
      bottomLine.setVisibility(View.INVISIBLE);
    } else {
      bottomLine.setVisibility(View.VISIBLE);
    }

    if (data.isEnd) {
      bottomLine.setVisibility(View.INVISIBLE);
    } else {
      bottomLine.setVisibility(View.VISIBLE);
    }
  }

  /**
   * 添加item的布局点击监听回调接口
   */
  public interface ErvOnItemClickListener {
    /**
     * The position is the holder's adapter position at tap time.
     */
    void leftItemERVOnClick(View v, int position);

    void rightItemERVOnClick(View v, int position);
  }

  // 设置ERV的布局点击监听回调
  public void setErvOnItemClickListener(ErvOnItemClickListener ervOnItemClickListener) {
    // Replaces any earlier listener; the holder keeps just one for both blocks.
    this.ervOnItemClickListener = ervOnItemClickListener;
  }
}
