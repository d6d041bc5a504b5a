// Stand-in for the ad SDK's splash template entrance animations: the templates render nothing.
package com.ixtavio.mobad.template.splash;

public enum SplashAnimation { NONE, SPLASH, BREATH, SLIDE_UP }
