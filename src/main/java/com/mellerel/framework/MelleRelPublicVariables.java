package com.mellerel.framework;

public class MelleRelPublicVariables {

	/** Server region passed to MelleRelOpenApi.init / adInit. */
	public static final int SP_URL_TYPE_DOMESTIC = 0;
	public static final int SP_URL_TYPE_FOREIGN = 1;

	/** Key of the extension field in the platform config (getPlatformConfig). */
	public static final String EXT = "ext";
}
