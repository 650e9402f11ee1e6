/*
 * Holds a server URL, partition, credentials and the session id that
 * ZRemoteFileClientUtil.openConnection obtained, so later commands can reuse them; no shown code
 * changes the fields after construction.
 */
package com.alsatec.rfs.client;

public class Connection {

	String session;
	String url;
	String partition;
	String user;
	String password;

	public Connection(String url, String partition, String user,
			String password, String session) {
		super();
		this.url = url;
		this.partition = partition;
		this.user = user;
		this.password = password;
		this.session = session;
	}




	public String getSession() {
		return session;
	}

	public String getPartition() {
		return partition;
	}
	public String getPassword() {
		return password;
	}
	public String getUrl() {
		return url;
	}
	public String getUser() {
		return user;
	}
	
 	
}
