/*
 * Wraps the GitHub API library around its own OkHttp client and turns GitHub links into
 * "owner/repo" form. The constructor builds the connection once. If that fails, the error is
 * logged and the connection stays null, so getReleases returns an empty list instead of throwing.
 * Each getReleases call is counted on the "github" monitor before that null check.
 */
package com.weltatia.core.clients.github;

import com.weltatia.core.clients.CoreApiClients;
import com.weltatia.core.monitoring.ApiCallMonitor;
import com.weltatia.core.sharedutil.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import org.kohsuke.github.GHRelease;
import org.kohsuke.github.GitHub;
import org.kohsuke.github.GitHubBuilder;
import org.kohsuke.github.extras.okhttp3.OkHttpGitHubConnector;
import org.slf4j.Logger;

public class GithubApiClient {

    private final Logger logger;
    private GitHub gitHub;
    private static final ApiCallMonitor monitor = ApiCallMonitor.createInstance("github");

    public GithubApiClient(CoreApiClients clients) {
        this.logger = clients.getLogger();

        // The path is relative to the process working directory, so the cache moves with wherever
        // the program is started.
        Cache cache = new Cache(new File("botdata/ghCache"), 10 * 1024 * 1024); // 10MB cache


        OkHttpClient client = new OkHttpClient().newBuilder()
                .callTimeout(1, TimeUnit.MINUTES)
                .connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .addNetworkInterceptor(clients.getInterceptor())
                .cache(cache)
                .build();



        try {
            this.gitHub = new GitHubBuilder()
                    .withOAuthToken(Environment.INSTANCE.get("GH_TOKEN", "INVALID"))
                    .withConnector(new OkHttpGitHubConnector(client)) //Use ok http
                    .build();
        } catch (Exception e) {
            logger.error("Failed to setup Github Connection", e);
        }

    }

    public List<GHRelease> getReleases(String repo) {
        monitor.countApiCall("repo");
        if (this.gitHub != null) {
            try {
                // toList walks every page of the release listing, so one call can make several
                // requests.
                return gitHub.getRepository(repo).listReleases().toList();
            } catch (Exception e) {
                logger.error("Failed to execute Github Call", e);
            }
        }
        return new ArrayList<>();
    }

    public static String cleanGHUrl(String url) {
        if (url.contains("[") && url.contains("(")) {
            url = url.substring(url.indexOf("(") + 1);
            url = url.replace(")", "");
        }
        url = url.replace("https://github.com/", "");
        url = url.replace("http://github.com/", "");
        url = url.replace("git@github.com:", "");
        url = url.replace(".git", "");
        if (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

}
