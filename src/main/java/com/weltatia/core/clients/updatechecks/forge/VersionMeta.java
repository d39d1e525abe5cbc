/*
 * Mutable pair of a version string and a state string, both set by the constructor.
 */
package com.weltatia.core.clients.updatechecks.forge;

public class VersionMeta {

    public String version;
    public String state;

    public VersionMeta(String version, String state) {
        this.version = version;
        this.state = state;
    }

}
