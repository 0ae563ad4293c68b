package com.pelnerio.viewer.preferences;

/**
 * One direct login kept in the direct history: user, password, device IP and port.
 */
public class DirectHistoryBean {
	private String username;
	private String password;
	private String ip;
	private String port;

	public DirectHistoryBean(String username, String password, String ip, String port) {
		this.username = username;
		this.password = password;
		this.ip = ip;
		this.port = port;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public String getIp() {
		return ip;
	}

	public String getPort() {
		return port;
	}
}
