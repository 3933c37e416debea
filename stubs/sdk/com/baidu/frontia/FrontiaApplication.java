package com.baidu.frontia;

import android.app.Application;

/**
 * Stand-in for the Baidu Frontia SDK's FrontiaApplication (the SDK is not available here).
 * A plain {@link Application}: the app's own Application subclass extends it, and nothing
 * of the Frontia platform is set up.
 */
public class FrontiaApplication extends Application {
}
