/*
 * Stand-in for the RongCloud IM client (see io.rong.imkit.RongIM): the connect callback and its
 * error codes.
 */
package io.rong.imlib;

public class RongIMClient {

	public enum ErrorCode {
		RC_CONN_ID_REJECT, RC_CONN_USER_OR_PASSWD_ERROR, UNKNOWN
	}

	public abstract static class ConnectCallback {
		public abstract void onTokenIncorrect();

		public abstract void onSuccess(String userId);

		public abstract void onError(ErrorCode errorCode);
	}
}
