/*
 * Defines a binder interface with two calls and marshals them between processes. Stub.asInterface
 * hands a client either the local object, when the binder lives in the same process, or a
 * ServerProxy wrapping a remote binder. ServerProxy writes the interface token and its arguments
 * into a Parcel and calls transact with a transaction code. On the service side, Stub.onTransact
 * checks the token, reads the arguments, calls the concrete updateHost or clean, and writes a
 * no-exception marker followed by the boolean as an int. Both sides must share DESCRIPTOR and the
 * code numbering, and must write and read fields in the same order.
 */
package com.nearme.instant.server;

import android.os.IBinder;
import android.os.RemoteException;

public interface IServer extends android.os.IInterface {
	public boolean updateHost(String host)  throws android.os.RemoteException;
	
	public boolean clean()  throws android.os.RemoteException;
	
	public static abstract class Stub extends android.os.Binder implements com.nearme.instant.server.IServer {
		private static final java.lang.String DESCRIPTOR = "com.nearme.instant.server.IServer";
		
		/**
		 * Transaction codes count up from FIRST_CALL_TRANSACTION, and the proxy and onTransact
		 * must agree on them, so renumbering breaks callers built against the other side.
		 */
		static final int TRANSACTION_updateHost = (IBinder.FIRST_CALL_TRANSACTION);
		
		static final int TRANSACTION_clean = (IBinder.FIRST_CALL_TRANSACTION+1);
		
		public Stub() {
			// Registering the descriptor lets queryLocalInterface return this object for
			// same-process callers, so asInterface skips the proxy.
			this.attachInterface(this, DESCRIPTOR);
		}

        /**
         * Cast an IBinder object into an com.nearme.instant.server.IServer interface,
         * generating a proxy if needed.
         */
        public static com.nearme.instant.server.IServer asInterface(android.os.IBinder obj)
        {
            if ((obj==null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof com.nearme.instant.server.IServer))) {
                return ((com.nearme.instant.server.IServer)iin);
            }
            // A binder from another process has no local interface, so each call goes through a
            // proxy that packs it into Parcels.
            return new com.nearme.instant.server.IServer.Stub.ServerProxy(obj);
        }

		@Override
		public android.os.IBinder asBinder()
		{
			return this;
		}
		
		 @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            switch (code)
            {
                // INTERFACE_TRANSACTION answers a descriptor query, and the reply carries only the
                // descriptor string.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_updateHost:
                {
                    // enforceInterface rejects a Parcel whose token is not DESCRIPTOR, so a caller
                    // using a different interface cannot reach updateHost.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    boolean _result = this.updateHost(_arg0);
                    reply.writeNoException();
                    // Booleans travel as ints, 1 for true and 0 for false, and the proxy reads any
                    // nonzero value as true.
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_clean:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.clean();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
            }
            // Unrecognised codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
		
		public static class ServerProxy implements com.nearme.instant.server.IServer
		{
			/**
			 * remote is the other process's binder, and asBinder returns it so callers can link to
			 * its death.
			 */
			public android.os.IBinder remote;
			public ServerProxy(android.os.IBinder remote) {
				this.remote = remote;
			}
			
			@Override
			public android.os.IBinder asBinder()
            {
                return remote;
            }

            public java.lang.String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            @Override
            public boolean updateHost(java.lang.String host) throws android.os.RemoteException {
            	 android.os.Parcel _data = android.os.Parcel.obtain();
		         android.os.Parcel _reply = android.os.Parcel.obtain();
		         boolean _result;
		         try {
		             // The write order must match onTransact: the token, then the host string. The
		             // reply is read as the exception marker, then the int.
		             _data.writeInterfaceToken(DESCRIPTOR);
		             _data.writeString(host);
		             remote.transact(Stub.TRANSACTION_updateHost, _data, _reply, 0);
		             // readException rethrows an exception the service wrote into the reply,
		             // before the result is read.
		             _reply.readException();
		             _result = (0!=_reply.readInt());
		         } finally {
		             // Both Parcels are recycled in the finally block, even when transact or
		             // readException throws.
		             _reply.recycle();
		             _data.recycle();
		         }
		         return _result;
            }

			@Override
			public boolean clean() throws RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
		         android.os.Parcel _reply = android.os.Parcel.obtain();
		         boolean _result;
		         try {
		             _data.writeInterfaceToken(DESCRIPTOR);
		             // Same flow as updateHost, with nothing written after the token.
		             remote.transact(Stub.TRANSACTION_clean, _data, _reply, 0);
		             _reply.readException();
		             _result = (0!=_reply.readInt());
		         } finally {
		             _reply.recycle();
		             _data.recycle();
		         }
		         return _result;
			}
		}
	}
}
