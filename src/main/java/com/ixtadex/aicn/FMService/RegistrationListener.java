/*
 * Completion callback for the instance-id request that checkRegistration starts. On success it
 * stores the token in FMService.registrationId and registers it with the server through
 * ApiClient.registerDevice; on failure it only logs a warning and leaves the id unchanged.
 */
package com.ixtadex.aicn.FMService;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;
import com.ixtadex.aicn.network.ApiClient;

final class RegistrationListener implements OnCompleteListener {
    /**
     * Kept so an ApiClient can be built once the task completes.
     */
    final Context context;

    RegistrationListener(Context context) {
        this.context = context;
    }

    @Override
    public void onComplete(Task task) {
        if (!task.isSuccessful()) {
            Log.w("FMService", "getInstanceId failed", task.getException());
        } else {
            FMService.registrationId = ((InstanceIdResult) task.getResult()).getToken();
            ApiClient apiClient = new ApiClient(context);

            Log.d("FMService", "send doRegisterAgain: " + FMService.registrationId);
            apiClient.registerDevice(FMService.registrationId);
        }
    }
}
