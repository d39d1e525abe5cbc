/*
 * Builds one shared OkHttpClient and hands itself to each API client wrapper, so every wrapper can
 * read the same logger, user agent and HTTP client. The wrappers are created last in the
 * constructor, after the HTTP client exists, because some of them read the shared pieces through
 * these getters while they are being constructed.
 */
package com.weltatia.core.clients;

import com.weltatia.core.clients.atlauncher.ATLauncherClient;
import com.weltatia.core.clients.curseforge.CurseForgeAPIClient;
import com.weltatia.core.clients.ftb.FTBApiClient;
import com.weltatia.core.clients.github.GithubApiClient;
import com.weltatia.core.clients.modrinth.ModRinthAPI;
import com.weltatia.core.sharedutil.Environment;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.slf4j.Logger;

public class CoreApiClients {

	private final Logger logger;
	/**
	 * Read from the USER_AGENT environment setting, with a fixed fallback when it is unset. This
	 * field and the interceptor below are initialised before the constructor body runs, so the
	 * interceptor is ready when the HTTP client is built.
	 */
	private final String userAgent = Environment.INSTANCE.get("USER_AGENT", "Weltatia Core");
	private final UserAgentInterceptor interceptor = new UserAgentInterceptor(userAgent);
	private final OkHttpClient httpClient;

	private final CurseForgeAPIClient curseApi;
	private final ATLauncherClient atlauncherApi;
	private final FTBApiClient ftbApi;
	private final GithubApiClient githubApi;
	private final ModRinthAPI modRinthAPI;

	public CoreApiClients(Logger logger) {
		this.logger = logger;
		// Call, connect and read timeouts are each one minute. The interceptor is added as a
		// network interceptor, so it runs on each request that actually goes over the network.
		this.httpClient = new OkHttpClient().newBuilder()
				.callTimeout(1, TimeUnit.MINUTES)
				.connectTimeout(1, TimeUnit.MINUTES)
				.readTimeout(1, TimeUnit.MINUTES)
				.addNetworkInterceptor(interceptor)
				.build();

		// These must stay after httpClient is assigned. CurseForgeAPIClient copies getHttpClient()
		// in its constructor and would otherwise get null.
		this.curseApi = new CurseForgeAPIClient(this);
		this.atlauncherApi = new ATLauncherClient(this);
		this.ftbApi = new FTBApiClient(this);
		this.githubApi = new GithubApiClient(this);
		this.modRinthAPI = new ModRinthAPI(this);
	}

	public Logger getLogger() {
		return logger;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public UserAgentInterceptor getInterceptor() {
		return interceptor;
	}

	public OkHttpClient getHttpClient() {
		return httpClient;
	}

	public CurseForgeAPIClient getCurseApi() {
		return curseApi;
	}

	public ATLauncherClient getAtlauncherApi() {
		return atlauncherApi;
	}

	public FTBApiClient getFtbApi() {
		return ftbApi;
	}

	public GithubApiClient getGithubApi() {
		return githubApi;
	}

	public ModRinthAPI getModRinthAPI() {
		return modRinthAPI;
	}
}
