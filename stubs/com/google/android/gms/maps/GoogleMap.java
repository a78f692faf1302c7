/*
 * Stand-in for the maps SDK's GoogleMap. The map renderer is not rebuilt: moving the camera draws
 * nothing.
 */
package com.google.android.gms.maps;

public class GoogleMap {

    public void moveCamera(CameraUpdate update) {
    }
}
