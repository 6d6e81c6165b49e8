// A stand-in for Google Play services' LocationServices, written from the app's calls
// (LocationServices.API and LocationServices.FusedLocationApi.getLastLocation(client)).
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public class LocationServices {
    public static final Api API = new Api("LocationServices.API");
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
}
