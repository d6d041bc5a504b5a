/*
 * Binder base that holds an interface descriptor string, decoded once by StringDecoder2 when the
 * class loads.
 */
package app.core.v100800;

import android.os.Binder;

public abstract class StdIdDescriptor extends Binder implements RemoteServiceInterface {
    public static final String DESCRIPTOR = StringDecoder2.decode("Y29tLmhleXRhcC5vcGVuaWQuSU9wZW5JRA==");
}
