/*
 * Posts ongoing notifications, plain or with a progress bar, through the platform
 * NotificationManager. Settings come from getConfig, which takes NotifyManager's NotifyConfig or,
 * when there is no manager instance, a fresh default one. Both post methods go through
 * buildNotification and use the same notification ID, so each post replaces the last. On Android
 * 8.0 and later, getChannelId picks the configured channel's ID or the default, and createChannel
 * registers that channel.
 */
package app.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

/**
 * 消息通知辅助类
 */
public final class NotifyHelper {
    // 默认渠道ID
    public static final String DEFAULT_NOTIFY_CHANNEL_ID = "appDownload";

    @NonNull
    public static NotifyConfig getConfig() {
        // A null instance means defaults are used: ID 1011 and no channel.
        if (NotifyManager.getInstance() != null) {
            return NotifyManager.getInstance().getConfig();
        }
        return new NotifyConfig();
    }

    /**
     * 获取通知渠道ID
     *
     * @return 默认返回默认值
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static String getChannelId() {
        NotifyConfig config = getConfig();
        NotificationChannel channel = config.getChannel();
        // A missing channel and a blank ID both fall back to the default ID that createChannel
        // registers when no channel is configured.
        if (channel == null) {
            return DEFAULT_NOTIFY_CHANNEL_ID;
        }
        String channelId = channel.getId();
        if (TextUtils.isEmpty(channelId)) {
            return DEFAULT_NOTIFY_CHANNEL_ID;
        }
        return channelId;
    }

    /**
     * 通知消息
     *
     * @param contentTitle 通知标题
     * @param contentText  通知摘要
     */
    public static void notify(Context context, int smallIcon, String contentTitle, String contentText) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Registers the channel before posting, because on Android 8.0+ a notification on an
            // unregistered channel is not shown; registering an existing ID again keeps the user's
            // settings.
            createChannel(notificationManager);
        }
        NotificationCompat.Builder mBuilder = buildNotification(context, smallIcon, contentTitle, contentText)
                .setDefaults(Notification.DEFAULT_SOUND);
        notificationManager.notify(getConfig().getNotificationId(), mBuilder.build());
    }

    /**
     * Registers no channel, so on Android 8.0+ notify or createChannel must run first. A
     * maxProgress of -1 shows an indeterminate bar; (100, 40) shows 40 percent.
     */
    public static void notifyProgress(Context context, int smallIcon, String contentTitle, String contentText, int maxProgress, int progress) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = buildNotification(context, smallIcon, contentTitle, contentText)
                .setProgress(maxProgress, progress, maxProgress == -1);
        notificationManager.notify(getConfig().getNotificationId(), builder.build());
    }

    public static NotificationCompat.Builder buildNotification(Context context, int smallIcon, String contentTitle, String contentText) {
        String mChannelId = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mChannelId = getChannelId();
        }
        // Ongoing and not auto-cancelled, so the notification stays until it is replaced or
        // cancelled by ID.
        return new NotificationCompat.Builder(context, mChannelId)
                .setSmallIcon(smallIcon)
                .setContentTitle(contentTitle)
                .setWhen(System.currentTimeMillis())
                .setContentText(contentText)
                .setAutoCancel(false)
                .setOngoing(true);
    }

    /**
     * 创建8.0需要的通知渠道
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void createChannel(NotificationManager notificationManager) {
        NotifyConfig config = getConfig();
        NotificationChannel channel = config.getChannel();
        if (channel == null) {
            channel = new NotificationChannel(DEFAULT_NOTIFY_CHANNEL_ID, "AppUpdate", NotificationManager.IMPORTANCE_LOW);
            channel.enableLights(true);
            channel.setShowBadge(true);
        }

        notificationManager.createNotificationChannel(channel);
    }
}
