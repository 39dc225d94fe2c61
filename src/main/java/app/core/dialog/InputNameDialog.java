/*
 * Builds its views in onCreate from the texts given at construction. The limit line formats
 * limitRes with maxLength, and a LengthFilter stops input past maxLength. Cancel only forwards to
 * listener.cancel, and neither button dismisses the dialog, so the listener decides when it
 * closes. With no listener set, the buttons do nothing apart from the empty-name toast.
 */
package app.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wl.mohuan.ai.test.R;

import app.core.util.ToastUtil;

/**
 * Asks for a name of at most maxLength characters. Confirm hands the trimmed name to the listener
 * and leaves the dialog open (the listener closes it); an empty name is refused with a toast.
 */
public class InputNameDialog extends Dialog {
    private final String title;
    private final String cancelText;
    private final String confirmText;
    private final int maxLength;
    private final int limitRes;
    private Listener listener;

    public InputNameDialog(Context context, String title, String cancelText, String confirmText,
                           int maxLength, int limitRes) {
        super(context);
        this.title = title;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.maxLength = maxLength;
        this.limitRes = limitRes;
    }

    /**
     * Can be set before or after the dialog is shown, because the click handlers read the field on
     * each click.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_name);
        ((TextView) findViewById(R.id.tv_input_name_title)).setText(title);
        ((TextView) findViewById(R.id.tv_input_name_limit)).setText(getContext().getString(limitRes, maxLength));
        final EditText input = findViewById(R.id.et_input_name);
        // The filter caps length as text is entered, pasted text included, so a name read on
        // confirm never exceeds maxLength.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        TextView cancel = findViewById(R.id.btn_input_name_cancel);
        cancel.setText(cancelText);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.cancel();
                }
            }
        });
        TextView confirm = findViewById(R.id.btn_input_name_confirm);
        confirm.setText(confirmText);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming comes first, so a name of only spaces becomes "" and gets the toast.
                String name = input.getText().toString().trim();
                if (name.isEmpty()) {
                    ToastUtil.showToast(R.string.input_name_empty);
                } else if (listener != null) {
                    listener.onConfirm(name);
                }
            }
        });
    }

    /**
     * onConfirm gets the trimmed, non-empty name; cancel comes only from the cancel button, and a
     * back press or an outside tap does not call it.
     */
    public interface Listener {
        void onConfirm(String name);

        void cancel();
    }
}
