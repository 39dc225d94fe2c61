/*
 * Binds each element of a list to one row layout that is inflated for every holder.
 * onBindViewHolder passes the element at the position first to bindItem and then to convert; both
 * are empty here, so a subclass fills in either one. BaseListHolder looks up views in its row by
 * id and casts them to TextView or ImageView for the setters, so each id must name a view of that
 * kind in the layout. A null list counts as zero rows.
 */
package app.base;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * A RecyclerView adapter over a list and one row layout; each bind calls both hooks.
 */
public class BaseListAdapter<T> extends RecyclerView.Adapter<BaseListAdapter.BaseListHolder> {
    /**
     * The adapter keeps the caller's list itself and no copy, so a change to it shows only after
     * the adapter is notified.
     */
    public ArrayList<T> data;
    public int layoutId;

    public BaseListAdapter(ArrayList<T> data, int layoutId) {
        this.data = data;
        this.layoutId = layoutId;
    }

    public void bindItem(BaseListHolder holder, T item) {
    }

    public void convert(BaseListHolder holder, T item) {
    }

    public int indexOf(T item) {
        return data.indexOf(item);
    }

    @Override
    @NonNull
    public BaseListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed so
        // the layout's params are built for it.
        return new BaseListHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseListHolder holder, int position) {
        T item = data.get(position);
        bindItem(holder, item);
        convert(holder, item);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public static class BaseListHolder extends RecyclerView.ViewHolder {
        public BaseListHolder(View itemView) {
            super(itemView);
        }

        public View getItemView() {
            return itemView;
        }

        /**
         * The lookup runs on every call and gives null when the row has no view with that id, so
         * the setters below would then throw.
         */
        public View getView(int id) {
            return itemView.findViewById(id);
        }

        public void setText(int id, CharSequence text) {
            ((TextView) getView(id)).setText(text);
        }

        public void setImageResource(int id, int resId) {
            ((ImageView) getView(id)).setImageResource(resId);
        }

        public void setImageDrawable(int id, Drawable drawable) {
            ((ImageView) getView(id)).setImageDrawable(drawable);
        }

        public void setVisibility(int id, int visibility) {
            getView(id).setVisibility(visibility);
        }

        public void setOnClickListener(int id, View.OnClickListener l) {
            getView(id).setOnClickListener(l);
        }
    }
}
