/*
 * Calls the CurseForge REST API through the shared OkHttpClient. Each request sends the API key
 * and asks the server not to cache. Each public call is counted in a static monitor before it is
 * sent. A reply is decoded with Gson only when the status is exactly 200; any other status, or any
 * exception, is logged and gives null or an empty list instead of throwing. getCurseLatest chains
 * two private fetches, for Minecraft versions and mod loaders, into getLatestModLoader, which
 * picks the newest entry of each kind.
 */
package com.weltatia.core.clients.curseforge;

import com.weltatia.core.clients.CoreApiClients;
import com.weltatia.core.clients.curseforge.objects.ChangelogObject;
import com.weltatia.core.clients.curseforge.objects.CurseLatest;
import com.weltatia.core.clients.curseforge.objects.MinecraftVersionResponse;
import com.weltatia.core.clients.curseforge.objects.MinecraftVersionResponse.MinecraftVer;
import com.weltatia.core.clients.curseforge.objects.ModLoaderResponse;
import com.weltatia.core.clients.curseforge.objects.ModLoaderResponse.ModLoader;
import com.weltatia.core.clients.curseforge.objects.ModObject;
import com.weltatia.core.clients.curseforge.objects.ModObject.LatestFile;
import com.weltatia.core.clients.curseforge.objects.ModObject.ModData;
import com.weltatia.core.clients.curseforge.objects.ModObjects;
import com.weltatia.core.monitoring.ApiCallMonitor;
import com.weltatia.core.sharedutil.Environment;
import com.weltatia.core.sharedutil.Strings;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.CacheControl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

public class CurseForgeAPIClient {

	/**
	 * Ends with a slash, so the paths appended below must not start with one.
	 */
	private final String apiurl = "https://api.curseforge.com/v1/";
	private final OkHttpClient client;
	private final Logger logger;
	/**
	 * Read once per instance from CF_TOKEN, with a fixed fallback if unset. It is sent as the
	 * x-api-key header on every request.
	 */
	private final String API_KEY = Environment.INSTANCE.get("CF_TOKEN", "INVALID");
	private final static ApiCallMonitor monitor = ApiCallMonitor.createInstance("curseforge");


	public CurseForgeAPIClient(CoreApiClients clients) {
		this.client = clients.getHttpClient();
		this.logger = clients.getLogger();
	}

	/**
	 * A null or empty id returns null before anything is counted or sent.
	 */
	@Nullable
	public ModObject getModInfo(String modID) {
		if (Strings.isAnyNullOrEmpty(modID))
			return null;

		monitor.countApiCall("v1/mods");

		Request request = new Request.Builder()
				.url(apiurl + "mods/" + modID)
				.header("x-api-key", API_KEY)
				.header("Accept", "application/json")
				.cacheControl(new CacheControl.Builder().noCache().build())
				.build();

		try (Response response = client.newCall(request).execute()) {
			// Both checks must pass. A 2xx status other than 200 goes to the error branch, which
			// logs the body and status.
			if (response.isSuccessful() && response.code() == 200) {
				return new Gson().fromJson(response.body().string(), ModObject.class);
			} else {
				logger.error("Failed to fetch CurseForge Result: {}, {}", response.body().string(), response.code());
			}
		} catch (Exception e) {
			logger.error("Failed to run CurseForge Call", e);
		}

		return null;
	}

	/**
	 * The id is turned into its decimal text, so 0 becomes "0" and is still sent rather than
	 * rejected.
	 */
	@Nullable
	public ModObject getModInfo(int modID) {
		return getModInfo(String.valueOf(modID));
	}

	@Nullable
	public ChangelogObject getChangelog(int modID, int fileID) {
		monitor.countApiCall("v1/changelog");
		Request request = new Request.Builder()
				.url(apiurl + "mods/" + modID + "/files/" + fileID + "/changelog")
				.header("x-api-key", API_KEY)
				.header("Accept", "application/json")
				.cacheControl(new CacheControl.Builder().noCache().build())
				.build();

		try (Response response = client.newCall(request).execute()) {
			if (response.isSuccessful() && response.code() == 200) {
				return new Gson().fromJson(response.body().string(), ChangelogObject.class);
			} else {
				logger.error("Failed to fetch CurseForge Result: {}", response.body().string());
			}
		} catch (Exception e) {
			logger.error("Failed to run CurseForge Call", e);
		}

		return null;
	}

	/**
	 * Fetches many mods in one POST. An empty set returns a fresh empty list without a call. On
	 * failure, the empty list created below is returned.
	 */
	@NotNull
	public List<ModData> getModInfo(Set<Integer> modIDs) {
		if (modIDs.isEmpty()) return new ArrayList<>();

		monitor.countApiCall("v1/modinfo");

		List<ModData> modObjects = new ArrayList<>();
		MediaType JSON = MediaType.parse("application/json; charset=utf-8");

		JsonObject jsonBody = new JsonObject();
		JsonArray array = new JsonArray();
		// For ids {12, 34} the body is {"modIds":[12,34]}, in the set's iteration order.
		for (Integer modID : modIDs) {
			array.add(modID);
		}
		jsonBody.add("modIds", array);

		RequestBody requestBody = RequestBody.create(JSON, new Gson().toJson(jsonBody));

		Request request = new Request.Builder()
			.url(apiurl + "mods")
			.header("x-api-key", API_KEY)
			.header("Accept", "application/json")
			.header("Content-Type", "application/json")
			.method("POST", requestBody)
			.cacheControl(new CacheControl.Builder().noCache().build())
			.build();

		try (Response response = client.newCall(request).execute()) {
			if (response.isSuccessful() && response.code() == 200) {
				// The list comes from the data field of the decoded wrapper, replacing the empty
				// default.
				modObjects = new Gson().fromJson(response.body().string(), ModObjects.class).data;
			} else {
				logger.error("Failed to fetch CurseForge Result: {}", response.body().string());
			}
		} catch (Exception e) {
			logger.error("Failed to run CurseForge Call", e);
		}

		return modObjects;
	}

	@Nullable
	private ModLoaderResponse getModLoaders() {
		monitor.countApiCall("v1/mods/minecraft/modloader");

		// includeAll=true is sent as a query parameter on the modloader request.
		Request request = new Request.Builder()
			.url(apiurl + "minecraft/modloader?includeAll=true")
			.header("x-api-key", API_KEY)
			.header("Accept", "application/json")
			.cacheControl(new CacheControl.Builder().noCache().build())
			.build();

		try (Response response = client.newCall(request).execute()) {
			if (response.isSuccessful() && response.code() == 200) {
				return new Gson().fromJson(response.body().string(), ModLoaderResponse.class);
			} else {
				logger.error("Failed to fetch CurseForge Result: {}, {}", response.body().string(), response.code());
			}
		} catch (Exception e) {
			logger.error("Failed to run CurseForge Call", e);
		}

		return null;
	}

	@Nullable
	private MinecraftVersionResponse getMinecraftVersions() {
		monitor.countApiCall("v1/minecraft/version");
		Request request = new Request.Builder()
			.url(apiurl + "minecraft/version")
			.header("x-api-key", API_KEY)
			.header("Accept", "application/json")
			.cacheControl(new CacheControl.Builder().noCache().build())
			.build();

		try (Response response = client.newCall(request).execute()) {
			if (response.isSuccessful() && response.code() == 200) {
				return new Gson().fromJson(response.body().string(), MinecraftVersionResponse.class);
			} else {
				logger.error("Failed to fetch CurseForge Result: {}, {}", response.body().string(), response.code());
			}
		} catch (Exception e) {
			logger.error("Failed to run CurseForge Call", e);
		}

		return null;
	}

	/**
	 * Either response may be null, for example after a failed fetch. Any kind with no match stays
	 * null in the returned object, which itself is never null.
	 */
	@NotNull
	private CurseLatest getLatestModLoader(@Nullable ModLoaderResponse ldResponse,
	                                       @Nullable MinecraftVersionResponse mcResponse) {

		CurseLatest latest = new CurseLatest();
		AtomicReference<ModLoader> fabricLatest = new AtomicReference<>();
		AtomicReference<ModLoader> forgeLatest = new AtomicReference<>();
		AtomicReference<ModLoader> quiltLatest = new AtomicReference<>();
		AtomicReference<ModLoader> neoLatest = new AtomicReference<>();
		AtomicReference<MinecraftVer> minecraftLatest = new AtomicReference<>();

		if (ldResponse != null) {
			for (ModLoader loader : ldResponse.data) {
				// For each prefix, the loader with the latest dateModified is kept. For forge-a on
				// day 1 and forge-b on day 2, forge-b wins. Because after() is strict, a tie keeps
				// the earlier entry. "neoforge-x" does not start with "forge-", so it never lands
				// in the Forge slot.
				if (loader.name.startsWith("fabric-")) {
					if (fabricLatest.get() == null){
						fabricLatest.set(loader);
					} else if(loader.dateModified.after(fabricLatest.get().dateModified)) {
						fabricLatest.set(loader);
					}
				}

				if (loader.name.startsWith("forge-")) {
					if (forgeLatest.get() == null){
						forgeLatest.set(loader);
					} else if(loader.dateModified.after(forgeLatest.get().dateModified)) {
						forgeLatest.set(loader);
					}
				}

				if (loader.name.startsWith("quilt-")) {
					if (quiltLatest.get() == null){
						quiltLatest.set(loader);
					} else if(loader.dateModified.after(quiltLatest.get().dateModified)) {
						quiltLatest.set(loader);
					}
				}


				if (loader.name.startsWith("neoforge-")) {
					if (neoLatest.get() == null){
						neoLatest.set(loader);
					} else if(loader.dateModified.after(neoLatest.get().dateModified)) {
						neoLatest.set(loader);
					}
				}
			}
		}

		if (mcResponse != null) {
			// Takes the first entry of data with no date comparison, so the result follows the
			// server's order.
			minecraftLatest.set(mcResponse.data.get(0));
		}

		latest.forge = forgeLatest.get();
		latest.fabric = fabricLatest.get();
		latest.quilt = quiltLatest.get();
		latest.neoforge = neoLatest.get();
		latest.minecraft = minecraftLatest.get();

		return latest;
	}

	@NotNull
	public CurseLatest getCurseLatest() {
		// Two separately counted requests. If one fails, only its fields in the result are null.
		MinecraftVersionResponse minecraft = getMinecraftVersions();
		ModLoaderResponse loaders = getModLoaders();
		return getLatestModLoader(loaders, minecraft);
	}

	/**
	 * Picks the file with the highest numeric id, not the newest date. For ids 100, 250 and 180 it
	 * returns 250. An empty latestFiles gives null, and on equal ids the first one is kept.
	 */
	@Nullable
	public LatestFile getLatestFile(ModData data) {
		AtomicReference<LatestFile> last = new AtomicReference<>();
		data.latestFiles.forEach(latestFile -> {
			if (last.get() == null) {
				last.set(latestFile);
			} else if (latestFile.id > last.get().id) {
				last.set(latestFile);
			}
		});

		return last.get();
	}
}
