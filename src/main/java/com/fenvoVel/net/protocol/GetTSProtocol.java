/*
 * Builds raw HTTP/1.1 GET request strings, one for an index file and one for a .ts segment. Both
 * templates carry Host, User-Agent and an empty Accept header whose extra CRLF ends the header
 * block. The index request sends Connection: close, the segment request Connection: keep-alive.
 */
package com.fenvoVel.net.protocol;

public class GetTSProtocol {

	public static final String M3U8_TITLE = "#EXTM3U";
	public static final String TS_URI_SUFFIX = ".ts";
	private static final String CON_KEEPALIVE = "Connection: keep-alive\r\n";
	private static final String CON_CLOSE = "Connection: close\r\n";
	private static final String USER_AGENT = "User-Agent: VigoCamera Google Android OS v2.2.0 CoreMedia v1.0.0.7D11\r\n";
	private static final String ACCEPT = "Accept: \r\n\r\n";
	public static final String CONTENT_LENGTH = "Content-Length";
	public static final String CONTENT_TYPE = "Content-Type";
	private static final String USER_AGENT_NAME = "User-Agent";
	private static final String USER_AGENT_VALUE = "VigoCamera Google Android OS v2.2.0 CoreMedia v1.0.0.7D11\r\n";
	public static final int    MAX_COUNT_TSFILE = 3;

	private static final String RequestIndexFormat = "GET %s HTTP/1.1\r\n"
			+ "Host: %s:%d\r\n"
			+ CON_CLOSE
			+ USER_AGENT
			+ ACCEPT;

	private static final String RequestTSFormat = "GET %s HTTP/1.1\r\n"
			+ "Host: %s:%d\r\n"
			+ CON_KEEPALIVE + USER_AGENT + ACCEPT;

	public static final String constructRequestIndexFile(String streamingDomain, int port, String uri) {
		// The format takes uri first, then host and port; for host h, port 80 and uri /a.m3u8 it
		// starts "GET /a.m3u8 HTTP/1.1\r\nHost: h:80\r\n".
		return String.format(RequestIndexFormat, uri, streamingDomain, port);
	}

	public static final String constructRequestTSFile(String streamingDomain, int port, String uri) {
		return String.format(RequestTSFormat, uri, streamingDomain, port);
	}
}
