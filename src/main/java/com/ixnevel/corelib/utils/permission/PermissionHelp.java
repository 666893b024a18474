/*
 * Checks runtime permissions for an activity and asks the system only for those not yet granted,
 * through a headless fragment added to the activity. with picks the host activity, permissions
 * stores the list, and request filters it down to the missing names. The fragment carries those
 * names and the callback, asks for them in onCreate, receives the answer in
 * onRequestPermissionsResult and then removes itself. The callback's success is the only outcome
 * the caller hears; a refusal goes to a dialog instead.
 */
package com.ixnevel.corelib.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import com.ixnevel.corelib.callback.PermissionReturn;
import com.ixnevel.corelib.utils.XSDialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限请求:
 * {@code PermissionHelp.with(activity).permissions(...).request(callback)}.
 * When everything is granted already, success runs at once. Otherwise the system asks through a
 * hidden fragment; success runs only if all are granted, and a refusal shows the
 * "权限未开启" dialog instead.
 */
public class PermissionHelp {

    /**
     * Tag under which each request fragment is added; add does not replace an earlier fragment, so
     * several can share this tag at once.
     */
    private static final String FRAGMENT_TAG = "xs_permission_fragment";

    private final Activity activity;
    private String[] permissions = new String[0];

    private PermissionHelp(Activity activity) {
        this.activity = activity;
    }

    public static PermissionHelp with(Activity activity) {
        return new PermissionHelp(activity);
    }

    public static PermissionHelp with(Fragment fragment) {
        // getActivity() is null when the fragment is not attached, and request then returns
        // without doing anything.
        return new PermissionHelp(fragment.getActivity());
    }

    public PermissionHelp permissions(String... permissions) {
        // A null array becomes empty, so request finds nothing missing and calls success straight
        // away.
        this.permissions = permissions != null ? permissions : new String[0];
        return this;
    }

    public void request(PermissionReturn callback) {
        // A null or finishing activity ends the call silently: no success and no dialog.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.success();
            }
            return;
        }
        // Only the missing names are asked, e.g. two permissions of which one is already granted
        // give a one-element request.
        String[] asked = missing.toArray(new String[0]);
        if (activity instanceof FragmentActivity) {
            FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
            RequestFragment fragment = new RequestFragment();
            fragment.permissions = asked;
            fragment.callback = callback;
            // commitAllowingStateLoss lets the add go through even after the activity saved its
            // state; the fragment's onCreate then starts the request.
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        } else {
            // Without a fragment host the answer can't be received, so only the request is made.
            ActivityCompat.requestPermissions(activity, asked, RequestFragment.REQUEST_CODE);
        }
    }

    /**
     * Hidden fragment that makes one request, hands over the answer and removes itself.
     */
    public static class RequestFragment extends Fragment {

        static final int REQUEST_CODE = 0x7E1;

        String[] permissions;
        PermissionReturn callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // Recreated by the system after the request was lost: nothing to ask.
                remove();
                return;
            }
            // The request is made in onCreate, so both fields must be filled before the
            // transaction commits, as request does.
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names,
                                               @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, names, grantResults);
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // refused holds the first denied name only; later denials are not looked at.
            String refused = null;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    refused = names[i];
                    break;
                }
            }
            Activity host = getActivity();
            // An empty result array counts as not granted, so in that case the dialog is shown
            // with refused still null.
            if (grantResults.length > 0 && refused == null) {
                if (callback != null) {
                    callback.success();
                }
            } else if (host != null) {
                XSDialogUtils.showNoPermissionDialog(host, refused);
            }
            // Removed after every answer to this request code, granted or not, so each fragment
            // serves exactly one request.
            remove();
        }

        private void remove() {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
