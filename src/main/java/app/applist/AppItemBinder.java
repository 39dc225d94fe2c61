/*
 * Shows a list of AppInfo records as list rows: the data and row layout go to the base list
 * adapter, and bindItem fills in each row.
 */
package app.applist;

import com.wl.mohuan.ai.test.R;

import app.base.BaseListAdapter;

import java.util.ArrayList;

public class AppItemBinder extends BaseListAdapter<AppInfo> {

    /**
     * @param data             数据源
     * @param itemLayoutResID  LayoutRes
     */
    public AppItemBinder(ArrayList<AppInfo> data, int itemLayoutResID) {
        super(data, itemLayoutResID);
    }

    /**
     * 绑定 ViewHolder
     */
    @Override
    public void bindItem(BaseListHolder holder, AppInfo data) {
        // Records loaded through AppRecordStore have a null icon until setIcon is called again.
        holder.setImageDrawable(R.id.iv_application_icon, data.getIcon());
        holder.setText(R.id.tv_application_name, data.getLabel());
    }
}
