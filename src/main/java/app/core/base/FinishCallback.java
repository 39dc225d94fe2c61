/*
 * A no-argument callback; TradeHistoryPresenter runs it when a request ends, whether it succeeded
 * or failed.
 */
package app.core.base;

public interface FinishCallback {
    void onFinish();
}
