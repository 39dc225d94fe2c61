/*
 * Checks NotifyHelper through the shadow NotificationManager. notify creates the "appDownload"
 * channel at low importance and posts an ongoing notification under id 1011. notifyProgress posts
 * under the same id, so each read shows the latest call: a total of -1 gives an indeterminate bar,
 * and a total of 100 with 40 done gives a determinate bar at 40.
 */
package app.notify;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.*;
import android.content.Context;
import com.wl.mohuan.ai.test.R;
import com.mivivel.net.ServerTest;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

public class NotifyHelperTest extends ServerTest {
    @Test
    public void notifyAndProgress() {
        Context ctx = RuntimeEnvironment.getApplication();
        NotificationManager nm = ctx.getSystemService(NotificationManager.class);
        ShadowNotificationManager s = shadowOf(nm);
        assertEquals("appDownload", NotifyHelper.getChannelId());
        NotifyHelper.notify(ctx, R.drawable.ic_launcher, "下载", "1");
        assertEquals(NotificationManager.IMPORTANCE_LOW, nm.getNotificationChannel("appDownload").getImportance());
        // Every call here posts under id 1011, so this lookup always returns the notification from
        // the most recent call.
        Notification n = s.getNotification(1011);
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("下载", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        NotifyHelper.notifyProgress(ctx, R.drawable.ic_launcher, "下载", "1", -1, 0);
        assertTrue(s.getNotification(1011).extras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE));
        NotifyHelper.notifyProgress(ctx, R.drawable.ic_launcher, "下载", "2", 100, 40);
        n = s.getNotification(1011);
        assertFalse(n.extras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE));
        assertEquals(40, n.extras.getInt(Notification.EXTRA_PROGRESS));
    }
}
