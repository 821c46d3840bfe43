/*
 * Defines a Binder contract for reading account session data and checking auth tokens across
 * processes. Stub decodes incoming transactions in onTransact and calls the implementation, while
 * Proxy packs each call into a Parcel, sends it with transact and unpacks the reply. Both sides
 * must agree on the transaction codes and on the exact order in which every field is written and
 * read. ParcelHelper defines how a nullable Parcelable is sent: an int flag, followed by the
 * object's body when the flag is 1. asInterface returns either the local object or a Proxy, and
 * DefaultAccountProvider answers every call with null, false or nothing.
 */
package account;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.torbedor.iReader.account.AuthToken;

public interface AccountProvider extends android.os.IInterface {

	/**
	 * Every Proxy call writes this interface token first, and Stub checks it before decoding
	 * anything; a mismatch makes enforceInterface throw.
	 */
	String DESCRIPTOR = "com.torbedor.iReader.account.IAccountProvider";

	/**
	 * Server-side base class that a subclass completes with the six account methods; its binder is
	 * what clients pass to asInterface.
	 */
	public static abstract class Stub extends android.os.Binder implements AccountProvider {
		/**
		 * Each transaction code is an offset from FIRST_CALL_TRANSACTION, and Proxy and onTransact
		 * must use the same value for each method, or calls reach the wrong case.
		 */
		public static final int TRANSACTION_GET_SESSION_ID = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
		public static final int TRANSACTION_GET_USER_NAME = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
		public static final int TRANSACTION_SET_AUTO_LOGIN = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
		public static final int TRANSACTION_VERIFY_TOKEN = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
		public static final int TRANSACTION_GET_TOKEN = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
		public static final int TRANSACTION_VERIFY_SESSION = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);

		/**
		 * attachInterface registers this object under DESCRIPTOR, so queryLocalInterface in
		 * asInterface finds it when caller and service share a process.
		 */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an AccountProvider interface, generating
		 * a proxy if needed.
		 */
		public static AccountProvider asInterface(android.os.IBinder obj) {
			// A null binder yields a null interface rather than a Proxy wrapping nothing.
			if ((obj == null)) {
				return null;
			}
			// In the same process this returns the Stub itself, so calls run directly without
			// parceling; across processes it returns null and a Proxy is built instead.
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof AccountProvider))) {
				return ((AccountProvider) iin);
			}
			return new AccountProvider.Stub.Proxy(obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
			// every user transaction, known or not, must carry this interface's token
			if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
				data.enforceInterface(DESCRIPTOR);
			}
			switch (code) {
				// INTERFACE_TRANSACTION is the system's descriptor query; it lies outside the
				// checked range, so it is answered without a token.
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
				// Each case reads arguments in the order Proxy wrote them and calls the
				// implementation. It writes writeNoException before the result because Proxy calls
				// readException first.
				case TRANSACTION_GET_SESSION_ID: {
					String _arg0;
					_arg0 = data.readString();
					String _result = this.getSessionId(_arg0);
					reply.writeNoException();
					reply.writeString(_result);
					return true;
				}
				case TRANSACTION_GET_USER_NAME: {
					String _arg0;
					_arg0 = data.readString();
					String _result = this.getUserName(_arg0);
					reply.writeNoException();
					reply.writeString(_result);
					return true;
				}
				case TRANSACTION_SET_AUTO_LOGIN: {
					boolean _arg0;
					// Booleans travel as ints: Proxy writes 1 or 0, and any nonzero value reads as
					// true.
					_arg0 = (0 != data.readInt());
					this.setAutoLogin(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_VERIFY_TOKEN: {
					String _arg0;
					_arg0 = data.readString();
					boolean _arg1;
					_arg1 = (0 != data.readInt());
					com.torbedor.iReader.account.AuthToken _arg2;
					// The token arrives as a flag int plus a body; a flag of 0 gives a null token,
					// which is passed straight to verifyToken.
					_arg2 = (com.torbedor.iReader.account.AuthToken) ParcelHelper.readParcelable(data, com.torbedor.iReader.account.AuthToken.CREATOR);
					boolean _result = this.verifyToken(_arg0, _arg1, _arg2);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					// The token, possibly changed by the implementation, is written back after the
					// boolean with the return-value flag, so Proxy can copy its new state into the
					// caller's object; a null token writes just 0.
					ParcelHelper.writeParcelable(reply, _arg2, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					return true;
				}
				case TRANSACTION_GET_TOKEN: {
					String _arg0;
					_arg0 = data.readString();
					String _result = this.getToken(_arg0);
					reply.writeNoException();
					reply.writeString(_result);
					return true;
				}
				case TRANSACTION_VERIFY_SESSION: {
					String _arg0;
					_arg0 = data.readString();
					com.torbedor.iReader.account.AuthToken _arg1;
					// Same nullable token handling as verifyToken: read here, passed to the
					// implementation, then written back after the boolean.
					_arg1 = (com.torbedor.iReader.account.AuthToken) ParcelHelper.readParcelable(data, com.torbedor.iReader.account.AuthToken.CREATOR);
					boolean _result = this.verifySession(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					ParcelHelper.writeParcelable(reply, _arg1, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					return true;
				}
				default:
					// Codes not handled here fall through to Binder's default handling, which
					// returns false for codes it does not know.
					return super.onTransact(code, data, reply, flags);
			}
		}

		public static class Proxy implements AccountProvider {
			/**
			 * The remote service's binder; asBinder hands it back so this Proxy can be passed on
			 * or wrapped again.
			 */
			public android.os.IBinder remote;

			public Proxy(android.os.IBinder remote) {
				this.remote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return remote;
			}

			public String getDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public boolean verifyToken(String key, boolean renewExpired, AuthToken token) throws android.os.RemoteException {
				// Both parcels come from the system pool and are recycled in finally, so they go
				// back to the pool even when transact or readException throws.
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					// Write order is interface token, key, renew flag as an int, then the nullable
					// token; onTransact reads them in exactly this order.
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(key);
					_data.writeInt(((renewExpired) ? (1) : (0)));
					ParcelHelper.writeParcelable(_data, token, 0);
					remote.transact(Stub.TRANSACTION_VERIFY_TOKEN, _data, _reply, 0);
					// The reply header is read first; an exception the service recorded there is
					// thrown here before any result is read.
					_reply.readException();
					_result = (0 != _reply.readInt());
					// The second int is the write-back flag from the Stub. When it is 1, the
					// service's token state overwrites the caller's token in place, so the
					// argument serves as both input and output. A null token sent in comes back as
					// 0, so readFromParcel is never called on null.
					if (0 != _reply.readInt()) {
						token.readFromParcel(_reply);
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public String getToken(String key) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				String _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(key);
					// Flags of 0 make the call synchronous: the thread waits until the service
					// replies.
					remote.transact(Stub.TRANSACTION_GET_TOKEN, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public String getUserName(String key) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				String _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(key);
					remote.transact(Stub.TRANSACTION_GET_USER_NAME, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public String getSessionId(String key) throws android.os.RemoteException {
				final android.os.Parcel data = android.os.Parcel.obtain();
				final android.os.Parcel reply = android.os.Parcel.obtain();
				String result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(key);
					remote.transact(Stub.TRANSACTION_GET_SESSION_ID, data, reply, 0);
					reply.readException();
					result = reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			@Override
			public void setAutoLogin(boolean enabled) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(((enabled) ? (1) : (0)));
					// The reply carries only the exception header, yet the call still blocks until
					// the service has handled it.
					remote.transact(Stub.TRANSACTION_SET_AUTO_LOGIN, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public boolean verifySession(String key, AuthToken token) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(key);
					ParcelHelper.writeParcelable(_data, token, 0);
					remote.transact(Stub.TRANSACTION_VERIFY_SESSION, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
					// Same in-place write-back as verifyToken: a flag of 1 refreshes the caller's
					// token from the reply.
					if (0 != _reply.readInt()) {
						token.readFromParcel(_reply);
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}
	}

    /**
     * Placeholder implementation: each getter returns null, each verify returns false,
     * setAutoLogin does nothing and asBinder is null. None of its methods throws or touches a
     * binder.
     */
    public static class DefaultAccountProvider implements  AccountProvider {
        @Override
        public String getSessionId(String key) throws android.os.RemoteException {
            return null;
        }

        @Override
        public String getUserName(String key) throws android.os.RemoteException {
            return null;
        }

        @Override
        public void setAutoLogin(boolean enabled) throws android.os.RemoteException {

        }

        @Override
        public boolean verifyToken(String key, boolean renewExpired, com.torbedor.iReader.account.AuthToken token) throws android.os.RemoteException {
            return false;
        }

        @Override
        public String getToken(String key) throws android.os.RemoteException {
            return null;
        }

        @Override
        public boolean verifySession(String key, com.torbedor.iReader.account.AuthToken token) throws android.os.RemoteException {
            return false;
        }

		@Override
		public IBinder asBinder() {
			// With a null binder this object cannot be sent to another process, and asInterface on
			// it yields null.
			return null;
		}

	}
	// Methods
	boolean verifyToken(String key, boolean renewExpired, com.torbedor.iReader.account.AuthToken token) throws android.os.RemoteException;

	String getToken(String key) throws android.os.RemoteException;

	/**
	 * Works like verifyToken without the renew flag; over a Proxy the token may be rewritten in
	 * place from the reply.
	 */
	boolean verifySession(String key, com.torbedor.iReader.account.AuthToken token) throws android.os.RemoteException;

	String getUserName(String key) throws android.os.RemoteException;

	void setAutoLogin(boolean enabled) throws android.os.RemoteException;

    String getSessionId(String key) throws  android.os.RemoteException;

    /**
     * Codec for nullable Parcelables, shared by Stub and Proxy: int 0 for null, otherwise int 1
     * followed by the object's own fields. Reading must mirror writing exactly, or every later
     * field in the parcel is read from the wrong position.
     */
    public static class ParcelHelper {

        /**
         * Untyped entry point taking a raw Creator, so callers cast the Object result; onTransact
         * casts it to AuthToken.
         */
        public static Object readParcelable(Parcel source, Parcelable.Creator cb) {
            return readNullableParcelable(source, cb);
        }

        /**
         * Consumes the flag int; on 0 nothing more is read and null is returned.
         */
        public static <T> T readNullableParcelable(Parcel source, Parcelable.Creator<T> cb) {
            if (source.readInt() != 0) {
                return cb.createFromParcel(source);
            } else {
                return null;
            }
        }

        /**
         * flags pass straight to writeToParcel: 0 for call arguments,
         * PARCELABLE_WRITE_RETURN_VALUE when the Stub writes a token back.
         */
        public static void writeParcelable(Parcel dest, Parcelable src, int flags) {
            writeNullableParcelable(dest, src, flags);
        }

        public static <T extends Parcelable> void writeNullableParcelable(Parcel dest, T src, int parcelableFlags) {
            if (src != null) {
                dest.writeInt(1);
                src.writeToParcel(dest, parcelableFlags);
            } else {
                dest.writeInt(0);
            }
        }
    }
}
