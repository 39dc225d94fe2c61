package app.util;

import android.text.Layout;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public class TextViewUtil {

    /**
     * After the next layout, text that runs past the view's maxLines is cut at the end of the
     * last shown line and ends with "…". The listener removes itself, and does nothing once the
     * view shows another text (a recycled row).
     */
    public static ViewTreeObserver.OnGlobalLayoutListener createLayoutListener(final TextView textView, final String text) {
        return new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Layout layout = textView.getLayout();
                int max = textView.getMaxLines();
                if (layout == null || TextUtils.isEmpty(text) || !text.contentEquals(textView.getText())
                        || layout.getLineCount() <= max) {
                    return;
                }
                int end = Math.min(layout.getLineEnd(max - 1), text.length());
                textView.setText(text.substring(0, Math.max(0, end - 1)) + "…");
            }
        };
    }
}
