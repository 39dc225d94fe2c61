/*
 * The same status-and-message callback as OnResultListener, under another name.
 */
package app.core.callback;

import app.base.OnResultListener;

public interface RequestCallback extends OnResultListener {
}
