/*
 * Stand-in for Firebase Instance ID's result (com.google.firebase.iid.InstanceIdResult).
 * Replacement for the library, not its code.
 */
package com.google.firebase.iid;

public class InstanceIdResult {

    private final String token;

    public InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
