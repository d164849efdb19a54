// Stand-in for Google Play services (a program on the device): why a client could not connect. Connecting
// can't fail here, so none is ever made.
package com.google.android.gms.common;

public final class ConnectionResult {
    private ConnectionResult() {
    }
}
