/*
 * Adapts Android service callbacks onto a LocationEngine built from the application context.
 * onCreate initialises the engine's statics, stamps its wall-clock and elapsed creation times,
 * then calls init. onBind passes the intent to the engine and returns a Messenger binder over the
 * engine's handler, so clients reach the engine only by messages. onDestroy posts message 11 to
 * that handler, and failures in onCreate and onDestroy are logged, not thrown.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Messenger;

import com.amap.api.location.APSServiceBase;

public class LocationServiceCore implements APSServiceBase {
	public LocationEngine engine = null;
	public Context context = null;
	public Messenger messenger = null;

	public LocationServiceCore(Context context) {
		// The application context is kept so the engine does not hold on to a shorter-lived caller
		// context.
		this.context = context.getApplicationContext();
		this.engine = new LocationEngine(this.context);
	}

	// Service lifecycle callback
	@Override
	public void onCreate() {
		try {
			LocationEngine.initStatics();
			this.engine.createTime = Clock2.now();
			this.engine.createElapsed = Clock2.elapsedNow();
			this.engine.init();
			return;
		} catch (Throwable e) {
			ErrorLogger.log(e, "ApsServiceCore", "onCreate");
		}
	}

	// Bind callback
	@Override
	public IBinder onBind(Intent intent) {
		this.engine.parseIntent(intent);
		this.engine.handleIntent(intent);
		this.messenger = new Messenger(this.engine.getHandler());
		return this.messenger.getBinder();
	}

	// StartCommand callback
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The intent is ignored and 0 is returned; engine work starts from onBind only.
		return 0;
	}

	// Service lifecycle callback
	@Override
	public void onDestroy() {
		try {
			if (this.engine != null)
				this.engine.getHandler().sendEmptyMessage(11);
			return;
		} catch (Throwable e) {
			ErrorLogger.log(e, "ApsServiceCore", "onDestroy");
			return;
		}
	}
}
