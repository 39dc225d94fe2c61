/*
 * Robolectric tests of DubOrderAdapter in list types 3, 1, 2 and 0. They use view helpers from
 * VoiceAdaptersTest to show the adapter in a RecyclerView, read row views and click them.
 * Listeners append what they receive to got, so each test checks the order and values of the
 * callbacks in one list.
 */
package app.gartavia;

import static app.ui.voiceadapter.VoiceAdaptersTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mivivel.business.dub.DubOrderItem;
import com.wl.mohuan.ai.test.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DubOrderAdapterTest {
    final Activity act = host();
    final List<Object> got = new ArrayList<>();

    @Test
    public void payList() {
        // Row 0 has status 1 and orderStatus 2, and row 1 has status 0. In type 3, status 0 hides
        // the accept-list icon and status 1 shows it.
        DubOrderAdapter a = new DubOrderAdapter(act, 3);
        a.setAcceptListListener(got::add);
        // The pay listener records orderRequire plus position, so clicking row 1 gives "读诗" + 1 =
        // "读诗1".
        a.setPayListener((item, pos) -> got.add(item.orderRequire + pos));
        a.setOrders(new ArrayList<>(Arrays.asList(order("开场白", 1, 2, 12), order("读诗", 0, 0, 8))));
        RecyclerView rv = show(act, a);
        // Row 0's orderPrice is "12.9" and its vpId is 12; the price view is expected to show
        // "12".
        assertEquals("12", text(rv, 0, R.id.tv_order_price));
        assertEquals(R.drawable.ic_item_order_down_list, image(rv, 0, R.id.iv_item_order_accept_list));
        assertEquals(View.GONE, shown(rv, 1, R.id.iv_item_order_accept_list));
        click(rv, 0, R.id.iv_item_order_accept_list);
        click(rv, 1, R.id.iv_item_order_need_pay);
        // The accept-list click on row 0 delivers 12, equal to that row's vpId, before the pay
        // record.
        assertEquals(Arrays.asList(12, "读诗1"), got);
        // Changing row 1 to status 1 with orderStatus 0 shows the icon with the send-list
        // drawable, not the down-list one that row 0 (orderStatus 2) uses; relayout rebinds the
        // row.
        a.updateItem(1, order("读诗", 1, 0, 8));
        relayout(rv);
        assertEquals(View.VISIBLE, shown(rv, 1, R.id.iv_item_order_accept_list));
        assertEquals(R.drawable.ic_item_order_send_list, image(rv, 1, R.id.iv_item_order_accept_list));
    }

    @Test
    public void otherTypes() {
        DubOrderAdapter a = new DubOrderAdapter(act, 1);
        a.setOrderDetailListener(got::add);
        a.setOrders(Arrays.asList(order("甲", 0, 0, 5), order("乙", 0, 0, 6)));
        RecyclerView rv = show(act, a);
        assertEquals(View.VISIBLE, shown(rv, 1, R.id.iv_order_status_upload));
        click(rv, 1, R.id.tv_item_order_look_detail);
        DubOrderAdapter b = new DubOrderAdapter(act, 2);
        b.setOrderAcceptListener(got::add);
        // Type 2 reuses the same two orders. Its want-accept click hands over the order object
        // itself, while type 1's detail click gave 6.
        b.setOrders(a.orders);
        rv = show(act, b);
        assertEquals(View.VISIBLE, shown(rv, 0, R.id.iv_order_status_favorite));
        click(rv, 0, R.id.iv_item_order_want_accept);
        assertEquals(Arrays.asList(6, a.orders.get(0)), got);
    }

    /**
     * Native graphics give real text measurement, which the ellipsizing check needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void longRequireIsCut() {
        DubOrderAdapter a = new DubOrderAdapter(act, 0);
        a.setOrders(Arrays.asList(order(new String(new char[300]).replace('\0', '请'), 0, 0, 1), order("", 0, 0, 2)));
        RecyclerView rv = show(act, a);
        rv.getViewTreeObserver().dispatchOnGlobalLayout();
        String cut = text(rv, 0, R.id.tv_item_order_require);
        assertTrue(cut, cut.endsWith("…") && cut.length() < 300);
    }

    static DubOrderItem order(String require, int status, int orderStatus, int vpId) {
        DubOrderItem o = new DubOrderItem();
        o.orderRequire = require;
        // The price derives from vpId, so vpId 12 gives "12.9".
        o.orderPrice = vpId + ".9";
        o.status = status;
        o.orderStatus = orderStatus;
        o.vpId = vpId;
        return o;
    }
}
