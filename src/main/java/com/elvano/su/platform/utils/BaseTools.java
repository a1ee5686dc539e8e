package com.elvano.su.platform.utils;

public class BaseTools {

	/**
	 * Called by PluginTools.getOrderId when the platform server gave an order id.
	 */
	public interface IOrderIdSuccessCallBack {

		void onSuccess(String relpid, String orderId);
	}
}
