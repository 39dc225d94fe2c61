/*
 * Shows a list of MineItem entries as rows of icon and title from item_benefit, and reports each
 * tap to an OnItemClickListener as the row's position. setItems replaces the list and redraws
 * every row. The listener can be set or changed at any time, because the click handler reads the
 * field at tap time.
 */
package app.core.business.dub.benefit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.wl.mohuan.ai.test.R;

import java.util.ArrayList;

import mine.MineItem;

/** The entries of the earnings screen: icon and title per row; a click reports the row's position. */
public class BenefitAdapter extends RecyclerView.Adapter<BenefitAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private ArrayList<MineItem> items = new ArrayList<>();
    private OnItemClickListener listener;

    public BenefitAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept, not copied, and must not be null, since getItemCount calls size on it.
     */
    public void setItems(ArrayList<MineItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_benefit, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MineItem item = items.get(position);
        // iconRes and titleRes are resource ids; the views resolve them.
        holder.icon.setImageResource(item.iconRes);
        holder.title.setText(item.titleRes);
        // Each bind sets a new listener, which replaces the one left from the row's previous item.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // getAdapterPosition gives the row's position at tap time rather than the position
                // captured at bind, which may have shifted; during a pending update it can be
                // NO_POSITION (-1).
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_benefit_icon);
            title = view.findViewById(R.id.tv_benefit_title);
        }
    }
}
