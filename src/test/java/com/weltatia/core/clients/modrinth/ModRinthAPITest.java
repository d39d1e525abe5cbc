/*
 * Checks the Modrinth client from CoreApiClients. getMod takes either a project id or a slug, and
 * getVersion lists a project's versions with their files and loaders. getUser finds a user by
 * name. Single lookups give null on a miss, and list lookups give an empty list.
 */
package com.weltatia.core.clients.modrinth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weltatia.core.clients.CoreApiClients;
import com.weltatia.core.clients.modrinth.objects.VersionsObject;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;

class ModRinthAPITest {

  private final ModRinthAPI modrinth = new CoreApiClients(LoggerFactory.getLogger("ModrinthTest")).getModRinthAPI();

  @Test
  void projectsByIdOrSlug() {
    assertEquals("sodium", modrinth.getMod("AANobbMI").slug);
    assertEquals("P7dR8mSH", modrinth.getMod("fabric-api").id);
    // The set mixes a slug and an id, and titles are compared as a set because the reply order is
    // not checked.
    assertEquals(Set.of("Sodium", "Fabric API"),
        modrinth.getMods(Set.of("sodium", "P7dR8mSH")).stream().map(p -> p.title).collect(Collectors.toSet()));
  }

  @Test
  void versionsByIdsAndOfAProject() {
    assertEquals(Set.of("AANobbMI", "P7dR8mSH"),
        modrinth.getVersions(Set.of("4NOz1vKj", "tFw0iWAk")).stream().map(v -> v.project_id).collect(Collectors.toSet()));

    List<VersionsObject> versions = modrinth.getVersion("sodium");
    // The older game version is expected first, so getVersion's list order is part of the check.
    assertEquals(List.of("mc1.20.1-0.5.3", "mc1.20.4-0.5.8"), versions.stream().map(v -> v.version_number).toList());
    assertTrue(versions.get(1).files.get(0).primary);
    assertEquals(List.of("fabric", "quilt"), versions.get(1).loaders);
  }

  @Test
  void userByName() {
    assertEquals("DzLrfrbK", modrinth.getUser("jellysquid3").id);
  }

  @Test
  void unknownIdsGiveNoResult() {
    assertNull(modrinth.getMod("no-such-mod"));
    assertNull(modrinth.getUser("nobody"));
    assertTrue(modrinth.getVersion("no-such-mod").isEmpty());
    assertTrue(modrinth.getMods(Set.of("no-such-mod")).isEmpty());
  }
}
