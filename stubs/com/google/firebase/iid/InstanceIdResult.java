// A stand-in for Firebase's InstanceIdResult, written from the app's calls (RegistrationListener
// reads getToken()): the instance id and the push token of this app install.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getId();

    String getToken();
}
