/*
 * Shows a list of VoiceEffect items, each with a name, an icon and a selected marker. One position
 * is marked after construction and after each single click. A click runs onItemClick, which uses
 * the time since the previous click to tell a single click from a double click. A single click
 * reports the effect to OnEffectSelectListener, moves the mark and redraws every row. A quick
 * second click only fires OnDoubleClickListener.
 */
package app.ui.voiceadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.wl.mohuan.ai.test.R;

import app.voice.effect.VoiceEffect;

import java.util.List;

public class EffectChooseAdapter extends RecyclerView.Adapter {
    public List<VoiceEffect> items;
    public Context context;
    /**
     * Selection flag for each item index, sized once from items in the constructor and not resized
     * later.
     */
    public boolean[] selected;
    public OnEffectSelectListener listener;

    /**
     * Time in milliseconds of the latest click on any row. It starts at 0, so the first click
     * always counts as a single click.
     */
    public long lastClickTime = 0;
    public OnDoubleClickListener doubleClickListener;

    public EffectChooseAdapter(Context context, List<VoiceEffect> items) {
        this.context = context;
        this.items = items;
        this.selected = new boolean[items.size()];
        clearSelection();
        // The first effect starts out marked as selected.
        this.selected[0] = true;
    }

    /**
     * item点击事件
     *
     * @param position 表单位置
     * @param view     控件视图
     */
    private void onItemClick(int position, View view) {
        // 双击事件
        long clickTime = System.currentTimeMillis();
        // Clicks less than 200 ms apart count as a double click, whichever rows they hit. For
        // example, clicks at 1000 and 1150 ms differ by 150, so they fire the double-click
        // callback, leave the selection unchanged and send no effect.
        if (clickTime - lastClickTime < 200) {
            if (doubleClickListener != null) {
                doubleClickListener.onDoubleClick(); // 触发双击事件回调
            }
        } else {
            // 单击事件
            if (listener != null) {
                listener.onEffectSelected(items.get(position)); // 获取完整 VoiceEffect 并传递
            }
            // Clears every flag before setting the clicked one so only one row shows the marker;
            // notifyDataSetChanged then rebinds all rows with the new flags.
            clearSelection();
            selected[position] = true;
            notifyDataSetChanged();
        }
        // Updated on both branches, so a run of quick clicks keeps firing double clicks, each
        // measured from the click just before it.
        lastClickTime = clickTime;
    }

    public final void clearSelection() {
        for (int i = 0; i < items.size(); i++) {
            selected[i] = false;
        }
    }

    public void setOnEffectSelectListener(OnEffectSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        EffectViewHolder holder2 = (EffectViewHolder) holder;
        holder2.nameView.setText(items.get(position).getName());
        holder2.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures the position given at bind time, so a row reports the
                // index it was last bound with.
                onItemClick(position, v);
            }
        });
        holder2.selectedIcon.setVisibility(selected[position] ? View.VISIBLE : View.GONE);
        holder2.icon.setImageResource(items.get(position).getIconRes());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_float_real_effects_choose, parent, false);
        return new EffectViewHolder(view);
    }

    // 选中回调接口
    public interface OnEffectSelectListener {
        void onEffectSelected(VoiceEffect selectedEffect);
    }

    // 双击回调接口
    public interface OnDoubleClickListener {
        void onDoubleClick();
    }

    // ViewHolder定义
    public class EffectViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public ImageView selectedIcon;
        public TextView nameView;

        public EffectViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_voice_effects_icon);
            selectedIcon = view.findViewById(R.id.iv_voice_effects_selected);
            nameView = view.findViewById(R.id.tv_float_voice_effects_items);
        }
    }
}
