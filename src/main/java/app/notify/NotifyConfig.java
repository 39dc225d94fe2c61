/*
 * Holds notification settings: the notification ID (1011 by default) used by every NotifyHelper
 * post, an optional channel, and flags for enabling, sound and badge clearing. NotifyHelper uses a
 * default channel when getChannel returns null.
 */
package app.notify;

import android.app.NotificationChannel;

import java.util.ArrayList;
import java.util.List;

public class NotifyConfig {
    // 通知ID
    private int notificationId = 1011;

    private boolean enabled = true;

    private NotificationChannel channel;

    // 下载进度监听器
    private List<DownloadListener> listeners = new ArrayList<>();

    public boolean soundEnabled = true;

    public boolean clearBadge = true;

    public NotificationChannel getChannel() {
        return channel;
    }

    public int getNotificationId() {
        return notificationId;
    }
}
