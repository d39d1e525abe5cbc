/*
 * Queries the Quilt meta service over HTTP for loader and mapping versions, and parses the JSON
 * with Gson into the nested Loader and QuiltMapping holders. The no-argument latest-loader call
 * and the mappings lookup both refetch the full list into a static list before reading from it, so
 * each lookup makes one network call. A non-successful response or a failed request leaves the
 * previous list contents in place. The per-version loader lookup skips these lists and parses a
 * single object straight from the response. Each fetch is counted through one ApiCallMonitor
 * tagged "quilt", and failures are logged and come back as null.
 */
package com.weltatia.core.clients.updatechecks.quilt;

import com.weltatia.core.monitoring.ApiCallMonitor;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QuiltVersionUtils {
  private final static Logger logger = LoggerFactory.getLogger(QuiltVersionUtils.class);
  private final static OkHttpClient client;

  static {
    client = new OkHttpClient()
      .newBuilder()
      .callTimeout(1, TimeUnit.MINUTES)
      .connectTimeout(1, TimeUnit.MINUTES)
      .readTimeout(1, TimeUnit.MINUTES)
      .build();
  }

  private final static Gson gson = new Gson();

  private static final String QUILT_MAPPINGS = "https://meta.quiltmc.org/v3/versions/quilt-mappings";
  private static final String LOADER_URL = "https://meta.quiltmc.org/v3/versions/loader";

  private final static List<Loader> LOADERS = new ArrayList<>();
  private final static List<QuiltMapping> MAPPINGS = new ArrayList<>();
  private final static ApiCallMonitor monitor = ApiCallMonitor.createInstance("quilt");

  /**
   * The URL is the base plus "/args" only when args is non-empty, so LOADER_URL with "1.20.1"
   * becomes ".../versions/loader/1.20.1". The caller gets the open Response.
   */
  private static Response runApiCall(String URL, String args) throws IOException {
    Request request = new Request.Builder()
      .url(URL + (args.isEmpty() ? "" : "/" + args))
      .cacheControl(new CacheControl.Builder().noCache().build())
      .build();

    return client.newCall(request).execute();
  }

  /**
   * Returns the first entry in the order the service sent the list, or null when no fetch has ever
   * filled it.
   */
  public static Loader getLatestLoader() {
    getAllLoaders();
    if (LOADERS.isEmpty()) {
      return null;
    }
    return LOADERS.get(0);
  }

  /**
   * Counted under "latestloader". A non-2xx status closes the response and returns null, and any
   * exception (network or JSON) is logged and also yields null.
   */
  public static Loader getLatestLoader(String mcVer) {
    try {
      monitor.countApiCall("latestloader");
      Response response = runApiCall(LOADER_URL, mcVer);
      if (!response.isSuccessful()) {
        response.close();
        return null;
      }

      // The whole body is parsed as a single Loader object, not an array.
      return gson.fromJson(response.body().string(), Loader.class);
    } catch (Exception e) {
      logger.error("Failed to get Quilt Loader", e);
    }

    return null;
  }

  public static QuiltMapping getLatestMappings(String mcVer) {
    getAllMappings();
    // An empty mcVer means no filter, so the first cached mapping is returned.
    if (mcVer.isEmpty()) {
      if (MAPPINGS.isEmpty()) {
        return null;
      }

      return MAPPINGS.get(0);
    }

    if (MAPPINGS.isEmpty()) {
      return null;
    }

    // Matches gameVersion ignoring case and returns the first hit in list order, or null when
    // nothing matches.
    return MAPPINGS.stream().filter(mapping -> mapping.gameVersion.equalsIgnoreCase(mcVer)).findFirst().orElse(null);
  }

  private static void getAllMappings() {
    try {
      monitor.countApiCall("mappings");
      Response response = runApiCall(QUILT_MAPPINGS, "");
      if (response.isSuccessful()) {
        // The list is cleared only after a successful status. Parsing happens after the clear, so
        // a JSON error at this point leaves the list empty.
        MAPPINGS.clear();
        QuiltMapping[] mappings = gson.fromJson(response.body().string(), QuiltMapping[].class);
        MAPPINGS.addAll(Arrays.asList(mappings));
      }
      response.close();
    } catch (Exception e) {
      logger.error("Failed to load Quilt Mappings", e);
    }
  }

  private static void getAllLoaders() {
    try {
      monitor.countApiCall("loader");
      Response response = runApiCall(LOADER_URL, "");
      if (response.isSuccessful()) {
        LOADERS.clear();
        Loader[] loaders = gson.fromJson(response.body().string(), Loader[].class);
        LOADERS.addAll(Arrays.asList(loaders));
      }
      response.close();
    } catch (Exception e) {
      logger.error("Failed to get Quilt Loaders", e);
    }
  }

  /**
   * Gson fills these public fields by matching JSON keys to field names. Keys that are absent stay
   * null or 0.
   */
  public static class Loader {
    public String separator;
    public int build;
    public String maven;
    public String version;
  }

  public static class QuiltMapping {
    public String gameVersion;
    public String separator;
    public int build;
    public String maven;
    public String version;
    public String hashed;
  }
}
