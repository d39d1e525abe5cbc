/*
 * Fetches Modrinth projects, versions and users over the shared OkHttp client and decodes the JSON
 * bodies with Gson. Each method counts one call on the "modrinth" monitor under its endpoint path
 * and builds its URL from API_ENDPOINT plus an MHEndpoints path. Each request sets noCache, so a
 * cached copy must be revalidated with the server before use. A non-success status or any
 * exception is logged; single lookups then return null and list lookups an empty list.
 */
package com.weltatia.core.clients.modrinth;

import com.weltatia.core.clients.CoreApiClients;
import com.weltatia.core.clients.modrinth.objects.ProjectObject;
import com.weltatia.core.clients.modrinth.objects.UserObject;
import com.weltatia.core.clients.modrinth.objects.VersionsObject;
import com.weltatia.core.monitoring.ApiCallMonitor;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

public class ModRinthAPI {

	private final String API_ENDPOINT = "https://api.modrinth.com/";
	private final OkHttpClient client;

	private final Logger logger;

	private static final ApiCallMonitor monitor = ApiCallMonitor.createInstance("modrinth");

	public ModRinthAPI(CoreApiClients clients) {
		this.logger = clients.getLogger();
		this.client = clients.getHttpClient();
	}

	/**
	 * Paths relative to API_ENDPOINT. toString returns the path, so concatenating a constant into
	 * a URL string inserts it directly. PROJECTVERSIONS carries an {id} slot that getVersion
	 * fills.
	 */
	public enum MHEndpoints {
		PROJECT("v2/project/"),
		PROJECTS("v2/projects"),
		VERSIONS("v2/version/"),
		MULTI_VERSIONS("v2/versions"),
		PROJECTVERSIONS("v2/project/{id}/version"),
		USER("v2/user/");

		public final String url;

		MHEndpoints(String url) {
			this.url = url;
		}

		@Override
		public String toString() {
			return url;
		}
	}

	@Nullable
	public ProjectObject getMod(String modName) {
		monitor.countApiCall(MHEndpoints.PROJECT.url);
		Request request = new Request.Builder()
				.url(API_ENDPOINT + MHEndpoints.PROJECT + modName)
				.cacheControl(new CacheControl.Builder().noCache().build())
				.build();
		// Try-with-resources closes the response on every path, including after the body has been
		// read.
		try (Response response = client.newCall(request).execute()) {
			Gson gson = new Gson();
			if (response.isSuccessful()) return gson.fromJson(response.body().string(), ProjectObject.class);
			// The body is read here only when the status was not successful, so it has not been
			// consumed yet.
			logger.error("Failed to fetch Modrinth Result: {}", response.body().string());
		} catch (Exception ex) {
			logger.error("Failed to run Modrinth Call", ex);
		}
		return null;
	}

	@NotNull
	public List<ProjectObject> getMods(Set<String> mods) {
		monitor.countApiCall(MHEndpoints.PROJECTS.url);
		// Builds the ids query from the set's iteration order, with each id inserted as given. For
		// example, {"abc", "def"} gives ?ids=["abc", "def"], and an empty set gives ?ids=[].
		StringBuilder builder = new StringBuilder();
		builder.append("?ids=[");
		Iterator<String> modsIterator = mods.iterator();
		while (modsIterator.hasNext()) {
			builder.append("\"").append(modsIterator.next()).append("\"");
			if (modsIterator.hasNext()) builder.append(", ");
		}
		builder.append("]");
		Request request = new Request.Builder()
				.url(API_ENDPOINT + MHEndpoints.PROJECTS + builder)
				.cacheControl(new CacheControl.Builder().noCache().build())
				.build();

		try (Response response = client.newCall(request).execute()) {
			Gson gson = new Gson();
			if (response.isSuccessful())
				return Arrays.stream(gson.fromJson(response.body().string(), ProjectObject[].class)).toList();
			logger.error("Failed to fetch Modrinth Result: {}", response.body().string());
		} catch (Exception ex) {
			logger.error("Failed to run Modrinth Call", ex);
		}
		return new ArrayList<>();
	}

	@NotNull
	public List<VersionsObject> getVersions(Set<String> mods) {
		// Same ids query form as getMods, but sent to the multi-version endpoint.
		monitor.countApiCall(MHEndpoints.MULTI_VERSIONS.url);
		StringBuilder builder = new StringBuilder();
		builder.append("?ids=[");
		Iterator<String> modsIterator = mods.iterator();
		while (modsIterator.hasNext()) {
			builder.append("\"").append(modsIterator.next()).append("\"");
			if (modsIterator.hasNext()) builder.append(", ");
		}
		builder.append("]");
		Request request = new Request.Builder()
				.url(API_ENDPOINT + MHEndpoints.MULTI_VERSIONS + builder)
				.cacheControl(new CacheControl.Builder().noCache().build())
				.build();

		try (Response response = client.newCall(request).execute()) {
			Gson gson = new Gson();
			if (response.isSuccessful())
				return Arrays.stream(gson.fromJson(response.body().string(), VersionsObject[].class)).toList();
			logger.error("Failed to fetch Modrinth Result: {}", response.body().string());
		} catch (Exception ex) {
			logger.error("Failed to run Modrinth Call", ex);
		}
		return new ArrayList<>();
	}

	@NotNull
	public List<VersionsObject> getVersion(String version) {
		// The call is counted under the template path with "{id}" still in it, so every project
		// shares one counter key.
		monitor.countApiCall(MHEndpoints.PROJECTVERSIONS.url);
		Request request = new Request.Builder()
				.url(API_ENDPOINT + MHEndpoints.PROJECTVERSIONS.url.replace("{id}", version))
				.cacheControl(new CacheControl.Builder().noCache().build())
				.build();
		try (Response response = client.newCall(request).execute()) {
			Gson gson = new Gson();
			if (response.isSuccessful()) {
				return Arrays.stream(gson.fromJson(response.body().string(), VersionsObject[].class)).toList();
			}
			logger.error("Failed to fetch Modrinth Result: {}", response.body().string());
		} catch (Exception ex) {
			logger.error("Failed to run Modrinth Call", ex);
		}
		return new ArrayList<>();
	}

	@Nullable
	public UserObject getUser(String user) {
		// Same request and error handling as getMod, but decoded as a user.
		monitor.countApiCall(MHEndpoints.USER.url);
		Request request = new Request.Builder()
				.url(API_ENDPOINT + MHEndpoints.USER + user)
				.cacheControl(new CacheControl.Builder().noCache().build())
				.build();
		try (Response response = client.newCall(request).execute()) {
			Gson gson = new Gson();
			if (response.isSuccessful()) return gson.fromJson(response.body().string(), UserObject.class);
			logger.error("Failed to fetch Modrinth Result: {}", response.body().string());
		} catch (Exception ex) {
			logger.error("Failed to run Modrinth Call", ex);
		}
		return null;
	}

}
