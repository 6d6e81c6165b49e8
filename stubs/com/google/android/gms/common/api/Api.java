// A stand-in for Google Play services' Api, written from the app's calls
// (GoogleApiClient.Builder.addApi(LocationServices.API)): names one service a client connects to.
package com.google.android.gms.common.api;

public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
