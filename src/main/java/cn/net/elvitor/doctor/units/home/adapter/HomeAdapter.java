/*
 * Binds the home screen list: each entry of the JSON array names a block by blockID, which
 * HomeHolder turns into a view type and then a view holder. onBindViewHolder hands that holder to
 * the matching block class with its section of the blocks config. Each block's setUI returns
 * whether it shows, and the adapter records that per position so a following line separator can
 * match it. setKey supplies the parsed blocks config, the key and the RecyclerView that the bind
 * branches read.
 */
package cn.net.elvitor.doctor.units.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;

import cn.net.elvitor.doctor.units.home.blocks.Adavertis;
import cn.net.elvitor.doctor.units.home.blocks.Course;
import cn.net.elvitor.doctor.units.home.blocks.ExerChapter;
import cn.net.elvitor.doctor.units.home.blocks.Line;
import cn.net.elvitor.doctor.units.home.blocks.Menu;
import cn.net.elvitor.doctor.units.home.blocks.News;
import cn.net.elvitor.doctor.units.home.blocks.QuestionSet;
import cn.net.elvitor.doctor.units.home.blocks.Special;
import cn.net.elvitor.doctor.units.home.blocks.Store;
import cn.net.elvitor.doctor.units.home.blocks.Wrong;
import cn.net.elvitor.doctor.units.home.viewholder.HomeHolder;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.elvitor.doctor.utils.LogUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zhouwei.mzbanner.MZBannerView;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * One JSON object per row; its blockID picks the view type and its optional options object
     * holds block settings such as overflow.
     */
    JSONArray array;
    Context context;
    /**
     * Creates the view holders and maps blockID strings to view types; in onBindViewHolder the
     * parameter of the same name hides this field.
     */
    HomeHolder holder;

    JSONObject configObject;
    /**
     * One Menu instance is reused for every menu row, while the other blocks are called through
     * their classes' static methods.
     */
    Menu menuModel;
    /**
     * Visibility reported by the last non-line block bound.
     */
    boolean visiable = true;
    /**
     * The visibility bound at each position. A line separator reads the one of the block above
     * it, or the last one bound when that block has not been bound yet.
     */
    SparseBooleanArray visiables = new SparseBooleanArray();
    RecyclerView rv;
    String key;

    public void setKey(String key, String blocks_config, RecyclerView rv) {
        this.key = key;
        // Parsed once here; each block then reads its own key from it, for example blocks_course.
        this.configObject = JsonUtil.toJSONObject(blocks_config);
        this.rv = rv;
    }

    public interface OnBannerStartListener {
        void OnBannerStart(MZBannerView banner);
    }

    OnBannerStartListener startListener;

    public void setOnBannerStartListener(OnBannerStartListener startListener) {
        this.startListener = startListener;
    }

    public HomeAdapter(Context context, JSONArray array) {
        this.context = context;
        this.array = array;
        holder = new HomeHolder(context);
        menuModel = new Menu();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return holder.getViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // options may be absent, in which case the menu gets an empty overflow string.
        JSONObject jsonObject = array.getJSONObject(position).getJSONObject("options");
        String overflow;
        if (holder instanceof HomeHolder.AdvertisViewHolder) {
            try {
                // Each branch has its own try: a failing block is logged and skipped, and visiable
                // then still holds the value of the previously bound block, which is what gets
                // stored for this position.
                visiable = Adavertis.setUI((HomeHolder.AdvertisViewHolder) holder, (Activity) context);
            } catch (Exception e) {
                LogUtil.e(e.toString());
            }
        } else if (holder instanceof HomeHolder.MenuViewHolder) {
            try {
                overflow = jsonObject != null ? jsonObject.getString("overflow") : "";
                visiable = menuModel.setUI((HomeHolder.MenuViewHolder) holder, context, overflow);

            } catch (Exception e) {
                LogUtil.e(e.toString());
            }
        } else if (holder instanceof HomeHolder.ProcessViewHolder) {
            try {
                // Like the branches below, this needs setKey to have run; otherwise configObject
                // is null and the call throws into the catch.
                visiable = cn.net.elvitor.doctor.units.home.blocks.Process.setUI((HomeHolder.ProcessViewHolder) holder, (Activity) context, key, configObject.getJSONObject("blocks_process"));
            } catch (Exception e) {
                LogUtil.e(e.toString());
            }
        } else if (holder instanceof HomeHolder.QuestionSetViewHolder) {
            try {
                visiable = QuestionSet.setUI((HomeHolder.QuestionSetViewHolder) holder, context, configObject.getJSONObject("blocks_question_set"));
            } catch (Exception e) {
                LogUtil.e(e.toString());
            }
        } else if (holder instanceof HomeHolder.CourseViewHolder) {
            try {
                visiable = Course.setUI((HomeHolder.CourseViewHolder) holder, context, configObject.getJSONObject("blocks_course"));
            } catch (Exception e) {
                LogUtil.e(e.toString());
            }
        } else if (holder instanceof HomeHolder.StoreViewHolder) {
            try {
                visiable = Store.setUI((HomeHolder.StoreViewHolder) holder, context, configObject.getJSONObject("blocks_store"));
            } catch (Exception e) {
                LogUtil.e(e.toString());
            }
        } else if (holder instanceof HomeHolder.WrongsViewHolder) {
            try {
                visiable = Wrong.setUI((HomeHolder.WrongsViewHolder) holder, context, configObject.getJSONObject("blocks_wrongs"));
            } catch (Exception e) {
                LogUtil.e(e.toString());
            }
        } else if (holder instanceof HomeHolder.SpecialViewHolder) {
            try {
                visiable = Special.setUI((HomeHolder.SpecialViewHolder) holder, context,configObject.getJSONObject("blocks_special"));
            } catch (Exception e) {
                LogUtil.e(e.toString());
            }
        } else if (holder instanceof HomeHolder.NewsViewHolder) {
            try {
                visiable = News.setUI((HomeHolder.NewsViewHolder) holder, context, configObject.getJSONObject("blocks_news"));
            } catch (Exception e) {
                LogUtil.e(e.toString());
            }
        } else if (holder instanceof HomeHolder.ExerViewHolder) {
            try {
                visiable = ExerChapter.setUI((HomeHolder.ExerViewHolder) holder, context, configObject.getJSONObject("blocks_exer_chapter"));
            } catch (Exception e) {
                LogUtil.e(e.toString());
            }
        } else if (holder instanceof HomeHolder.LineViewHolder) {
            // The line receives the visibility of the block above it, its own position and the
            // whole array.
            Line.setVisiable((HomeHolder.LineViewHolder) holder, visiables.get(position - 1, visiable), rv, position,array);
        }
        // A line row at position + 1 reads this entry later; entries are keyed by position, so
        // rebinding a row overwrites its old value.
        visiables.put(position, visiable);

    }

    @Override
    public int getItemViewType(int position) {
        // The view type depends only on blockID, so onCreateViewHolder and this method agree
        // through the same HomeHolder.
        String id = array.getJSONObject(position).getString("blockID");
        return holder.getType(id);
    }

    @Override
    public int getItemCount() {
        // Counts every entry, line separators included.
        return array.size();
    }
}
