package com.mellerel.framework.data;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The game's role and session data handed to the platform: fixed fields plus free keys
 * (setData/getData). Any value may be null.
 */
public class GameData {

	private String accountId;
	private String loginData;
	private String serverId;
	private String serverName;
	private String roleId;
	private String roleName;
	private String roleLevel;
	private final Map<String, String> data = new LinkedHashMap<String, String>();

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	/** The "data" object of the verified login (JSON text, carries userType). */
	public String getLoginData() {
		return loginData;
	}

	public void setLoginData(String loginData) {
		this.loginData = loginData;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setData(String key, String value) {
		data.put(key, value);
	}

	/** The value stored under key, or defaultValue when there is none. */
	public String getData(String key, String defaultValue) {
		String value = data.get(key);
		return value != null ? value : defaultValue;
	}

	@Override
	public String toString() {
		return "GameData{accountId=" + accountId + ", serverId=" + serverId + ", serverName=" + serverName + ", roleId=" + roleId + ", roleName=" + roleName
				+ ", roleLevel=" + roleLevel + ", loginData=" + loginData + ", data=" + data + "}";
	}
}
