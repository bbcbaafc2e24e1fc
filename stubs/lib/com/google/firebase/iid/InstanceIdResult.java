// Stand-in for the Firebase Instance ID library, which is not served here: only the members this app calls.
package com.google.firebase.iid;

/**
 * The result of FirebaseInstanceId.getInstanceId(): the push token of this install.
 */
public interface InstanceIdResult {
    String getToken();
}
