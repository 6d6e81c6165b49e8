// A stand-in for Firebase's FirebaseInstanceId, written from the app's calls
// (getInstance().getInstanceId().addOnCompleteListener(...)). The id and token are made on the
// device (random UUIDs, kept in SharedPreferences when the application is known) and never fetched
// from a server.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private final String id;
    private final String token;

    private FirebaseInstanceId(Context context) {
        SharedPreferences prefs = context != null ? context.getSharedPreferences("firebase_iid", Context.MODE_PRIVATE) : null;
        String storedId = prefs != null ? prefs.getString("id", "") : "";
        String storedToken = prefs != null ? prefs.getString("token", "") : "";
        if (storedId.isEmpty() || storedToken.isEmpty()) {
            storedId = UUID.randomUUID().toString().replace("-", "").substring(0, 22);
            storedToken = storedId + ":" + UUID.randomUUID().toString().replace("-", "");
            if (prefs != null) prefs.edit().putString("id", storedId).putString("token", storedToken).apply();
        }
        id = storedId;
        token = storedToken;
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            Context context = null;
            try {
                context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                // no application known: the id lives for this process only
            }
            instance = new FirebaseInstanceId(context);
        }
        return instance;
    }

    public String getId() {
        return id;
    }

    public Task<InstanceIdResult> getInstanceId() {
        // Returned already complete and never failing, unlike Firebase, whose task completes only
        // later and can fail.
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public String getToken() {
                return token;
            }
        });
    }
}
