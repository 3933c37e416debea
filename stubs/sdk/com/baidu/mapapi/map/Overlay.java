package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's Overlay (the SDK is not available here).
 * The common type of the layers a {@link MapView} holds in its overlay list; nothing is drawn.
 */
public abstract class Overlay {
}
