/*
 * Routes ServiceConnection callbacks for several bound services to the owner object in target,
 * with type choosing both the cast and the handling. On connect, each path stores the binder in
 * the owner, either as a same-process interface, a proxy wrapping it, or a Messenger. Most paths
 * then link a death recipient, and either wake a thread waiting on the owner's lock or run queued
 * work. On disconnect, most paths clear the stored service or messenger; some also reset a bind
 * state or tell listeners that work failed. A target whose class does not match type throws
 * ClassCastException on the first callback.
 */
package app.core.v100800;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import app.core.IdLogger;
import org.brivirel.card.api.InstallListener;

/**
 * One connection class for several remote services; {@code type} selects how {@code target} is updated.
 */
public final class ServiceConnectionAdapter implements ServiceConnection {
    /**
     * 0 is OpenIdProvider, 1 StdIdProvider, 2 ConstantValue, 3 PackageFetchClient, 4
     * ClientChannel, 5 CustomPushManager and 6 ProviderImpl. Any other value, negatives included,
     * means StdIdProviderV3.
     */
    public final int type;
    /**
     * Owner updated by the callbacks; its class must match type, since every path casts it.
     */
    public final Object target;

    public ServiceConnectionAdapter(int mType, Object mTarget) {
        this.type = mType;
        this.target = mTarget;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        switch (type) {
            case 0:
                handleOpenIdBinding(service);
                break;
            case 1:
                handleStdIdBinding(service);
                break;
            case 2:
                handleDpConnected(service);
                break;
            case 3:
                handleCardPackageConnected(service);
                break;
            case 4:
                handleClientChannelConnected(service);
                break;
            case 5:
                handleCustomPushConnected(service);
                break;
            case 6:
                handleStdIdV2Binding(service);
                break;
            default:
                handleStdIdV3Binding(service);
                break;
        }
    }

    /**
     * Types 0, 1, 6 and the default only null the stored service, and type 4 only logs. Types 2, 3
     * and 5 reset bind state, and type 2 also fails its listeners.
     */
    @Override
    public final void onServiceDisconnected(ComponentName name) {
        switch (type) {
            case 0:
                ((OpenIdProvider) target).service = null;
                break;
            case 1:
                ((StdIdProvider) target).service = null;
                break;
            case 2:
                onDpDisconnected();
                break;
            case 3:
                onCardPackageDisconnected();
                break;
            case 4:
                Logger2.debug("ClientChannel", "onServiceDisconnected");
                break;
            case 5:
                onPushServiceDisconnected();
                break;
            case 6:
                onStdIdV2Disconnected();
                break;
            default:
                ((StdIdProviderV3) target).service = null;
                break;
        }
    }

    /**
     * Uses the same-process interface when queryLocalInterface returns one of the expected type,
     * else wraps the binder in a proxy; a null binder stores null. service is set before notify so
     * the thread waiting on lock sees it, and notify wakes only one waiter. No death recipient is
     * linked for this type.
     */
    private void handleOpenIdBinding(IBinder binder) {
        OpenIdService proxy = null;
        OpenIdProvider provider = (OpenIdProvider) target;
        if (binder != null) {
            IInterface iInterface = binder.queryLocalInterface("com.heytap.openid.IOpenID");
            if (iInterface == null || !(iInterface instanceof OpenIdService)) {
                OpenIdProxy openIdProxy = new OpenIdProxy();
                openIdProxy.remote = binder;
                proxy = openIdProxy;
            } else {
                proxy = (OpenIdService) iInterface;
            }
        }
        provider.service = proxy;
        synchronized (((OpenIdProvider) target).lock) {
            ((OpenIdProvider) target).lock.notify();
        }
    }

    /**
     * Same lookup as type 0, plus a death recipient. Failures from linkToDeath are only logged,
     * including the NullPointerException a null binder raises, so the waiter on lock is still
     * woken.
     */
    private void handleStdIdBinding(IBinder binder) {
        StdIdService proxy = null;
        StdIdProvider provider = (StdIdProvider) target;
        if (binder != null) {
            IInterface iInterface = binder.queryLocalInterface("com.oplus.stdid.IStdID");
            if (iInterface == null || !(iInterface instanceof StdIdService)) {
                StdIdProxy stdIdProxy = new StdIdProxy();
                stdIdProxy.remote = binder;
                proxy = stdIdProxy;
            } else {
                proxy = (StdIdService) iInterface;
            }
        }
        provider.service = proxy;
        try {
            binder.linkToDeath(((StdIdProvider) target).deathRecipient, 0);
        } catch (RemoteException e) {
            IdLogger.logError("1076", e);
        } catch (Exception e2) {
            IdLogger.logError("1077", e2);
        }
        synchronized (((StdIdProvider) target).lock) {
            ((StdIdProvider) target).lock.notify();
        }
    }

    /**
     * Moves state from 1 to 2 only if it is still 1. The messenger is set before the queued tasks
     * run, so they can send through it. They run on this callback's thread while holding the
     * pendingTasks lock, and clear() stops any from running twice.
     */
    private void handleDpConnected(IBinder binder) {
        ConstantValue constantValue = (ConstantValue) target;
        constantValue.state.compareAndSet(1, 2);
        ((ConstantValue) target).messenger = new Messenger(binder);
        synchronized (((ConstantValue) target).pendingTasks) {
            for (Runnable runnable : ((ConstantValue) target).pendingTasks) {
                runnable.run();
            }
            ((ConstantValue) target).pendingTasks.clear();
        }
    }

    /**
     * Moves state back to 0 only from 2, then reports failure to each listener by its type. The
     * checks are separate ifs, so a listener implementing two of the interfaces gets both calls;
     * listeners stay registered.
     */
    private void onDpDisconnected() {
        ((ConstantValue) target).messenger = null;
        ((ConstantValue) target).state.compareAndSet(2, 0);
        synchronized (((ConstantValue) target).listeners) {
            for (Object listener : ((ConstantValue) target).listeners) {
                if (listener instanceof InstallListener) {
                    ((InstallListener) listener).onInstallResult("", -1, 100);
                }
                if (listener instanceof InstallCallback) {
                    ((InstallCallback) listener).onResult(false);
                }
                if (listener instanceof MessageCallback) {
                    ((MessageCallback) listener).onMessageSendResult(-1, "", 100, "Service disconnected");
                }
            }
        }
    }

    /**
     * Sets bindState to 2, with one Messenger sending over the binder and a reply Messenger over
     * mainHandler, so replies arrive on that handler. messageHandler serves as the death
     * recipient.
     */
    private void handleCustomPushConnected(IBinder binder) {
        Log.d("CustomPushManager", "onServiceConnected: ");
        CustomPushManager customPushManager = (CustomPushManager) target;
        customPushManager.bindState = 2;
        customPushManager.serviceMessenger = new Messenger(binder);
        ((CustomPushManager) target).replyMessenger = new Messenger(((CustomPushManager) target).mainHandler);
        try {
            binder.linkToDeath(((CustomPushManager) target).messageHandler, 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Queued tasks run only after both messengers exist, and are then dropped.
        for (Runnable runnable : (CopyOnWriteArrayList<Runnable>) ((CustomPushManager) target).pendingTasks) {
            runnable.run();
        }
        ((CustomPushManager) target).pendingTasks.clear();
        // Sends message 3 once per key in callbacks; for example, two keys send two messages. The
        // map is kept across disconnects, so its keys are sent again on every reconnect.
        synchronized (((CustomPushManager) target).callbacks) {
            if (((CustomPushManager) target).callbacks.size() > 0) {
                for (Object key : ((AbstractMap) ((CustomPushManager) target).callbacks).keySet()) {
                    ((CustomPushManager) target).sendMessage(3, (String) key);
                }
            }
        }
    }

    /**
     * Only bind state and messengers are reset; pendingTasks and callbacks are kept for the next
     * connect.
     */
    private void onPushServiceDisconnected() {
        Log.d("CustomPushManager", "onServiceDisconnected: ");
        CustomPushManager customPushManager = (CustomPushManager) target;
        customPushManager.bindState = 0;
        customPushManager.serviceMessenger = null;
        customPushManager.replyMessenger = null;
    }

    /**
     * Removes the bind timeout task first so it cannot fire after the connection. Then it finds
     * the service as the ID types do, links its binder to bindConnection, sets bindState to 2, and
     * drains the fetch queue before the install queue. Any exception, such as RemoteException from
     * linkToDeath on a dead binder, resets bindState to 0 and service to null.
     */
    private void handleCardPackageConnected(IBinder binder) {
        Log.d("PackageFetchClient", "onServiceConnected");
        PackageFetchClient packageFetchClient = (PackageFetchClient) target;
        packageFetchClient.handler.removeCallbacks(packageFetchClient.bindTimeoutTask);
        try {
            PackageFetchClient client = (PackageFetchClient) target;
            CardPackageService cardPackageService;
            if (binder == null) {
                cardPackageService = null;
            } else {
                IInterface localInterface = binder.queryLocalInterface("com.nearme.instant.platform.ICardPackageService");
                if (localInterface != null && localInterface instanceof CardPackageService) {
                    cardPackageService = (CardPackageService) localInterface;
                } else {
                    CardPackageServiceProxy serviceProxy = new CardPackageServiceProxy();
                    cardPackageService = serviceProxy;
                    serviceProxy.remote = binder;
                }
            }
            client.service = cardPackageService;
            IInterface iInterface = ((PackageFetchClient) target).service;
            if (iInterface != null) {
                IBinder asBinder = iInterface.asBinder();
                if (asBinder != null) {
                    asBinder.linkToDeath(((PackageFetchClient) target).bindConnection, 0);
                }
            }
            ((PackageFetchClient) target).bindState = 2;
            ((PackageFetchClient) target).drainFetchQueue();
            ((PackageFetchClient) target).drainInstallQueue();
        } catch (Exception e) {
            Logger2.error("PackageFetchClient", "remote exception occurred", e);
            ((PackageFetchClient) target).bindState = 0;
            ((PackageFetchClient) target).service = null;
        }
    }

    /**
     * Only bindState is reset; service keeps its last value until the next connect replaces it.
     */
    private void onCardPackageDisconnected() {
        Log.d("PackageFetchClient", "onServiceDisConnected");
        ((PackageFetchClient) target).bindState = 0;
    }

    /**
     * Stores a Messenger over the binder and links the death recipient; a linkToDeath failure is
     * only logged. Before the type-0 handshake is sent, the peer's signature must match (else
     * error 1 and close code 4) and the handler thread must have a looper.
     */
    private void handleClientChannelConnected(IBinder binder) {
        ClientChannel clientChannel = (ClientChannel) target;
        AtomicLong atomicLong = ClientChannel.sequence;
        clientChannel.getClass();
        Messenger messenger = new Messenger(binder);
        clientChannel.messenger = messenger;
        try {
            messenger.getBinder().linkToDeath(clientChannel.deathRecipient, 0);
        } catch (RemoteException e) {
            Log.w("ClientChannel", "linkToDeath exception: " + e.getMessage());
        }
        DccEventTarget dccEventTarget = clientChannel.eventTarget;
        if (!dccEventTarget.isSignatureMatched()) {
            clientChannel.reportError(1, dccEventTarget.packageName + "'s signature is not expected after connected.");
            clientChannel.close(4, "Sign not match.", false, null);
            return;
        }
        HandlerThread handlerThread = clientChannel.handlerThread;
        if (handlerThread == null || handlerThread.getLooper() == null) {
            clientChannel.reportError(6, "Channel handler thread is not available");
            clientChannel.close(0, "Handler thread unavailable", false, null);
            return;
        }
        // The handshake Bundle carries this client's id, package name, signature, process id and
        // channel type. replyTo wraps a ReplyHandler on the channel's handler thread, so replies
        // are handled there.
        Message obtain = Message.obtain();
        try {
            try {
                ChannelParams channelParams = clientChannel.params;
                obtain.what = 0;
                obtain.getData().putString("idAtClient", clientChannel.clientId);
                obtain.getData().putString("pkgName", channelParams.packageName);
                obtain.getData().putString("signature", channelParams.signature);
                obtain.getData().putInt("clientPid", android.os.Process.myPid());
                obtain.getData().putString("channelType", clientChannel.channelType);
                obtain.replyTo = new Messenger(new ReplyHandler(clientChannel.handlerThread.getLooper(), clientChannel));
                messenger.send(obtain);
            } catch (RemoteException e2) {
                clientChannel.reportError(4, e2.getMessage());
                clientChannel.close(3, e2.getMessage(), false, null);
            }
        } finally {
            // The message is recycled after the attempt unless the channel has been released.
            if (!clientChannel.isReleased()) {
                obtain.recycle();
            }
        }
    }

    /**
     * Type 6 does the same lookup and death link as type 1, but uses StdIdDescriptor.DESCRIPTOR,
     * RemoteServiceInterface, StdIdProxyV2 and ProviderImpl's own lock.
     */
    private void handleStdIdV2Binding(IBinder binder) {
        RemoteServiceInterface proxy = null;
        ProviderImpl provider = (ProviderImpl) target;
        if (binder != null) {
            IInterface iInterface = binder.queryLocalInterface(StdIdDescriptor.DESCRIPTOR);
            if (iInterface == null || !(iInterface instanceof RemoteServiceInterface)) {
                StdIdProxyV2 stdIdProxy = new StdIdProxyV2();
                stdIdProxy.remote = binder;
                proxy = stdIdProxy;
            } else {
                proxy = (RemoteServiceInterface) iInterface;
            }
        }
        provider.service = proxy;
        try {
            binder.linkToDeath(((ProviderImpl) target).deathRecipient, 0);
        } catch (RemoteException e) {
            IdLogger.logError("1028", e);
        } catch (Exception e2) {
            IdLogger.logError("1067", e2);
        }
        synchronized (((ProviderImpl) target).lock) {
            ((ProviderImpl) target).lock.notify();
        }
    }

    private void onStdIdV2Disconnected() {
        ((ProviderImpl) target).service = null;
    }

    /**
     * The default type repeats type 1's steps with the same descriptor and proxy class, but stores
     * into StdIdProviderV3 and wakes its lock.
     */
    private void handleStdIdV3Binding(IBinder binder) {
        StdIdService proxy = null;
        StdIdProviderV3 provider = (StdIdProviderV3) target;
        if (binder != null) {
            IInterface iInterface = binder.queryLocalInterface("com.oplus.stdid.IStdID");
            if (iInterface == null || !(iInterface instanceof StdIdService)) {
                StdIdProxy stdIdProxy = new StdIdProxy();
                stdIdProxy.remote = binder;
                proxy = stdIdProxy;
            } else {
                proxy = (StdIdService) iInterface;
            }
        }
        provider.service = proxy;
        try {
            binder.linkToDeath(((StdIdProviderV3) target).deathRecipient, 0);
        } catch (RemoteException e) {
            IdLogger.logError("1028", e);
        } catch (Exception e2) {
            IdLogger.logError("1071", e2);
        }
        synchronized (((StdIdProviderV3) target).lock) {
            ((StdIdProviderV3) target).lock.notify();
        }
    }
}
