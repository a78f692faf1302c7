/*
 * Stand-in for the maps SDK's GoogleMap. The map renderer is not rebuilt: it keeps the camera it
 * is moved to and draws nothing.
 */
package com.google.android.gms.maps;

public class GoogleMap {

    private CameraUpdate camera;

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }
}
