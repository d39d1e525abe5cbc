/*
 * Result of readVersions: the latest and release strings plus every listed version in metadata
 * order.
 */
package com.weltatia.core.clients.updatechecks.neoforge;

import java.util.List;

public class NeoForgeVersions {
    public String latest;
    public String release;
    public List<String> versions;
}
