package com.mellerel.forican;

import com.fenranix.lib.provision.GameProxy;
import com.mellerel.framework.data.GameData;
import com.elvano.su.platform.utils.BaseTools;

/**
 * Passes the account id for both user arguments, as localPay does. Unlike localPay, it calls
 * openPayment without an activity.
 */
class PaymentOpenRunnable implements Runnable {
	final BaseTools.IOrderIdSuccessCallBack ocallBack;
	private final String productId;
	private final GameData gameData;
	private final String serverId;
	private final String orderId;

	PaymentOpenRunnable(BaseTools.IOrderIdSuccessCallBack ocallBack1, GameData gameData1, String productId1, String serverId1, String orderId1) {
		ocallBack = ocallBack1;
		gameData = gameData1;
		productId = productId1;
		serverId = serverId1;
		orderId = orderId1;
	}

	@Override
	public void run() {
		GameProxy.openPayment(gameData.getAccountId(), gameData.getAccountId(), productId, serverId, orderId);
	}
}
