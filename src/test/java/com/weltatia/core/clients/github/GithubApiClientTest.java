package com.weltatia.core.clients.github;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class GithubApiClientTest {

  @Test
  void cleanGHUrlLeavesOwnerAndRepository() {
    assertEquals("weltatia/core", GithubApiClient.cleanGHUrl("https://github.com/weltatia/core/"));
    assertEquals("weltatia/core", GithubApiClient.cleanGHUrl("git@github.com:weltatia/core.git"));
    assertEquals("weltatia/core", GithubApiClient.cleanGHUrl("[Source](http://github.com/weltatia/core)"));
  }
}
