// Stands in for RxPermissions 0.10 (com.github.tbruyelle:rxpermissions, not served here): the
// host's permission state and request, through the activity's result registry.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Unlike RxPermissions, which asks through a headless fragment and emits already granted
 * permissions without asking, this stub registers an activity-result launcher on each subscription
 * and asks for every permission it is given.
 */
public class RxPermissions {
    private static int seq;
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for the permissions and emits one Permission for each, in order. */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Permission>() {
            @Override
            public void subscribe(final ObservableEmitter<Permission> emitter) {
                final ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
                ActivityResultLauncher<String[]> l = activity.getActivityResultRegistry().register(
                        "rxpermissions" + (seq++), new ActivityResultContracts.RequestMultiplePermissions(),
                        new ActivityResultCallback<Map<String, Boolean>>() {
                            @Override
                            public void onActivityResult(Map<String, Boolean> result) {
                                launcher[0].unregister();
                                for (String p : permissions) {
                                    boolean granted = Boolean.TRUE.equals(result.get(p));
                                    emitter.onNext(new Permission(p, granted, !granted
                                            && ActivityCompat.shouldShowRequestPermissionRationale(activity, p)));
                                }
                                emitter.onComplete();
                            }
                        });
                launcher[0] = l;
                l.launch(permissions);
            }
        });
    }
}
