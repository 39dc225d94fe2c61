/*
 * Shows a horizontal row of app icons whose last entry acts as an add button, and forwards taps to
 * a VoiceListener. A tap on the last entry either shows a limit toast or opens an AppPickerDialog.
 * The dialog's result comes back through addAppIcon and is inserted just before that entry. A tap
 * on any other icon sends its name through onSendFile, and a long press removes the icon.
 * canAddApp blocks a second dialog until the first one reports back, and lastClickTime lets
 * through at most one toast or send per second.
 */
package app.mine.voice;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.wl.mohuan.ai.test.R;

import app.ad.AdManager;
import app.ui.ActivityUtil;
import app.ui.AppAddCallback;
import app.ui.AppPickerDialog;
import app.util.SpUtil;
import app.core.util.ToastUtil;

import java.util.List;

public class AppIconAdapter extends RecyclerView.Adapter<AppIconAdapter.IconViewHolder> implements AppAddCallback {
    public List<AppIcon> items;
    public boolean canAddApp = true;
    public long lastClickTime = 0;

    /**
     * This is set only through setListener. removeItem calls it directly, so it must be set before
     * any long press.
     */
    public VoiceListAdapter.VoiceListener listener;

    public AppIconAdapter(List<AppIcon> items) {
        this.items = items;
    }

    @Override
    public void addAppIcon(String packageName, Drawable drawable) {
        // A null package name adds nothing, but it still clears the lock so the add entry can be
        // tapped again.
        if (packageName != null) {
            //添加后，回复可点击的状态
            canAddApp = true;
            // Index size-1 places the new icon just before the last entry. With 4 items it goes in
            // at 3, and the add entry moves to 4.
            insertItem(packageName, drawable, items.size() - 1);
        }
        else {
            canAddApp = true;
        }
    }

    public void insertItem(String name, Drawable drawable, int index)
    {
        AppIcon icon = new AppIcon(name, drawable);
        items.add(index, icon);
        notifyItemInserted(index);
        // Rows from index to the end are rebound so their positions stay current. With 5 items and
        // index 3, this covers 2 rows.
        notifyItemRangeChanged(index, items.size() - index);
    }

    // 最后一项（添加按钮）和前两项不可删除
    public  void removeItem(int index)
    {
        // The last index is skipped, and indexes below 2 return early, including the -1 a long
        // press can pass. With 5 items, only indexes 2 and 3 are removed, and deleteAPP receives
        // the removed index.
        if(!(items.size() == index + 1)) {
            if (index < 2) return;
            items.remove(index);
            notifyItemRemoved(index);
            notifyItemRangeChanged(index, items.size() - index);
            listener.deleteAPP(index);
        }
    }

    public static class IconViewHolder extends  RecyclerView.ViewHolder {
        public ImageView iconView;
        public IconViewHolder(View ivItem) {
            super(ivItem);
            iconView =  ivItem.findViewById(R.id.icon_image_rec);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull IconViewHolder holder, final int position) {
        AppIcon currIcon = items.get(position);
        if(currIcon.getName().equals("more"))
            holder.iconView.setImageDrawable(currIcon.getDrawable());
        else
            holder.iconView.setImageDrawable(currIcon.getIcon());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    @NonNull
    public IconViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View v = inflater.inflate(R.layout.item_icon, viewGroup, false);
        IconViewHolder holder = new IconViewHolder(v);
        holder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than bind time, so it stays correct
                // after earlier inserts and removals.
                int item_index = holder.getAdapterPosition();
                // NO_POSITION means the holder has no adapter position, for example while it is
                // being removed. The click is ignored.
                if(item_index == RecyclerView.NO_POSITION)
                    return;
                AppIcon item = items.get(item_index);
                // Pre-increment turns the index into a count, so equality with size means the
                // tapped item is last. With 4 items, index 3 becomes 4 and matches.
                if(items.size() == ++item_index) {
                    // When ads can be shown and the stored appsum is above 3 (4 or more), the
                    // picker is withheld and a toast is shown instead.
                    if (AdManager.getInstance().canShowAd() && SpUtil.getInt("user_share_app_list", "appsum", 0) > 3) {
                        long currTime = System.currentTimeMillis();
                        if ((currTime - lastClickTime) > 1000) {
                            lastClickTime = currTime;
                            ToastUtil.show(R.string.toast_add_limit_tips);
                        }
                    } else {
                        if (canAddApp) {
                            // The flag is cleared before the dialog opens, so repeated taps open
                            // only one dialog until addAppIcon resets it.
                            canAddApp = false;
                            Activity activity = ActivityUtil.getTopActivity();
                            AppPickerDialog mAppPickerDialog = new AppPickerDialog(activity, 0);
                            mAppPickerDialog.setListener(AppIconAdapter.this);
                            mAppPickerDialog.show();
                        }
                    }
                }
                else
                {
                    long currTime = System.currentTimeMillis();
                    // Taps within 1000ms of the last accepted one are dropped. If the last
                    // accepted tap was at 5000ms, a tap at 5800 is ignored and one at 6001 is
                    // sent. The toast branch shares the same timestamp.
                    if ((currTime - lastClickTime) > 1000) {
                        lastClickTime = currTime;
                        if (listener != null) listener.onSendFile(item.getName());
                    }
                }
            }
        });
        holder.iconView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int item_index = holder.getAdapterPosition();
                removeItem(item_index);
                return true;
            }
        });

        return holder;
    }

    /**
     * The cast requires the argument to implement VoiceListener too; otherwise a
     * ClassCastException is thrown.
     */
    public void setListener(AppIconListener listener) {
        this.listener = (VoiceListAdapter.VoiceListener)listener;
    }

    public interface  AppIconListener {
    }
}
