/*
 * Handles the server's reply to sending a complaint. A success for the create-complaint method
 * hides the progress indicator, shows a translated confirmation toast and swaps the complaints
 * screen for the start screen. An error or an empty reply also hides progress, then shows an alert
 * and a translated error toast.
 */
package com.ixtadex.aicn.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixtadex.aicn.MainActivity;
import com.ixtadex.aicn.Classes.DialogUtils;
import com.ixtadex.aicn.network.ApiClient;
import com.ixtadex.aicn.network.ServiceCallback;

import nl.recreatieapps.Molenwaard.R;

import org.json.JSONObject;

class ComplaintSendCallback implements ServiceCallback {
    final ComplaintsFragment owner;

    ComplaintSendCallback(ComplaintsFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onSuccess(String methodName, JSONObject json) {

        // Only replies for the create-complaint method are acted on, compared without regard to
        // case; any other method name is ignored and leaves the progress indicator as it is.
        if (methodName.equalsIgnoreCase(ApiClient.createComplaintMethod)) {

            ComplaintsFragment.hideProgress(owner, null);
            ComplaintsFragment.showToast(owner, ComplaintsFragment.translate(owner, "complaints_alert_send_body"));
            Fragment fragment = owner;
            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.fragment_fadein, R.anim.fragment_fadeout);
            // The complaints fragment is removed, and the content frame is then filled with the
            // start fragment under the start tag; this transaction makes no addToBackStack call.
            transaction.remove(fragment);
            transaction.replace(R.id.activity_main_content_frame, StartFragment.getInstance(), MainActivity.startFragmentTag);
            transaction.commit();
        }
    }

    @Override
    public void onError(String errorTitle, String errorText) {
        ComplaintsFragment.hideProgress(owner, null);
        // The alert shows the server's error text as given under a translated "failed" title;
        // errorTitle is not used.
        DialogUtils.showAlert(owner.activity, ComplaintsFragment.translate(owner, "global_failed"), errorText);
        ComplaintsFragment.showToast(owner, ComplaintsFragment.translate(owner, "complaints_alert_errorsend_body"));
    }

    @Override
    public void onEmpty() {
        ComplaintsFragment.hideProgress(owner, null);
        // An empty reply is treated as a failure, with a fixed untranslated message in the alert.
        DialogUtils.showAlert(owner.activity, ComplaintsFragment.translate(owner, "global_error"), "Webservice error");
        ComplaintsFragment.showToast(owner, ComplaintsFragment.translate(owner, "complaints_alert_errorsend_body"));
    }
}
