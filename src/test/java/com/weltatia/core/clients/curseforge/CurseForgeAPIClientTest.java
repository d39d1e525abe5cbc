package com.weltatia.core.clients.curseforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.weltatia.core.clients.CoreApiClients;
import com.weltatia.core.clients.curseforge.objects.ModObject.LatestFile;
import com.weltatia.core.clients.curseforge.objects.ModObject.ModData;

import java.util.ArrayList;
import java.util.List;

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
    assertEquals(9, curse.getLatestFile(data).id);

    data.latestFiles = new ArrayList<>();
    assertNull(curse.getLatestFile(data));
  }
}
