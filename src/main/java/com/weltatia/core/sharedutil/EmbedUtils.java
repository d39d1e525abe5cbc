/*
 * Formats release information for embeds. It maps a release type to a colour from a CurseForge
 * enum, a plain string or a GitHub release, and compresses lists of game versions into short text.
 */
package com.weltatia.core.sharedutil;

import com.weltatia.core.clients.curseforge.objects.CurseReleaseType;
import com.weltatia.core.clients.ftb.objects.ModpackManifest;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.maven.artifact.versioning.ArtifactVersion;
import org.apache.maven.artifact.versioning.DefaultArtifactVersion;
import org.kohsuke.github.GHRelease;

public class EmbedUtils {
  public static Color getEmbedColor(CurseReleaseType releaseType) {
    return switch (releaseType) {
      case RELEASE -> Color.GREEN;
      case BETA -> Color.CYAN;
      case ALPHA -> Color.red;
    };
  }

  /**
   * Matching is case-sensitive, so "Release" gets gray. A null string makes the switch throw
   * NullPointerException.
   */
  public static Color getEmbedColor(String releaseType) {
    return switch (releaseType) {
      case "release" -> Color.GREEN;
      case "beta" -> Color.CYAN;
      case "alpha" -> Color.red;
      default -> Color.gray;
    };
  }

  public static Color getEmbedColor(GHRelease release) {

    // A prerelease gets the beta colour and a full release gets the release colour.
    return release.isPrerelease() ? Color.CYAN : Color.GREEN;
  }

  /**
   * Four or fewer versions are joined in input order with ", ". With more, versions shaped x.y or
   * x.y.z are sorted by Maven version rules and shown as a min-max range. Example:
   * ["1.19","1.20.1","1.18.2","1.20","Forge"] gives "1.18.2-1.20.1", and "Forge" is dropped.
   */
  public static String getGameVersions(List<String> versions) {
    StringBuilder builder = new StringBuilder();
    final Pattern versionPattern = Pattern.compile("\\d+(\\.\\d+){1,2}");

    if (versions.size() > 4) {
      final List<ArtifactVersion> numericVersions = new ArrayList<>();
      final List<String> otherVersions = new ArrayList<>();

      for (String version : versions) {
        if (versionPattern.matcher(version).matches()) {
          numericVersions.add(new DefaultArtifactVersion(version));
        } else {
          otherVersions.add(version);
        }
      }

      Collections.sort(numericVersions);

      if (!numericVersions.isEmpty())
        builder.append(numericVersions.get(0)).append("-").append(numericVersions.get(numericVersions.size() - 1));

      // Other versions appear only when there are at least four. The first three are named and the
      // rest counted, so five of them give "a, b, c and 2 others".
      if (!otherVersions.isEmpty() && otherVersions.size() > 3) {
        // A comma separator is added only if a range was already written.
        builder.append(builder.isEmpty() ? "" : ", ").append(String.join(", ", otherVersions.subList(0, 3))).append(" and ").append(otherVersions.size() - 3).append(" others");
      }

      return builder.toString();
    }

    for (String version : versions) {
      if (builder.isEmpty()) {
        builder.append(version);
      } else {
        builder.append(", ").append(version);
      }
    }

    return builder.toString();
  }

  /**
   * Splits on literal dots, so "1.20.1" becomes ["1","20","1"].
   */
  private static String[] parseVersion(String version) {
    return version.split("\\.");
  }

  /**
   * Writes each target as its name, passed through Strings.capitalize, followed by its version.
   * Entries are comma-separated in target order.
   */
  public static String getGameVersions(ModpackManifest.Version version) {
    StringBuilder builder = new StringBuilder();
    version.targets.forEach(t -> {
      if (builder.isEmpty()) {
        builder.append(Strings.capitalize(t.name)).append(" ").append(t.version);
      } else {
        builder.append(", ").append(Strings.capitalize(t.name)).append(" ").append(t.version);
      }
    });
    return builder.toString();
  }
}
