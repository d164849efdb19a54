// Stand-in for Google Play services (a program on the device): an API a client can be built with.
package com.google.android.gms.common.api;

public final class Api {
}
