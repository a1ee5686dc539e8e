/*
 * Integer result codes: each failure code is a distinct offset below ERROR_CODE_BASE, while
 * SUCCESS is the positive value 1. For example, LOGIN_FAILED is -3200 - 1 = -3201 and PAY_FAILED
 * is -3211.
 */
package com.mellerel.forican;

public class ErrorCode {

	/**
	 * Private, so callers compare only against the derived constants.
	 */
	private static final int ERROR_CODE_BASE              = -3200;
	/**
	 * 登录失败
	 */
	public static final int LOGIN_FAILED                  = ERROR_CODE_BASE - 1;
	
	/**
	 * 支付登录失败
	 */
	 public static final int PAY_LOGIN_FAILED 	  		  = ERROR_CODE_BASE - 3;

	/**
	 * 没有登录
	 */
	public static final int PAY_NOT_LOGIN                 = ERROR_CODE_BASE - 2;

	/**
	 * 支付初始化失败
	 */
	public static final int PAY_INIT_FAILED                 = ERROR_CODE_BASE - 4;

	/**
	 * 获取服务列表失败
	 */
	public static final int GET_GAME_SERVERS_FAILED       = ERROR_CODE_BASE - 5;

	/**
	 * 初始化失败
	 */
	public static final int INIT_FAILED                   = ERROR_CODE_BASE - 6;

	/**
	 * 快速登陆
	 */
	public static final int FAST_LOGIN_FAILED                   = ERROR_CODE_BASE - 7;

	/**
	 * -3200 - 8 = -3208.
	 */
	public static final int LOGOUT_FAILED                   = ERROR_CODE_BASE - 8;

	/**
	 * -3200 - 9 = -3209; the offsets are not declared in order, since PAY_LOGIN_FAILED (-3203)
	 * comes before PAY_NOT_LOGIN (-3202).
	 */
	public static final int PAY_BACK                   = ERROR_CODE_BASE - 9;

	/**
	 * 支付超时
	 */
	public static final int PAY_TIMEOUT                    = ERROR_CODE_BASE - 10;

	/**
	 * 支付失败
	 */
	public static final int PAY_FAILED                     = ERROR_CODE_BASE - 11;
	
	/**
	 * 成功
	 */
	public static final int SUCCESS                    = 1;

}
