/*
 * Runs the ATLauncher client from CoreApiClients through single packs, pack versions, the four
 * list calls and error replies, then checks what TestClient's main prints. The asserted names and
 * counts describe the pack set the tests run against: four packs, two public, one semipublic and
 * one private.
 */
package com.weltatia.core.clients.atlauncher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weltatia.core.clients.CoreApiClients;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.Optional;

import me.seltato.atlauncherapi.TestClient;
import me.seltato.atlauncherapi.apiobjects.APIResult;
import me.seltato.atlauncherapi.apiobjects.Pack;
import me.seltato.atlauncherapi.apiobjects.PackArrayResult;
import me.seltato.atlauncherapi.apiobjects.PackResult;

import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;

class ATLauncherClientTest {

  private final ATLauncherClient atlauncher = new CoreApiClients(LoggerFactory.getLogger("ATLauncherTest")).getAtlauncherApi();

  /**
   * Unwraps the envelope and keeps the reply order; orElseThrow fails the test when the call
   * itself gave an empty Optional.
   */
  private static List<String> safeNames(Optional<PackArrayResult> result) {
    return result.orElseThrow().getData().stream().map(Pack::getSafeName).toList();
  }

  @Test
  void packInfoAndVersion() {
    PackResult pack = atlauncher.getPackInfo("MysticsCubicChunksModpack").orElseThrow();
    assertEquals("Mystic's Cubic Chunks Modpack", pack.getData().getName());
    // Expecting 1.2.0 at index 0 means the version list comes newest first.
    assertEquals("1.2.0", pack.getData().getVersions().get(0).getVersion());
    assertEquals("More ores", atlauncher.getPackVersion("MysticsCubicChunksModpack", "1.1.0").orElseThrow().getData().getChangelog());
  }

  @Test
  void packListsAreSplitByType() {
    assertEquals(4, atlauncher.getSimplePackInfo().orElseThrow().getData().size());
    assertEquals(4, safeNames(atlauncher.getAllPacks()).size());
    assertEquals(List.of("MysticsCubicChunksModpack", "SkyFactoryLite"), safeNames(atlauncher.getPublicPacks()));
    assertEquals(List.of("TeamTestingPack"), safeNames(atlauncher.getSemiPublicPacks()));
    assertEquals(List.of("PrivateServerPack"), safeNames(atlauncher.getPrivatePacks()));
  }

  @Test
  void unknownPackIsAnError() {
    // An unknown pack is still a present result; the failure shows only through isError and the
    // 404 code in the envelope.
    APIResult<?> result = atlauncher.getPackInfo("NoSuchPack").orElseThrow();
    assertTrue(result.isError());
    assertEquals(404, result.getCode());
    assertTrue(atlauncher.getPackVersion("MysticsCubicChunksModpack", "9.9.9").orElseThrow().isError());
  }

  @Test
  void testClientPrintsThePackName() {
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // System.out is swapped for a buffer and put back in finally, so a throwing main cannot leave
    // later tests printing into it.
    System.setOut(new PrintStream(printed));
    try {
      TestClient.main(new String[0]);
    } finally {
      System.setOut(out);
    }
    assertEquals("Mystic's Cubic Chunks Modpack", printed.toString().trim());
  }
}
