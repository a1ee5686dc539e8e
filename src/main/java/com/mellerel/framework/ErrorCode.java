package com.mellerel.framework;

/**
 * Result codes the platform layer hands to the game's callbacks.
 */
public class ErrorCode {

	public static final int SUCCESS = 1;

	/** The platform server did not verify the login. */
	public static final int LOGIN_FAILED = -3201;

	/** The plug-in named in the config could not be made or initialised. */
	public static final int INIT_FAILED = -3206;

	/** The purchase failed (here: no order id from the platform server). */
	public static final int PAY_FAILED = -10204;

	/** The plug-in has no such function (callOtherFunction). */
	public static final int FUNCTION_NOT_SUPPORTED = -10301;
}
