/*
 * Completion listener for a Play services task that only logs. It writes a warning on success and
 * the task's exception on failure, and holds no reference to the activity.
 */
package com.ixtadex.aicn;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class InstanceIdListener implements OnCompleteListener {
    InstanceIdListener(MainActivity mainActivity) {
    }

    public void onComplete(Task task) {
        if (task.isSuccessful()) {
            Log.w("YOUR-TAG-NAME", "addOnCompleteListener");
            return;
        }
        Log.w("YOUR-TAG-NAME", "getInstanceId failed", task.getException());
    }
}
