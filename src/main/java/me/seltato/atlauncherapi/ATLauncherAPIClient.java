/*
 * Each public getter maps to one blocking GET on its own ATLauncher path. It hands that path and
 * its result class to the private get helper, which every call shares along with one HttpClient
 * and one Gson. The status code is never looked at, so a 404 reply still decodes into a present
 * result whose isError is true. Only a thrown exception or a null decode gives an empty Optional.
 */
package me.seltato.atlauncherapi;

import com.google.gson.Gson;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Optional;

import me.seltato.atlauncherapi.apiobjects.PackArrayResult;
import me.seltato.atlauncherapi.apiobjects.PackResult;
import me.seltato.atlauncherapi.apiobjects.PackVersionResult;
import me.seltato.atlauncherapi.apiobjects.SimplePackResult;

/**
 * Client for the ATLauncher v1 API. Every reply, an error reply included, is read into its result
 * envelope; a call that fails or can't be read gives an empty Optional.
 */
public class ATLauncherAPIClient {

    private static final String API_URL = "https://api.atlauncher.com/v1/";
    private final HttpClient client = HttpClient.newHttpClient();
    private final Gson gson = new Gson();
    private final String userAgent;

    public ATLauncherAPIClient(String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * The safe name goes into the path as given, so it must already be URL-safe; a space makes
     * URI.create throw, which the helper turns into an empty result.
     */
    public Optional<PackResult> getPackInfo(String safename) {
        return get("pack/" + safename, PackResult.class);
    }

    public Optional<PackVersionResult> getPackVersion(String safename, String version) {
        return get("pack/" + safename + "/" + version, PackVersionResult.class);
    }

    public Optional<SimplePackResult> getSimplePackInfo() {
        return get("packs/simple", SimplePackResult.class);
    }

    public Optional<PackArrayResult> getAllPacks() {
        return get("packs/full/all", PackArrayResult.class);
    }

    public Optional<PackArrayResult> getPublicPacks() {
        return get("packs/full/public", PackArrayResult.class);
    }

    public Optional<PackArrayResult> getSemiPublicPacks() {
        return get("packs/full/semipublic", PackArrayResult.class);
    }

    public Optional<PackArrayResult> getPrivatePacks() {
        return get("packs/full/private", PackArrayResult.class);
    }

    private <T> Optional<T> get(String path, Class<T> type) {
        try {
            HttpRequest request = HttpRequest.newBuilder(URI.create(API_URL + path))
                    .header("User-Agent", userAgent)
                    .header("Accept", "application/json")
                    .GET()
                    .build();
            HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString());
            // An empty body makes Gson return null, and ofNullable turns that into empty rather
            // than a present null.
            return Optional.ofNullable(gson.fromJson(response.body(), type));
        } catch (Exception e) {
            return Optional.empty();
        }
    }
}
