/*
 * Shows dub orders in a RecyclerView. A display type chosen at construction decides which icons
 * each row shows. The order list is supplied later through setOrders, or changed one item at a
 * time through updateItem. Each bind fills in the row texts, sets icon visibility by type and item
 * status, and attaches click listeners. The four listener fields are read at bind time, so their
 * setters must be called before rows are bound for clicks to reach them.
 */
package app.gartavia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivivel.business.dub.DubOrderItem;
import com.wl.mohuan.ai.test.R;

import app.util.TextViewUtil;

import java.util.List;

public class DubOrderAdapter extends RecyclerView.Adapter<DubOrderAdapter.DubOrderViewHolder> {
    /**
     * Null until setOrders is called; getItemCount treats null as an empty list.
     */
    public List<DubOrderItem> orders;

    /**
     * Read as 0, 1, 2 or 3 in onBindViewHolder; other values leave every optional icon as the
     * layout defines it.
     */
    public int type;
    public LayoutInflater inflater;

    public DubOrderAdapter(Context context, int type){
        this.inflater = LayoutInflater.from(context);
        this.type = type;
    }

    /**
     * Needs setOrders to have supplied a non-null, mutable list; it clears that same list, so the
     * caller's list is emptied too.
     */
    public void clear(){
        this.orders.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull DubOrderViewHolder holder, int position) {
        final DubOrderItem item = orders.get(position);

        // Registered before setText, so the listener is already in place for the layout pass that
        // the new text triggers.
        holder.requireText.getViewTreeObserver().addOnGlobalLayoutListener(
                TextViewUtil.createLayoutListener(holder.requireText, item.orderRequire));
        holder.requireText.setText(item.orderRequire);
        // The price string is parsed as a float and truncated to an int: "12.90" shows as 12. A
        // null or non-numeric price throws during binding.
        holder.priceText.setText((int)Float.parseFloat(item.orderPrice) + "");
        holder.nameText.setText(item.orderVoicePackage);

        // Type 0 shows the want-accept icon, type 1 the upload status icon and detail link, and
        // type 2 the favourite and want-accept icons; type 3 chooses by item status.
        switch (type){
            case 0:
                holder.wantAcceptIcon.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.uploadStatusIcon.setVisibility(View.VISIBLE);
                holder.lookDetailText.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.favoriteIcon.setVisibility(View.VISIBLE);
                holder.wantAcceptIcon.setVisibility(View.VISIBLE);
                break;
            case 3:
                // Status 1 shows the accept-list icon with an image chosen by orderStatus 0 to 3;
                // any other orderStatus keeps the image already in the view.
                if (item.status == 1){
                    holder.acceptListIcon.setVisibility(View.VISIBLE);
                    holder.needPayIcon.setVisibility(View.GONE);
                    switch (item.orderStatus){
                        case 0:
                            holder.acceptListIcon.setImageResource(R.drawable.ic_item_order_send_list);
                            break;
                        case 1:
                            holder.acceptListIcon.setImageResource(R.drawable.ic_item_order_accept_list);
                            break;
                        case 2:
                            holder.acceptListIcon.setImageResource(R.drawable.ic_item_order_down_list);
                            break;
                        case 3:
                            holder.acceptListIcon.setImageResource(R.drawable.ic_item_order_check_list);
                            break;
                    }
                } else if (item.status == 0){
                    holder.acceptListIcon.setVisibility(View.GONE);
                    holder.needPayIcon.setVisibility(View.VISIBLE);
                }
                break;
        }

        // Each listener is attached only if it is set when this row is bound; a row bound earlier
        // keeps whatever click handler it had.
        if (orderAcceptListener != null){
            holder.wantAcceptIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderAcceptListener.onOrderAccept(item);
                }
            });
        }

        if (detailListener != null){
            holder.lookDetailText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    detailListener.onDetail(item.vpId);
                }
            });
        }

        if (acceptListener != null){
            holder.acceptListIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    acceptListener.onAccept(item.vpId);
                }
            });
        }

        if (payListener != null){
            holder.needPayIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the adapter position at bind time, which the pay listener can
                    // pass back to updateItem.
                    payListener.onPay(item, position);
                }
            });
        }
    }

    @NonNull
    @Override
    public DubOrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DubOrderViewHolder(inflater.inflate(R.layout.item_dub_order, parent, false));
    }

    @Override
    public int getItemCount() {
        return orders == null ? 0 : orders.size();
    }

    /**
     * Replaces the order at position in the shared list and redraws only that row; position must
     * be within the list.
     */
    public void updateItem(int position, DubOrderItem item){
        orders.set(position, item);
        notifyItemChanged(position);
    }

    public class DubOrderViewHolder extends RecyclerView.ViewHolder{
        public TextView requireText;
        public TextView priceText;
        public TextView nameText;

        public ImageView wantAcceptIcon;
        public ImageView needPayIcon;
        public ImageView acceptListIcon;

        public ImageView favoriteIcon;
        public ImageView uploadStatusIcon;
        public TextView lookDetailText;

        public DubOrderViewHolder(@NonNull View itemView) {
            super(itemView);
            requireText = itemView.findViewById(R.id.tv_item_order_require);
            priceText = itemView.findViewById(R.id.tv_order_price);
            lookDetailText = itemView.findViewById(R.id.tv_item_order_look_detail);
            nameText = itemView.findViewById(R.id.tv_item_order_name);

            wantAcceptIcon = itemView.findViewById(R.id.iv_item_order_want_accept);
            acceptListIcon = itemView.findViewById(R.id.iv_item_order_accept_list);
            needPayIcon = itemView.findViewById(R.id.iv_item_order_need_pay);
            uploadStatusIcon = itemView.findViewById(R.id.iv_order_status_upload);
            favoriteIcon = itemView.findViewById(R.id.iv_order_status_favorite);
        }
    }

    /*
     * 设置 order 列表
     */
    public void setOrders(List<DubOrderItem> orders) {
        // Stores the given list itself, not a copy, and redraws every row.
        this.orders = orders;
        notifyDataSetChanged();
    }

    /*
     * order accept 点击事件
     */
    public OrderAcceptListener orderAcceptListener;

    public void setOrderAcceptListener(OrderAcceptListener listener) {
        orderAcceptListener = listener;
    }

    public interface OrderAcceptListener {
        void onOrderAccept(DubOrderItem item);
    }

    /*
     * 查看订单
     */
    public DetailListener detailListener;

    /**
     * The detail callback receives the row item's vpId, not the item itself.
     */
    public void setOrderDetailListener(DetailListener listener){
        detailListener = listener;
    }

    public interface DetailListener {
        void onDetail(int id);
    }

    /*
     * 接单列表点击事件
     */
    public AcceptListener acceptListener;

    /**
     * Also receives vpId, from taps on the accept-list icon, which only type 3 rows with status 1
     * show.
     */
    public void setAcceptListListener(AcceptListener listener){
        acceptListener = listener;
    }

    public interface AcceptListener {
        void onAccept(int vpId);
    }

    /*
     * 支付订单
     */
    public PayListener payListener;

    public void setPayListener(PayListener listener){
        payListener = listener;
    }

    public interface PayListener {
        void onPay(DubOrderItem item, int pos);
    }
}
