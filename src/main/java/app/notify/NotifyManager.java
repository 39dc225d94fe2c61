/*
 * Singleton-style holder whose getInstance returns the static inst field; NotifyHelper treats a
 * null result as having no configuration.
 */
package app.notify;

/**
 * 消息通知配置管理类
 */
public class NotifyManager {
    private static NotifyManager inst;

    public void setNotifyEnabled(boolean enabled) {
        throw null;
    }

    public static NotifyManager getInstance() {
        return inst;
    }

    public void reset() {
        throw null;
    }

    public NotifyConfig getConfig() {
        throw null;
    }

    public String getChannelId() {
        throw null;
    }
}
