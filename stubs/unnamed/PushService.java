/*
 * Stand-in for the push notification service, which is not rebuilt here: the builder takes its
 * handlers and settings, and init() connects to nothing, so no notification ever arrives.
 */
package unnamed;

import android.content.Context;

public class PushService {

	public static Builder startInit(Context context) {
		return new Builder();
	}

	public static class Builder {

		public PushOpenedHandler openedHandler;
		public PushReceivedHandler receivedHandler;
		public boolean unsubscribeWhenDisabled;

		public void setOpenedHandler(PushOpenedHandler handler) {
			openedHandler = handler;
		}

		public void setReceivedHandler(PushReceivedHandler handler) {
			receivedHandler = handler;
		}

		public void setUnsubscribeWhenDisabled(boolean unsubscribe) {
			unsubscribeWhenDisabled = unsubscribe;
		}

		public void init() {
		}
	}
}
