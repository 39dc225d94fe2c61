/*
 * Shows one page of a shared app list in a list or grid view. The adapter keeps the whole list
 * plus a page number and page size, and adds page * pageSize to every position it receives to
 * reach the real list entry. getView reuses row views through a tagged holder and reports clicks
 * with that absolute index.
 */
package app.applist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wl.mohuan.ai.test.R;

import java.util.List;

public class PagedAppAdapter extends BaseAdapter {
    public List<AppInfo> apps;  //列表数据
    public LayoutInflater inflater;             //  用于从XML文件加载具体的布局
    public OnAppClickListener listener;         //  每个item的点击事件
    /**
     * Page numbers start at zero; a page covers the entries from page * pageSize up to where the
     * next page starts.
     */
    public int pageSize;                         // 每页数量
    public int page;                             // 当前页

    // 每个item的点击事件接口
    public interface OnAppClickListener {
        void onAppClick(int index, AppInfo appInfo);
    }

    // 构造函数
    public PagedAppAdapter(Context context, List<AppInfo> data, int nowPage, int perPage, OnAppClickListener l) {
        this.apps = data;
        this.page = nowPage;
        this.pageSize = perPage;
        this.inflater = LayoutInflater.from(context);
        this.listener = l;
    }

    @Override
    public int getCount() {
        // Full pages report pageSize and the last page reports what remains: with 10 apps and
        // pageSize 4, pages 0 and 1 give 4 and page 2 gives 10 - 8 = 2.
        return apps.size() > (page + 1) * pageSize ? pageSize : (apps.size() - page * pageSize);
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position + page * pageSize);
    }

    @Override
    public long getItemId(int position) {
        // The id is the absolute list index, the same value that is passed to the click listener.
        return position + page * pageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppViewHolder holder;
        //加载布局
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_add_application, parent, false);
            holder = new AppViewHolder();
            holder.setNameView(convertView.findViewById(R.id.tv_added_application_name));
            holder.setIconView(convertView.findViewById(R.id.iv_added_application_img));
            convertView.setTag(holder);
        }
        else {
            holder = (AppViewHolder) convertView.getTag();
        }

        // Item 1 on page 2 with pageSize 4 reads apps entry 9.
        final int index = position + page * pageSize;
        final AppInfo appInfo = apps.get(index);

        holder.getNameView().setText(appInfo.getLabel());

        holder.getIconView().setImageDrawable(appInfo.getIcon());

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The entry is read again when the row is clicked, so it shows what the list holds
                // at that moment, not at binding.
                if (listener != null)
                    listener.onAppClick(index, apps.get(index));
            }
        });
        return convertView;
    }

    public class AppViewHolder {
        private TextView nameView;    //应用名称
        private ImageView iconView;   //应用图标

        public TextView getNameView() {
            return nameView;
        }

        public TextView setNameView(TextView nameView) {
            this.nameView = nameView;
            return nameView;
        }

        public ImageView getIconView() {
            return iconView;
        }

        public ImageView setIconView(ImageView iconView) {
            this.iconView = iconView;
            return iconView;
        }
    }
}
