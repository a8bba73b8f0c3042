/*
 * Part of the game-center SDK stand-in: the access tokens that its sign-in issues. A token carries
 * the app key and the account, signed with a key that the platform shares with the game's
 * application server, so that the app-server stand-in, its own process, can tell the tokens that
 * were issued from any other and read the account from them.
 */
package com.qihoo.gamecenter.sdk.matrix;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class AccessTokens {
	private static final byte[] SHARED_KEY = "game-center stand-in shared key".getBytes(StandardCharsets.UTF_8);

	private AccessTokens() {
	}

	/** A fresh token for the account {id, name, avatar}, valid for appKey only. */
	public static String issue(String appKey, String[] account) {
		String body = String.join("\n", appKey, account[0], account[1], account[2], UUID.randomUUID().toString());
		return encode(body.getBytes(StandardCharsets.UTF_8)) + "." + encode(sign(body));
	}

	/** The account {id, name, avatar} of a token issued for appKey, or null for any other token. */
	public static String[] accountOf(String appKey, String token) {
		String[] parts = token == null ? new String[0] : token.split("\\.");
		try {
			String body = new String(Base64.getUrlDecoder().decode(parts[0]), StandardCharsets.UTF_8);
			String[] fields = body.split("\n");
			if (MessageDigest.isEqual(sign(body), Base64.getUrlDecoder().decode(parts[1]))
					&& fields[0].equals(appKey)) {
				return new String[] { fields[1], fields[2], fields[3] };
			}
		} catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
			// not a token of this form
		}
		return null;
	}

	private static String encode(byte[] bytes) {
		return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
	}

	private static byte[] sign(String body) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(SHARED_KEY, "HmacSHA256"));
			return mac.doFinal(body.getBytes(StandardCharsets.UTF_8));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
