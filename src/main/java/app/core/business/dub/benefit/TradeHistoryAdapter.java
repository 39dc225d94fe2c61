/*
 * Shows TradeHistoryItem rows of title, time and amount from item_trade_history. The cashOut flag
 * fixed at construction picks the amount's format string, so one instance shows one kind of
 * history. setItems replaces the list and redraws every row.
 */
package app.core.business.dub.benefit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivivel.business.dub.benefit.TradeHistoryItem;
import com.wl.mohuan.ai.test.R;

import java.util.ArrayList;

/** Rows of a trade history: income (in gold) or withdrawals (in yuan). */
public class TradeHistoryAdapter extends RecyclerView.Adapter<TradeHistoryAdapter.Holder> {
    private final Context context;
    /**
     * true formats amounts with trade_cash_out_amount, false with trade_benefit_amount.
     */
    private final boolean cashOut;
    private ArrayList<TradeHistoryItem> items = new ArrayList<>();

    public TradeHistoryAdapter(Context context, boolean cashOut) {
        this.context = context;
        this.cashOut = cashOut;
    }

    /**
     * The list is kept, not copied, and must not be null, since getItemCount calls size on it.
     */
    public void setItems(ArrayList<TradeHistoryItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_trade_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        TradeHistoryItem item = items.get(position);
        holder.title.setText(item.title);
        holder.time.setText(item.time);
        // item.amount fills the argument of the chosen format string; the string resource decides
        // how the amount is written.
        holder.amount.setText(context.getString(cashOut ? R.string.trade_cash_out_amount : R.string.trade_benefit_amount, item.amount));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView amount;
        final TextView time;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_trade_title);
            amount = view.findViewById(R.id.tv_trade_amount);
            time = view.findViewById(R.id.tv_trade_time);
        }
    }
}
