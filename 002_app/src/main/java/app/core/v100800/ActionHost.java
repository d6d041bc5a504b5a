package app.core.v100800;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.brivirel.card.api.Card;
import org.brivirel.card.api.debug.CardDebugController;
import org.brivirel.card.api.debug.CardDebugHost;
import org.brivirel.render.RootView;

/**
 * The card debug controller (the card worker's CardDebugControllerImpl). Its debug messages are handled
 * by a HandlerThreadCompat of type 2; replies go back through the host's channel, listener.
 */
public final class ActionHost implements CardDebugController {
    public Messenger listener;
    public boolean active;
    public Rect bounds;
    public Context context;
    public Handler handler;
    public CardDebugHost debugHost;
    public boolean debugMode;
    public String pendingUri;
    public RootView cardView;
    public final List<WeakReference<Card>> cards = new ArrayList<>();

    public ActionHost() {
    }

    /** Active, with no host channel yet; its debug messages run on its own "CardDebugControllerImpl" thread. */
    public ActionHost(Context context) {
        this.active = true;
        this.bounds = new Rect();
        this.context = context;
        HandlerThread handlerThread = new HandlerThread("CardDebugControllerImpl");
        handlerThread.start();
        this.handler = new HandlerThreadCompat(this, handlerThread.getLooper(), 2);
    }

    /** Hands a reply to the host's channel; without one it is only logged. */
    public final void sendReply(Bundle reply, String from) {
        Messenger channel = listener;
        if (channel == null) {
            Logger2.info("CardDebugControllerImpl", "no channel for the reply to " + from);
            return;
        }
        Message message = Message.obtain();
        message.setData(reply);
        try {
            channel.send(message);
        } catch (RemoteException e) {
            Logger2.error("CardDebugControllerImpl", "reply to " + from + " failed", e);
        }
    }

    /** Runs a debug launch of uri through the debug host; replace keeps uri as the one to relaunch. */
    public static void execute(ActionHost host, String pkg, String uri, boolean replace, Callback2 callback) {
        if (replace) {
            host.pendingUri = uri;
        }
        boolean result = host.debugHost != null && host.debugHost.launch(host.context, uri);
        Logger2.info("CardDebugControllerImpl", "debug " + pkg + ": " + result);
        if (callback != null) {
            callback.onResult(result);
        }
    }

    /** As its callers read it: true while no live card view is hooked (none yet, or it was destroyed). */
    public static boolean isAlive(RootView view) {
        return view == null || view.isDestroyed();
    }

    public final void prepare() {
        cardView = null;
    }

    /** Hooks the card's root view (the first child of the card's view). */
    public final void hookCard(Card card) {
        View root = ((ViewGroup) card.getView()).getChildAt(0);
        if (root instanceof RootView) {
            cardView = (RootView) root;
        }
    }
}
