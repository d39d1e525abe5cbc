/*
 * Checks the FTB client from CoreApiClients: loading a pack manifest, picking its latest version
 * with the static getLatestVersion, and formatting that version with EmbedUtils. It also covers
 * the private flags, the last-updated list and changelogs. Unknown ids and an empty manifest give
 * empty Optionals.
 */
package com.weltatia.core.clients.ftb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weltatia.core.clients.CoreApiClients;
import com.weltatia.core.clients.ftb.objects.ModpackManifest;
import com.weltatia.core.sharedutil.EmbedUtils;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;

class FTBApiClientTest {

  private final FTBApiClient ftb = new CoreApiClients(LoggerFactory.getLogger("FTBTest")).getFtbApi();

  @Test
  void modpackAndItsLatestVersion() {
    ModpackManifest pack = ftb.getModpack(100).orElseThrow();
    assertEquals("FTB Skies", pack.name);
    ModpackManifest.Version latest = FTBApiClient.getLatestVersion(pack).orElseThrow();
    assertEquals("1.1.0", latest.name);
    assertEquals("Forge 47.2.0, Minecraft 1.20.1", EmbedUtils.getGameVersions(latest));
    assertFalse(pack.myprivate);
    assertFalse(latest.myprivate);
    // The first listed version is private while the latest is not, so the latest is not simply
    // versions.get(0).
    assertTrue(pack.versions.get(0).myprivate);
    assertTrue(ftb.getModpack(102).orElseThrow().myprivate);
  }

  @Test
  void lastUpdatedAndChangelog() {
    // The unsorted expected order 101, 100, 102 means the list is compared exactly, order
    // included.
    assertEquals(List.of(101, 100, 102), ftb.getLastUpdated().orElseThrow().packs);
    assertEquals("Added more quests", ftb.getChangelog(100, 6240).orElseThrow().content);
  }

  @Test
  void unknownIdsGiveEmptyResults() {
    assertTrue(ftb.getModpack(999).isEmpty());
    assertTrue(ftb.getChangelog(100, 1).isEmpty());
    assertTrue(FTBApiClient.getLatestVersion(new ModpackManifest()).isEmpty());
  }
}
