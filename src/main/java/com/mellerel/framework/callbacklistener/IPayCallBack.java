/*
 * Two-step callback for a purchase: OnGetOrderIdSuccess comes first with the platform's order id,
 * then OnFinished with the result.
 */
package com.mellerel.framework.callbacklistener;

public interface IPayCallBack {

	void OnFinished(int code, String msg);

	void OnGetOrderIdSuccess(int code, String msg, String orderId);
}
