/*
 * A task that opens the SDK payment for an order already created. run passes the account id as
 * both user arguments, plus the product, server and order ids, to GameProxy.openPayment with no
 * activity, unlike localPay's openPaymentAct. All fields are fixed at construction, so each
 * instance opens one order.
 */
package com.mellerel.forican;

import com.fenranix.lib.provision.GameProxy;
import com.mellerel.framework.data.GameData;
import com.elvano.su.platform.utils.BaseTools;

class PaymentOpenRunnable implements Runnable {
	final BaseTools.IOrderIdSuccessCallBack orderIdCallBack;
	private final String productId;
	private final GameData gameData;
	private final String serverId;
	private final String orderId;

	PaymentOpenRunnable(BaseTools.IOrderIdSuccessCallBack orderIdCallBack, GameData gameData, String productId, String serverId, String orderId) {
		this.orderIdCallBack = orderIdCallBack;
		this.gameData = gameData;
		this.productId = productId;
		this.serverId = serverId;
		this.orderId = orderId;
	}

	@Override
	public void run() {
		GameProxy.openPayment(gameData.getAccountId(), gameData.getAccountId(), productId, serverId, orderId);
	}
}
