// Stand-in for RxPermissions (com.tbruyelle.rxpermissions 0.8), a library no registry serves:
// asks for runtime permissions and answers with one Boolean, true only if all are granted.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import rx.Observable;
import rx.functions.Func0;
import rx.subjects.AsyncSubject;

public class RxPermissions {

    private final Context context;

    private RxPermissions(Context context) {
        this.context = context;
    }

    /** The context should be the Activity: only an Activity can show the system prompt. */
    public static RxPermissions getInstance(Context context) {
        // A new instance per call in this stub, unlike RxPermissions 0.8, which keeps one
        // singleton on the application context.
        return new RxPermissions(context);
    }

    /** Checked on subscribe; missing ones are asked for through a headless fragment (main thread). */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                if (isGranted(context, permissions)) {
                    return Observable.just(true);
                }
                // A context that is not an Activity gets false here with no prompt, unlike
                // RxPermissions 0.8, which asks from any Context through its own ShadowActivity.
                if (!(context instanceof Activity) || Build.VERSION.SDK_INT < 23) {
                    return Observable.just(false);
                }
                Asker asker = new Asker();
                asker.permissions = permissions;
                ((Activity) context).getFragmentManager().beginTransaction()
                        .add(asker, Asker.class.getName()).commitAllowingStateLoss();
                return asker.result;
            }
        });
    }

    static boolean isGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Receives the prompt's answer, emits the re-checked state and removes itself. */
    public static class Asker extends Fragment {
        String[] permissions;
        final AsyncSubject<Boolean> result = AsyncSubject.create();

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // re-created by the system after its caller was gone
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else {
                requestPermissions(permissions, 42);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
            result.onNext(isGranted(getActivity(), permissions));
            result.onCompleted();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
