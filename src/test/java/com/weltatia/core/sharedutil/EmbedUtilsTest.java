/*
 * Checks how EmbedUtils folds a list of game versions into one summary line, and how CurseForge
 * and FTB release types map to embed colours.
 */
package com.weltatia.core.sharedutil;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weltatia.core.clients.curseforge.objects.CurseReleaseType;
import com.weltatia.core.clients.ftb.objects.FTBReleaseType;

import java.awt.Color;
import java.util.List;

import org.junit.jupiter.api.Test;

class EmbedUtilsTest {

  @Test
  void shortListIsJoinedInOrder() {
    // Four entries stay as given, in order, with non-numeric ones kept.
    assertEquals("1.20.1, 1.19.2, Snapshot, 1.18", EmbedUtils.getGameVersions(List.of("1.20.1", "1.19.2", "Snapshot", "1.18")));
  }

  @Test
  void longListFoldsToARange() {
    // The range is ordered by value, so 1.9 counts as lower than 1.10 and 1.20.1 is the highest.
    assertEquals("1.9-1.20.1", EmbedUtils.getGameVersions(List.of("1.10", "1.20.1", "1.9", "Forge", "1.19.2", "1.18")));
    assertEquals("1.18-1.20, Forge, Fabric, Quilt and 1 others",
        EmbedUtils.getGameVersions(List.of("1.20", "Forge", "1.18", "Fabric", "Quilt", "NeoForge")));
  }

  @Test
  void releaseTypesMapToTheirColours() {
    assertEquals(CurseReleaseType.RELEASE, CurseReleaseType.getType(1));
    assertEquals(CurseReleaseType.BETA, CurseReleaseType.getType(2));
    assertEquals(CurseReleaseType.ALPHA, CurseReleaseType.getType(3));
    assertEquals(FTBReleaseType.BETA, FTBReleaseType.getType("Beta"));
    assertEquals(FTBReleaseType.RELEASE, FTBReleaseType.getType("release"));
    // nightly is also read as ALPHA.
    assertEquals(FTBReleaseType.ALPHA, FTBReleaseType.getType("nightly"));
    assertEquals(Color.GREEN, EmbedUtils.getEmbedColor(CurseReleaseType.getType(1)));
    assertEquals(Color.CYAN, EmbedUtils.getEmbedColor("beta"));
    // Lookup by string is case-sensitive here: beta gives cyan but Beta gives gray.
    assertEquals(Color.gray, EmbedUtils.getEmbedColor("Beta"));
  }
}
