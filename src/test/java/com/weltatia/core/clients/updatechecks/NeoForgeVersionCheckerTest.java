/*
 * Checks NeoForgeVersionChecker's string helpers and the versions it reads from the Maven
 * metadata. The first two parts of a NeoForge version name the Minecraft release, and the last
 * part is the build. getLatest with a Minecraft version only matches that exact release.
 */
package com.weltatia.core.clients.updatechecks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.weltatia.core.clients.updatechecks.neoforge.NeoForgeVersionChecker;
import com.weltatia.core.clients.updatechecks.neoforge.NeoForgeVersions;

import org.junit.jupiter.api.Test;

class NeoForgeVersionCheckerTest {

  @Test
  void versionPartsGiveMinecraftAndBuild() {
    assertEquals("1.20.4", NeoForgeVersionChecker.getMinecraftVer("20.4.80"));
    // A zero second part is dropped, so 21.0.5 gives 1.21 and not 1.21.0.
    assertEquals("1.21", NeoForgeVersionChecker.getMinecraftVer("21.0.5"));
    assertEquals("80", NeoForgeVersionChecker.getLatestVer("20.4.80"));
  }

  @Test
  void mavenMetadataGivesTheLatestVersions() throws Exception {
    NeoForgeVersions versions = NeoForgeVersionChecker.readVersions();
    assertEquals("21.0.167", versions.latest);
    assertEquals(6, versions.versions.size());
    assertEquals("21.0.167", NeoForgeVersionChecker.getLatest());
    assertEquals("20.4.80", NeoForgeVersionChecker.getLatest("1.20.4"));
    // 20.2, 20.4 and 20.6 belong to 1.20.2, 1.20.4 and 1.20.6, not to 1.20.
    assertNull(NeoForgeVersionChecker.getLatest("1.20"));
    assertNull(NeoForgeVersionChecker.getLatest("1.12.2"));
  }
}
