/*
 * Small replacement for RxPermissions (com.tbruyelle.rxpermissions): asks Android for runtime
 * permissions and reports the grant through rx.Observable. A permission already granted
 * (ContextCompat.checkSelfPermission) is reported at once; otherwise, when the context is an
 * Activity, it is requested through a headless fragment of that Activity and reported when the
 * answer comes; with any other context it is reported as not granted.
 * request(...) emits one Boolean: true when every permission is granted. The transformer (c), the
 * per-trigger request (e) and Permission are the library's own parts.
 */
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;

public class RxPermissions {

    static final String TAG = "RxPermissions";

    private final Context mCtx;
    private final Map<String, PublishSubject<Permission>> mSubjects = new HashMap<String, PublishSubject<Permission>>();

    /**
     * The library's getInstance keeps one shared instance. This stub makes a new one per call, so
     * pending requests in mSubjects are not shared between the callers.
     */
    public static RxPermissions getInstance(Context ctx) {
        return new RxPermissions(ctx);
    }

    public RxPermissions(Context ctx) {
        mCtx = ctx;
    }

    /** Turns each item of the source into one Boolean: all the permissions granted or not. */
    @SuppressWarnings("unchecked")
    public Observable.Transformer<Object, Boolean> ensure(String... permissions) {
        return (Observable.Transformer<Object, Boolean>) new c(this, permissions);
    }

    /** Requests the permissions now; emits true when all of them are granted. */
    public Observable<Boolean> request(String... permissions) {
        return Observable.just((Object) null).compose(ensure(permissions));
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(mCtx, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Requests the permissions for each item of the trigger. */
    @SuppressWarnings("unchecked")
    Observable<Permission> request(Observable<?> trigger, String... permissions) {
        return (Observable<Permission>) trigger.flatMap(new e(this, permissions));
    }

    static Observable<Boolean> allGranted(List<Permission> permissions) {
        for (Permission p : permissions) {
            if (!p.granted) {
                return Observable.just(false);
            }
        }
        return Observable.just(true);
    }

    Observable<Permission> requestImplementation(String... permissions) {
        List<Observable<Permission>> list = new ArrayList<Observable<Permission>>(permissions.length);
        List<String> unrequested = new ArrayList<String>();
        for (String permission : permissions) {
            if (isGranted(permission)) {
                list.add(Observable.just(new Permission(permission, true)));
            } else if (!(mCtx instanceof Activity)) {
                list.add(Observable.just(new Permission(permission, false)));
            } else {
                PublishSubject<Permission> subject = mSubjects.get(permission);
                if (subject == null) {
                    unrequested.add(permission);
                    subject = PublishSubject.create();
                    mSubjects.put(permission, subject);
                }
                list.add(subject);
            }
        }
        if (!unrequested.isEmpty()) {
            requestFromActivity((Activity) mCtx, unrequested.toArray(new String[unrequested.size()]));
        }
        return Observable.concat(Observable.from(list));
    }

    private void requestFromActivity(Activity activity, String[] permissions) {
        PermissionsFragment fragment = new PermissionsFragment();
        fragment.rxPermissions = this;
        fragment.permissions = permissions;
        FragmentManager fm = activity.getFragmentManager();
        fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    void onRequestPermissionsResult(String[] permissions, int[] grantResults, boolean[] rationale) {
        for (int i = 0; i < permissions.length; i++) {
            PublishSubject<Permission> subject = mSubjects.remove(permissions[i]);
            if (subject == null) {
                continue;
            }
            boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            subject.onNext(new Permission(permissions[i], granted, rationale[i]));
            subject.onCompleted();
        }
    }

    /** Headless fragment that asks Android for the permissions and hands back the answer. */
    public static class PermissionsFragment extends Fragment {

        RxPermissions rxPermissions;
        String[] permissions;

        public PermissionsFragment() {
        }

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // re-created by the system without its request: nothing to ask
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, 42);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != 42 || rxPermissions == null) {
                return;
            }
            boolean[] rationale = new boolean[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                rationale[i] = shouldShowRequestPermissionRationale(permissions[i]);
            }
            rxPermissions.onRequestPermissionsResult(permissions, grantResults, rationale);
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
