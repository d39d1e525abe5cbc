/*
 * Checks the static cleanGHUrl against three repository link shapes, and the releases call of the
 * client built by CoreApiClients. All three link forms must reduce to owner/repository. A
 * repository that cannot be found gives an empty list rather than an exception.
 */
package com.weltatia.core.clients.github;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weltatia.core.clients.CoreApiClients;

import java.util.List;

import org.kohsuke.github.GHRelease;
import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;

class GithubApiClientTest {

  @Test
  void cleanGHUrlLeavesOwnerAndRepository() {
    assertEquals("weltatia/core", GithubApiClient.cleanGHUrl("https://github.com/weltatia/core/"));
    assertEquals("weltatia/core", GithubApiClient.cleanGHUrl("git@github.com:weltatia/core.git"));
    // The Markdown link form shows that both the link text and the closing parenthesis are
    // removed.
    assertEquals("weltatia/core", GithubApiClient.cleanGHUrl("[Source](http://github.com/weltatia/core)"));
  }

  @Test
  void releasesOfARepository() {
    GithubApiClient github = new CoreApiClients(LoggerFactory.getLogger("GithubTest")).getGithubApi();
    List<GHRelease> releases = github.getReleases("weltatia/core");
    assertEquals(List.of("v1.1.0", "v1.2.0-rc1"), releases.stream().map(GHRelease::getTagName).toList());
    assertTrue(releases.get(1).isPrerelease());
    assertTrue(github.getReleases("weltatia/missing").isEmpty());
  }
}
