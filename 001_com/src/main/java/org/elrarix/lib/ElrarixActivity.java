package org.elrarix.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import com.nearme.instant.game.ConsoleView;

/**
 * Base activity of the game runtime: it hands the runtime its context, the package of the game
 * that runs in it and the GL thread that native calls are queued on.
 */
public class ElrarixActivity extends Activity {
    private static Context sContext = null;
    private static String sCurrRpkName;
    private static volatile boolean sIsMainJsLoadSuccess = false;

    protected ElrarixGLSurfaceView mGLSurfaceView;
    protected ElrarixRenderer mRenderer;
    private ConsoleView mConsoleView;

    public static Context getContext() {
        return sContext;
    }

    public static String getCurrRpkName() {
        return sCurrRpkName;
    }

    public static void setCurrRpkName(String rpkName) {
        sCurrRpkName = rpkName;
    }

    public static boolean isMainJsLoadSuccess() {
        return sIsMainJsLoadSuccess;
    }

    public static void setIsMainJsLoadSuccess(boolean success) {
        sIsMainJsLoadSuccess = success;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        ElrarixHelper.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ElrarixAudioFocusManager.registerAudioFocusListener(this);
        if (mGLSurfaceView != null) {
            mGLSurfaceView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ElrarixAudioFocusManager.unregisterAudioFocusListener(this);
        if (mGLSurfaceView != null) {
            mGLSurfaceView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        ElrarixAudioFocusManager.unregisterAudioFocusListener(this);
        ElrarixHelper.release(this);
        if (sContext == this) {
            sContext = null;
        }
        super.onDestroy();
    }

    /**
     * Queues the runnable on the GL thread of this activity's surface view; before the view is
     * set up there is no GL thread and the runnable is dropped.
     */
    public void runOnGLThread(Runnable runnable) {
        if (mGLSurfaceView != null) {
            mGLSurfaceView.queueEvent(runnable);
        }
    }

    public ElrarixRenderer getRenderer() {
        return mRenderer;
    }

    /**
     * The console is built on first use over the window's content; the runnable runs once its page
     * has loaded.
     */
    public void enableVConsole(boolean enable, Runnable pageLoadComplete) {
        if (mConsoleView == null) {
            mConsoleView = new ConsoleView(this, (ViewGroup) findViewById(android.R.id.content));
            mConsoleView.setPageLoadCompleteListener(pageLoadComplete);
        }
        mConsoleView.setVisible(enable);
    }

    public void onVConsoleMsg() {
        if (mConsoleView != null) {
            mConsoleView.onVConsoleMsg();
        }
    }
}
