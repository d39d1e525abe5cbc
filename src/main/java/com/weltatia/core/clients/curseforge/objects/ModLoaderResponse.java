/*
 * Wraps a list of mod loader records, each naming a loader, its game version and latest or
 * recommended flags.
 */
package com.weltatia.core.clients.curseforge.objects;

import java.util.Date;
import java.util.List;

@SuppressWarnings("unused")
public class ModLoaderResponse {
    public List<ModLoader> data;
    public static class ModLoader {
        public String name;
        public boolean latest;
        public Date dateModified;
        public String gameVersion;
        public boolean recommended;
        public int type;
    }
}
