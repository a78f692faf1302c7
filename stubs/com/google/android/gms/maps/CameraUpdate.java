/*
 * Stand-in for the maps SDK's CameraUpdate: the position and zoom a map is moved to. The renderer
 * is not rebuilt, so nothing reads them.
 */
package com.google.android.gms.maps;

public class CameraUpdate {
}
