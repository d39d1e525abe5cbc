/*
 * Fetches pack data from the FTB modpacks API over HTTP and maps the JSON replies into manifest,
 * update-list and changelog objects. Each public call counts itself on a shared monitor, fills an
 * endpoint template, joins it to the base URL, and runs a blocking request through runRequest. A
 * reply with code 200 is parsed with Gson; any other code, or any exception, is logged and becomes
 * an empty Optional, so callers never see an exception. The logger and HTTP client come from the
 * CoreApiClients passed to the constructor.
 */
package com.weltatia.core.clients.ftb;

import com.weltatia.core.clients.CoreApiClients;
import com.weltatia.core.clients.ftb.objects.FTBChangelog;
import com.weltatia.core.clients.ftb.objects.ModpackManifest;
import com.weltatia.core.clients.ftb.objects.PacksUpdated;
import com.weltatia.core.monitoring.ApiCallMonitor;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Optional;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.slf4j.Logger;

@SuppressWarnings("unused")
public class FTBApiClient {

    /**
     * Static, so every instance of this client adds to the same "ftb" counters.
     */
    private static final ApiCallMonitor monitor = ApiCallMonitor.createInstance("ftb");
    /**
     * Must end in a slash, because join only concatenates it with paths that have no leading
     * slash.
     */
    private final String apiurl = "https://api.modpacks.ch/";
    private final Logger logger;
    private final OkHttpClient client;

    public FTBApiClient(CoreApiClients clients) {
        this.logger = clients.getLogger();
        this.client = clients.getHttpClient();
    }

    /**
     * Takes the last entry of versions as the latest, so it depends on the list's order; a null or
     * empty list gives an empty Optional.
     */
    public static Optional<ModpackManifest.Version> getLatestVersion(ModpackManifest manifest) {
        var versionList = manifest.versions;
        if (versionList != null && !versionList.isEmpty()) {
            return Optional.of(versionList.get(versionList.size() - 1));
        }
        return Optional.empty();
    }

    /**
     * noCache makes the client revalidate rather than serve a cached reply; execute blocks, and
     * the caller must close the Response, which each caller does with try-with-resources.
     */
    private Response runRequest(String url) throws IOException {
        var r = new Request.Builder().url(url).header("Accept", "application/json")
                .cacheControl(new CacheControl.Builder().noCache().build()).build();
        return client.newCall(r).execute();
    }

    public Optional<ModpackManifest> getModpack(int packID) {
        // Counted under the literal path, while the other calls count under their endpoint
        // templates.
        monitor.countApiCall("public/modpack");
        var requrl = FTBEndpoints.PUBLIC_PACK.toString().replace("{ID}", String.valueOf(packID));
        try (var response = runRequest(FTBEndpoints.join(apiurl, requrl))) {
            // isSuccessful accepts any 2xx, so the extra check narrows it to 200 only; a 204 goes
            // to the error branch.
            if (response.isSuccessful() && response.code() == 200) {
                // string() reads the whole body once; a malformed payload throws into the catch
                // below and yields empty.
                return Optional.of(new Gson().fromJson(response.body().string(), ModpackManifest.class));
            } else {
                // Reads the error body into the log before the response is closed.
                logger.error("Failed to fetch FTB Result: {}, {}", response.body().string(), response.code());
            }
        } catch (Exception e) {
            logger.error("Failed to run FTB Call", e);
        }
        return Optional.empty();
    }

    public Optional<PacksUpdated> getLastUpdated() {
        // The counter key here is the template "public/modpack/updated/50".
        monitor.countApiCall(FTBEndpoints.LAST_UPDATED.url);
        try (var response = runRequest(FTBEndpoints.join(apiurl, FTBEndpoints.LAST_UPDATED.toString()))) {
            if (response.isSuccessful() && response.code() == 200) {
                return Optional.of(new Gson().fromJson(response.body().string(), PacksUpdated.class));
            } else {
                logger.error("Failed to fetch FTB Result: {}, {}", response.body().string(), response.code());
            }
        } catch (Exception e) {
            logger.error("Failed to run FTB Call", e);
        }
        return Optional.empty();
    }

    public Optional<FTBChangelog> getChangelog(int packID, int fileID) {
        monitor.countApiCall(FTBEndpoints.CHANGELOG.url);
        // For packID 100 and fileID 200 the path becomes "public/modpack/100/200/changelog".
        var requrl = FTBEndpoints.CHANGELOG.toString().replace("{MODID}", String.valueOf(packID))
                .replace("{FILEID}", String.valueOf(fileID));
        try (var response = runRequest(FTBEndpoints.join(apiurl, requrl))) {
            if (response.isSuccessful() && response.code() == 200) {
                return Optional.of(new Gson().fromJson(response.body().string(), FTBChangelog.class));
            } else {
                logger.error("Failed to fetch FTB Result: {}, {}", response.body().string(), response.code());
            }
        } catch (Exception e) {
            logger.error("Failed to run FTB Call", e);
        }
        return Optional.empty();
    }

    /**
     * Path templates whose braced placeholders callers swap out with String.replace before joining
     * to the base URL.
     */
    public enum FTBEndpoints {
        /**
         * The count 50 is fixed in the path, so this call cannot ask for a different number.
         */
        PUBLIC_PACK("public/modpack/{ID}"), LAST_UPDATED("public/modpack/updated/50"),
        CHANGELOG("public/modpack/{MODID}/{FILEID}/changelog");

        public final String url;

        FTBEndpoints(String url) {
            this.url = url;
        }

        /**
         * Plain concatenation with no slash handling: the base must end with "/" and the path must
         * not start with one.
         */
        public static String join(String apiURL, String url) {
            return apiURL + url;
        }

        /**
         * Returns the raw template, which is why callers can apply replace straight to toString().
         */
        public String toString() {
            return url;
        }
    }

}
