package app.voice.util;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Asks for the permissions not yet granted. All granted: onGranted. Otherwise the refused ones go
 * to onDenied (may be asked again) and to onNeverAskAgain (the system will not ask again).
 */
public class PermissionUtil {

    public interface Callback {
        void onGranted();

        void onDenied(List<String> permissions);

        void onNeverAskAgain(List<String> permissions);
    }

    public static void requestPermissions(final Callback callback, RxPermissions rxPermissions,
                                          final RxErrorHandler errorHandler, String... permissions) {
        List<String> need = new ArrayList<>();
        for (String p : permissions) {
            if (!rxPermissions.isGranted(p)) {
                need.add(p);
            }
        }
        if (need.isEmpty()) {
            callback.onGranted();
            return;
        }
        rxPermissions.requestEach(need.toArray(new String[0])).buffer(need.size())
                .subscribe(new Consumer<List<Permission>>() {
                    @Override
                    public void accept(List<Permission> result) {
                        List<String> denied = new ArrayList<>();
                        List<String> never = new ArrayList<>();
                        for (Permission p : result) {
                            if (!p.granted) {
                                (p.shouldShowRequestPermissionRationale ? denied : never).add(p.name);
                            }
                        }
                        if (!denied.isEmpty()) {
                            callback.onDenied(denied);
                        }
                        if (!never.isEmpty()) {
                            callback.onNeverAskAgain(never);
                        }
                        if (denied.isEmpty() && never.isEmpty()) {
                            callback.onGranted();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) {
                        errorHandler.handleError(t);
                    }
                });
    }
}
