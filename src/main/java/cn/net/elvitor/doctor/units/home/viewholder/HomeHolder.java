/*
 * Turns the blockID strings of home block entries into RecyclerView view types and builds the
 * matching view holder for each type. getType and getViewHolder share one numbering: a blockID's
 * index in BLOCK_IDS is its type, and the switch cases use the same numbers. Adding a block
 * therefore means adding both an id and a case. The holders only look up their child views, and
 * binder classes such as QuestionSet fill them in. Question set, store and special blocks share
 * the home_block_list layout through ListBlockViewHolder, and empty subclasses give each binder
 * its own parameter type.
 */
package cn.net.elvitor.doctor.units.home.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.units.home.widght.MZBannerView;
import cn.net.elvitor.doctor.widgets.NumberProgressBar;
import cn.net.elvitor.doctor.widgets.StateButton;

/**
 * Maps the blockID of a c.other.block_list entry to a view type and makes the view holder of
 * each home block. An unknown blockID gets an empty view.
 */
public class HomeHolder {
    /**
     * The blockID of each view type; the index is the type, 0 an unknown block.
     */
    private static final String[] BLOCK_IDS = {"", "blocks_advertising", "blocks_menu", "blocks_process",
            "blocks_question_set", "blocks_course", "blocks_store", "blocks_wrongs", "blocks_special",
            "blocks_news", "blocks_exer_chapter", "blocks_line"};

    /**
     * Built once from the constructor's context and reused for every inflate.
     */
    private final LayoutInflater inflater;

    public HomeHolder(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * A linear search starting at index 1, so the empty entry at 0 never matches. A null or
     * unknown id such as "blocks_foo" gives 0, and with a duplicate id the lower index would win.
     */
    public int getType(String blockID) {
        for (int i = 1; i < BLOCK_IDS.length; i++) {
            if (BLOCK_IDS[i].equals(blockID)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * viewType is expected to come from getType. Any number outside 1 to 11 falls to the default
     * branch.
     */
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new AdvertisViewHolder(inflate(R.layout.home_block_advertis, parent));
            case 2:
                return new MenuViewHolder(inflate(R.layout.home_block_menu, parent));
            case 3:
                // ProcessViewHolder reuses ListBlockViewHolder, so home_block_process needs the
                // same four ids as the list layout, or the fields it lacks stay null.
                return new ProcessViewHolder(inflate(R.layout.home_block_process, parent));
            case 4:
                // Question set, store and special all inflate home_block_list, so that layout must
                // hold ll_view, tv_title, tv_all and ll_list.
                return new QuestionSetViewHolder(inflate(R.layout.home_block_list, parent));
            case 5:
                return new CourseViewHolder(inflate(R.layout.home_block_course, parent));
            case 6:
                return new StoreViewHolder(inflate(R.layout.home_block_list, parent));
            case 7:
                return new WrongsViewHolder(inflate(R.layout.home_block_wrongs, parent));
            case 8:
                return new SpecialViewHolder(inflate(R.layout.home_block_list, parent));
            case 9:
                return new NewsViewHolder(inflate(R.layout.home_block_news, parent));
            case 10:
                return new ExerViewHolder(inflate(R.layout.home_block_exer, parent));
            case 11:
                return new LineViewHolder(inflate(R.layout.home_block_line, parent));
            default:
                // A 0 by 0 view keeps an unknown block in the adapter without taking space or
                // failing at bind time.
                View empty = new View(parent.getContext());
                empty.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is needed to
                // wrap the view.
                return new RecyclerView.ViewHolder(empty) {
                };
        }
    }

    private View inflate(int layout, ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the item view itself. Passing parent
        // still lets the layout's own root layout params apply.
        return inflater.inflate(layout, parent, false);
    }

    /**
     * Holds the banner view of the advertising block.
     */
    public static class AdvertisViewHolder extends RecyclerView.ViewHolder {
        public MZBannerView banner;

        public AdvertisViewHolder(View itemView) {
            super(itemView);
            banner = (MZBannerView) itemView.findViewById(R.id.banner);
        }
    }

    /**
     * The menu block: its container and a nested RecyclerView for the entries.
     */
    public static class MenuViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llView;
        public RecyclerView recyclerView;

        public MenuViewHolder(View itemView) {
            super(itemView);
            llView = (LinearLayout) itemView.findViewById(R.id.ll_view);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        }
    }

    /**
     * A block with a title, a link on the right and a list its binder fills in code.
     */
    public static class ListBlockViewHolder extends RecyclerView.ViewHolder {
        /**
         * The whole block; binders show or hide it through CommonUtil.setRvVisibility.
         */
        public LinearLayout llView;
        public TextView tvTitle;
        public TextView tvAll;
        /**
         * Binders clear and refill this container on every bind, so any children placed here by
         * the layout would be removed.
         */
        public LinearLayout llList;

        public ListBlockViewHolder(View itemView) {
            super(itemView);
            llView = (LinearLayout) itemView.findViewById(R.id.ll_view);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvAll = (TextView) itemView.findViewById(R.id.tv_all);
            llList = (LinearLayout) itemView.findViewById(R.id.ll_list);
        }
    }

    /**
     * Adds nothing to ListBlockViewHolder; these empty subclasses let each binder's setUI require
     * its own holder type.
     */
    public static class ProcessViewHolder extends ListBlockViewHolder {
        public ProcessViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class QuestionSetViewHolder extends ListBlockViewHolder {
        public QuestionSetViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class StoreViewHolder extends ListBlockViewHolder {
        public StoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class SpecialViewHolder extends ListBlockViewHolder {
        public SpecialViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The course block: a title, a ListView of entries, and a replace row made of a container, an
     * icon and a text.
     */
    public static class CourseViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llView;
        public TextView tvTitle;
        public ListView listView;
        public LinearLayout llReplace;
        public ImageView ivReplace;
        public TextView tvReplace;

        public CourseViewHolder(View itemView) {
            super(itemView);
            llView = (LinearLayout) itemView.findViewById(R.id.ll_view);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            listView = (ListView) itemView.findViewById(R.id.listView);
            llReplace = (LinearLayout) itemView.findViewById(R.id.ll_replace);
            ivReplace = (ImageView) itemView.findViewById(R.id.iv_replace);
            tvReplace = (TextView) itemView.findViewById(R.id.tv_replace);
        }
    }

    /**
     * The wrongs block: a progress bar plus left and right label-and-count pairs.
     */
    public static class WrongsViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llView;
        public TextView tvTitle;
        public NumberProgressBar npbConsolidate;
        public LinearLayout llWrongLeftConsolidate;
        public LinearLayout llWrongRightConsolidate;
        public TextView tvLeftConsolidate;
        public TextView tvLeftConsolidateCount;
        public TextView tvRightConsolidate;
        public TextView tvRightConsolidateCount;

        public WrongsViewHolder(View itemView) {
            super(itemView);
            llView = (LinearLayout) itemView.findViewById(R.id.ll_view);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            npbConsolidate = (NumberProgressBar) itemView.findViewById(R.id.npb_consolidate);
            llWrongLeftConsolidate = (LinearLayout) itemView.findViewById(R.id.ll_wrong_left_consolidate);
            llWrongRightConsolidate = (LinearLayout) itemView.findViewById(R.id.ll_wrong_right_consolidate);
            tvLeftConsolidate = (TextView) itemView.findViewById(R.id.tv_left_consolidate);
            tvLeftConsolidateCount = (TextView) itemView.findViewById(R.id.tv_left_consolidate_count);
            tvRightConsolidate = (TextView) itemView.findViewById(R.id.tv_right_consolidate);
            tvRightConsolidateCount = (TextView) itemView.findViewById(R.id.tv_right_consolidate_count);
        }
    }

    public static class NewsViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llView;
        public TextView tvTitle;
        public TextView tvAll;
        public ListView listView;

        public NewsViewHolder(View itemView) {
            super(itemView);
            llView = (LinearLayout) itemView.findViewById(R.id.ll_view);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvAll = (TextView) itemView.findViewById(R.id.tv_all);
            listView = (ListView) itemView.findViewById(R.id.listView);
        }
    }

    /**
     * Unlike most holders here, this one has no llView field.
     */
    public static class ExerViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public TextView tvAll;
        public TextView tvSubject;
        public TextView tvSubjectGroup;
        public TextView tvTime;
        public TextView tvNoRecord;
        public StateButton btnStart;
        public ImageView ivAdd;
        public ImageView ivDot;
        public ImageView ivDot2;
        public View line;
        public LinearLayout llDot;
        public LinearLayout llRecord;

        public ExerViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvAll = (TextView) itemView.findViewById(R.id.tv_all);
            tvSubject = (TextView) itemView.findViewById(R.id.tv_subject);
            tvSubjectGroup = (TextView) itemView.findViewById(R.id.tv_subject_group);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvNoRecord = (TextView) itemView.findViewById(R.id.tv_no_record);
            btnStart = (StateButton) itemView.findViewById(R.id.btn_start);
            ivAdd = (ImageView) itemView.findViewById(R.id.iv_add);
            ivDot = (ImageView) itemView.findViewById(R.id.iv_dot);
            ivDot2 = (ImageView) itemView.findViewById(R.id.iv_dot2);
            // Typed as plain View, so any view class in the layout fits.
            line = itemView.findViewById(R.id.line);
            llDot = (LinearLayout) itemView.findViewById(R.id.ll_dot);
            llRecord = (LinearLayout) itemView.findViewById(R.id.ll_record);
        }
    }

    /**
     * The line block: only its container is looked up.
     */
    public static class LineViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llView;

        public LineViewHolder(View itemView) {
            super(itemView);
            llView = (LinearLayout) itemView.findViewById(R.id.ll_view);
        }
    }
}
