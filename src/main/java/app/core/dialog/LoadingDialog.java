package app.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.wl.mohuan.ai.test.R;

/**
 * A modal spinner shown while a long task runs; the caller dismisses it.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
    }
}
