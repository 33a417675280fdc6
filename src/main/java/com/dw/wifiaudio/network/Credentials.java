/*
 * Immutable host, user name and password for SSH and RPC login; the two-argument form uses the
 * user name root.
 */
package com.dw.wifiaudio.network;

public class Credentials {
	public final String host;
	public final String username;
	public final String password;

	public Credentials(String host, String password) {
		this(host, password, "root");
	}

	public Credentials(String host, String password, String username) {
		this.host = host;
		this.username = username;
		this.password = password;
	}
}
