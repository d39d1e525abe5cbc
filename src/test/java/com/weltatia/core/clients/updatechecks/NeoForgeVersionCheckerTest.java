package com.weltatia.core.clients.updatechecks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weltatia.core.clients.updatechecks.neoforge.NeoForgeVersionChecker;

import org.junit.jupiter.api.Test;

class NeoForgeVersionCheckerTest {

  @Test
  void versionPartsGiveMinecraftAndBuild() {
    assertEquals("1.20.4", NeoForgeVersionChecker.getMinecraftVer("20.4.80"));
    assertEquals("1.21", NeoForgeVersionChecker.getMinecraftVer("21.0.5"));
    assertEquals("80", NeoForgeVersionChecker.getLatestVer("20.4.80"));
  }
}
