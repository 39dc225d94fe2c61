/*
 * Base for adapters that hold a list and leave the row layout and the binding to subclasses.
 * getLayoutId gives the layout inflated for every row, and bindData fills a holder by position,
 * reading the element through getItem. setData swaps the list and redraws every row; it turns null
 * into an empty list, so getItemCount sees null only if data is assigned directly.
 */
package app.base.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows come from getLayoutId(); setData replaces the list and redraws.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerHolder> {
    public LayoutInflater inflater;
    public List<T> data = new ArrayList<>();

    public BaseRecyclerAdapter(Context context) {
        // The inflater comes from the constructor's context and is reused for every row.
        inflater = LayoutInflater.from(context);
    }

    public abstract int getLayoutId();

    /**
     * Receives the position, not the element, so implementations read the element with getItem.
     */
    public abstract void bindData(BaseRecyclerHolder holder, int position);

    public void setData(List<T> list) {
        data = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    @NonNull
    public BaseRecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseRecyclerHolder(inflater.inflate(getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerHolder holder, int position) {
        bindData(holder, position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
