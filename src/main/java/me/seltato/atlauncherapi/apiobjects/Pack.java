/*
 * Adds description and versions to SimplePack's fields; Gson leaves either one null when the reply
 * omits it.
 */
package me.seltato.atlauncherapi.apiobjects;

import java.util.List;

/**
 * A pack with its versions.
 */
public class Pack extends SimplePack {

    private String description;
    private List<PackVersion> versions;

    public String getDescription() {
        return description;
    }

    public List<PackVersion> getVersions() {
        return versions;
    }
}
