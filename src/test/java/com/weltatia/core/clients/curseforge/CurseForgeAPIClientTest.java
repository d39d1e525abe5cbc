/*
 * Checks the CurseForge client from CoreApiClients. getLatestFile runs on hand-built ModData
 * without any request, while the other tests go through the client's HTTP calls. Single lookups
 * that find nothing give null, and set lookups give an empty list.
 */
package com.weltatia.core.clients.curseforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weltatia.core.clients.CoreApiClients;
import com.weltatia.core.clients.curseforge.objects.CurseLatest;
import com.weltatia.core.clients.curseforge.objects.ModObject.LatestFile;
import com.weltatia.core.clients.curseforge.objects.ModObject.ModData;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;

class CurseForgeAPIClientTest {

  private final CurseForgeAPIClient curse = new CoreApiClients(LoggerFactory.getLogger("CurseTest")).getCurseApi();

  private static LatestFile file(int id) {
    LatestFile file = new LatestFile();
    file.id = id;
    return file;
  }

  @Test
  void latestFileIsTheHighestId() {
    ModData data = new ModData();
    data.latestFiles = List.of(file(5), file(9), file(7));
    // With ids 5, 9 and 7 the answer is 9, the middle entry, so the pick compares ids rather than
    // taking the first or last file.
    assertEquals(9, curse.getLatestFile(data).id);

    data.latestFiles = new ArrayList<>();
    // An empty file list gives null rather than an exception.
    assertNull(curse.getLatestFile(data));
  }

  @Test
  void modsAndChangelogsAreFetched() {
    assertEquals("Just Enough Items", curse.getModInfo(238222).data.name);
    assertEquals("fabric-api", curse.getModInfo("306612").data.slug);

    List<ModData> mods = curse.getModInfo(Set.of(238222, 32274));
    // Compared as sets because Set.of has no fixed order, so the order of the returned list is not
    // checked.
    assertEquals(Set.of("jei", "journeymap"), Set.of(mods.get(0).slug, mods.get(1).slug));

    assertEquals("Ported to 1.20.4", curse.getChangelog(238222, 5216043).data);
  }

  @Test
  void curseLatestTakesTheNewestLoaderOfEachFamily() {
    CurseLatest latest = curse.getCurseLatest();
    // Each field holds the newest loader of its own family; the NeoForge name keeps its -beta
    // suffix.
    assertEquals("forge-49.0.30", latest.forge.name);
    assertEquals("fabric-0.15.3", latest.fabric.name);
    assertEquals("quilt-0.23.1", latest.quilt.name);
    assertEquals("neoforge-20.4.80-beta", latest.neoforge.name);
    assertEquals("1.20.4", latest.minecraft.versionString);
  }

  @Test
  void unknownOrEmptyIdsGiveNoResult() {
    assertNull(curse.getModInfo(999));
    assertNull(curse.getModInfo(""));
    assertNull(curse.getChangelog(238222, 1));
    assertTrue(curse.getModInfo(Set.of()).isEmpty());
    assertTrue(curse.getModInfo(Set.of(999)).isEmpty());
  }
}
