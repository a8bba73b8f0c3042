/*
 * Stand-in for the game's application server (a game's server is not rebuilt): it answers
 * GET /user_info?app_key=…&token=… with the id, name and avatar of the account that the
 * game-center sign-in issued the token to, as JSON, and any other token with an error.
 * Start it as its own process: java -cp target/classes com.qh360.appserver.AppServer [port]
 */
package com.qh360.appserver;

import com.qihoo.gamecenter.sdk.matrix.AccessTokens;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class AppServer {

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8360;
		start(port);
		System.out.println("app server stand-in listening on http://localhost:" + port + "/user_info");
	}

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/user_info", AppServer::userInfo);
		server.start();
		return server;
	}

	private static void userInfo(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		String[] account = AccessTokens.accountOf(query.get("app_key"), query.get("token"));
		int status = account == null ? 401 : 200;
		String body = account == null ? "{\"error\":\"unknown token\"}"
				: "{\"id\":\"" + account[0] + "\",\"name\":\"" + account[1] + "\",\"avatar\":\"" + account[2] + "\"}";
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
