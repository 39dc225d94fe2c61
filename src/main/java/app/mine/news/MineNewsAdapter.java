/*
 * Binds each MineNewsItem to one list row: a status flag picks the title text and its color, the
 * tips text fills the message view, and the item's image URL is loaded through Glide with rounded
 * corners. The base adapter holds the items and creates the holders, while this class supplies
 * only the row layout and the per-row binding.
 */
package app.mine.news;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mivivel.business.mine.minenews.MineNewsItem;
import com.wl.mohuan.ai.test.R;

import app.base.recycler.BaseRecyclerAdapter;
import app.base.recycler.BaseRecyclerHolder;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class MineNewsAdapter extends BaseRecyclerAdapter<MineNewsItem> {
    public Context context;

    public MineNewsAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_mine_news;
    }

    @Override
    public void bindData(BaseRecyclerHolder holder, int position) {
        MineNewsItem newsItem = getItem(position);
        // Only a status of exactly 1 shows the "already open" string in the news-title color.
        // Every other value, 0 included, takes the else branch with the "no open" string and the
        // reject color.
        if (newsItem.status == 1) {
            holder.setText(R.id.tv_item_mine_news_title, StringUtils.getString(R.string.status_already_open));
            holder.setTextColor(R.id.tv_item_mine_news_title, context.getResources().getColor(R.color.fontNewsTitle));
        } else {
            holder.setText(R.id.tv_item_mine_news_title, StringUtils.getString(R.string.status_no_open));
            holder.setTextColor(R.id.tv_item_mine_news_title, context.getResources().getColor(R.color.fontResultReject));
        }
        holder.setText(R.id.tv_item_mine_news_message, newsItem.tips);
        // The corner radius is 40dp converted to pixels for the screen density, so at a density of
        // 2.0 it is 80px.
        Glide.with(context).load(newsItem.imgUrl).apply(RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(40.0F)))).into((ImageView) holder.getView(R.id.iv_item_mine_news_icon));
    }
}
