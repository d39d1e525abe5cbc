/*
 * Gson fills the private fields directly, so there are no setters; getChangelog is null for
 * versions that arrive inside a pack list.
 */
package me.seltato.atlauncherapi.apiobjects;

/**
 * A version of a pack. The changelog is only sent when a single version is asked for.
 */
public class PackVersion {

    private String version;
    private String minecraft;
    private String changelog;

    public String getVersion() {
        return version;
    }

    public String getMinecraft() {
        return minecraft;
    }

    public String getChangelog() {
        return changelog;
    }
}
