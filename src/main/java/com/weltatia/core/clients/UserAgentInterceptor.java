/*
 * OkHttp interceptor that rebuilds each outgoing request with its User-Agent header set to the
 * constructor's string, replacing any earlier value, and passes the copy on down the chain.
 */
package com.weltatia.core.clients;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

/**
 * Puts the configured user agent on every request as its User-Agent header.
 */
public class UserAgentInterceptor implements Interceptor {

	private final String userAgent;

	public UserAgentInterceptor(String userAgent) {
		this.userAgent = userAgent;
	}

	@NotNull
	@Override
	public Response intercept(@NotNull Chain chain) throws IOException {
		return chain.proceed(chain.request().newBuilder()
				.header("User-Agent", userAgent)
				.build());
	}
}
