/*
 * Lists favorite menu entries, each with a title, a rounded icon loaded through Glide and a
 * background that shows whether it is selected. Position 0 starts selected. A click reports the
 * index to OnMenuSelectListener, then moves the single selection flag and redraws every row. Row
 * state lives in the boolean array, which runs parallel to items by index.
 */
package app.ui.voiceadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivivel.MainApplication;
import com.wl.mohuan.ai.test.R;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * 收藏菜单列表适配器
 */
public class FavoriteMenuAdapter extends RecyclerView.Adapter {
    public List<FavoriteMenuItem> items;
    public Context context;
    /**
     * One flag per item, sized once when the adapter is built.
     */
    public boolean[] selected;
    public OnMenuSelectListener listener;

    public interface OnMenuSelectListener {
        void onMenuSelected(int position);
    }

    public FavoriteMenuAdapter(Context context, List<FavoriteMenuItem> items) {
        this.context = context;
        this.items = items;
        this.selected = new boolean[items.size()];
        clearSelection();
        // The first menu entry starts out selected.
        this.selected[0] = true;
    }

    /**
     * Reports the click first and then updates the flags, so the listener runs before the redraw.
     */
    private void onItemClick(int position, View view) {
        if (listener != null) {
            listener.onMenuSelected(position);
        }
        clearSelection();
        selected[position] = true;
        notifyDataSetChanged();
    }

    public final void clearSelection() {
        for (int i = 0; i < items.size(); i++) {
            selected[i] = false;
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setOnMenuSelectListener(OnMenuSelectListener listener) {
        this.listener = listener;
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public ImageView icon;
        public TextView nameView;

        public MenuViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.ll_item);
            icon = view.findViewById(R.id.iv_icon);
            nameView = view.findViewById(R.id.tv_name);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        MenuViewHolder holder2 = (MenuViewHolder) holder;
        holder2.nameView.setText(items.get(position).title);
        // Position 0 and remote items pass icon through Integer.valueOf before loading; every
        // other item hands icon to Glide as it is. For example, position 0 always takes the
        // Integer.valueOf path, even when isRemote is false.
        Object imgRes = position != 0 && !items.get(position).isRemote
                ? items.get(position).icon
                : Integer.valueOf(items.get(position).icon);
        // Glide loads with the application instance rather than the row context. It rounds the
        // corners by 11 dp, converted to pixels for the current screen density.
        Glide.with(MainApplication.getInstance()).load(imgRes).apply(RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(11.0F)))).into(holder2.icon);
        holder2.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(position, v);
            }
        });

        // The selected row gets the selected background shape and every other row the normal one;
        // this is the only visual sign of selection in this list.
        holder2.container.setBackgroundResource(selected[position] ? R.drawable.shape_float_favorite_menu_seleted_bg : R.drawable.shape_float_favorite_menu_normal_bg);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_float_favorite_menu, parent, false);

        return new MenuViewHolder(view);
    }
}
