package app.voice.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.wl.mohuan.ai.test.R;

/**
 * Tells which permissions recording needs: perm + 10 when recording is missing, + 100 when
 * storage is. Confirm or cancel closes it and tells the listener.
 */
public class PermissionDialog extends Dialog {

    public interface Listener {
        void onConfirm();

        void onCancel();
    }

    public PermissionDialog(Context context, final Listener listener, int perm) {
        super(context);
        setContentView(R.layout.dialog_permission);
        setCancelable(false);
        ((TextView) findViewById(R.id.tv_perm_title)).setText(perm == 0 ? R.string.perm_dialog_ready : R.string.perm_dialog_title);
        findViewById(R.id.tv_perm_record).setVisibility(perm % 100 >= 10 ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_perm_storage).setVisibility(perm >= 100 ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_perm_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onConfirm();
            }
        });
        findViewById(R.id.btn_perm_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onCancel();
            }
        });
    }
}
