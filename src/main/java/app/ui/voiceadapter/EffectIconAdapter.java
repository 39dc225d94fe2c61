/*
 * Shows a list of text labels, each with an icon taken from iconResIds at the same index, and
 * marks one of them as chosen. The constructor marks the row given by index. A click reports the
 * row's index to OnIconSelectListener, then clears all flags, marks that row and redraws the list.
 * It inflates the same row layout and view ids as the effect chooser.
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

import java.util.List;

public class EffectIconAdapter extends RecyclerView.Adapter {
    public List<String> labels;
    public Context context;
    public boolean[] selected;
    public OnIconSelectListener listener;
    /**
     * 每项对应的图标
     */
    public int[] iconResIds = {R.drawable.voice_effects_icon_1, R.drawable.ic_tomcat_icon, R.drawable.voice_effects_icon_7, R.drawable.voice_effects_icon_8};

    public EffectIconAdapter(Context context, List<String> labels, int index) {
        this.context = context;
        this.labels = labels;
        this.selected = new boolean[labels.size()];
        clearSelection();
        // index picks the starting row; it must lie within 0 to labels.size() - 1 for this array
        // write.
        this.selected[index] = true;
    }

    private void onItemClick(int position, View view) {
        // Every click counts as a selection here; no double-click timing is done. The listener
        // receives the index, not the label, and runs before the flags change.
        if (listener != null) {
            listener.onIconSelected(position);
        }
        clearSelection();
        selected[position] = true;
        notifyDataSetChanged();
    }

    public final void clearSelection() {
        for (int i = 0; i < labels.size(); i++) {
            selected[i] = false;
        }
    }

    public void setOnIconSelectListener(OnIconSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return labels == null ? 0 : labels.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        IconViewHolder holder2 = (IconViewHolder) holder;
        holder2.labelView.setText(labels.get(position));
        holder2.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(position, v);
            }
        });
        // Only the marked row shows selectedView; the others are GONE, so they take no layout
        // space.
        holder2.selectedView.setVisibility(selected[position] ? View.VISIBLE : View.GONE);
        // The row position indexes iconResIds directly, so label i shows the icon at index i; the
        // array holds four entries.
        holder2.iconView.setImageResource(iconResIds[position]);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_float_real_effects_choose, parent, false);
        return new IconViewHolder(view);
    }

    public interface OnIconSelectListener {
        void onIconSelected(int iconPosition);
    }

    public class IconViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public ImageView selectedView;
        public TextView labelView;

        public IconViewHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.iv_voice_effects_icon);
            selectedView = view.findViewById(R.id.iv_voice_effects_selected);
            labelView = view.findViewById(R.id.tv_float_voice_effects_items);
        }
    }
}
