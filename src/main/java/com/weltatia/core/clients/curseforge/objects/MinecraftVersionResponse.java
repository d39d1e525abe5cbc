/*
 * Wraps a list of Minecraft version records, each with ids, status codes, download URLs and a
 * version string.
 */
package com.weltatia.core.clients.curseforge.objects;

import java.util.Date;
import java.util.List;

@SuppressWarnings("unused")
public class MinecraftVersionResponse {
    public List<MinecraftVer> data;

    public static class MinecraftVer {
        public Date dateModified;
        public int gameVersionTypeId;
        public String jsonDownloadUrl;
        public int gameVersionStatus;
        public int gameVersionId;
        /**
         * Boxed, unlike the int fields, so a missing value stays null instead of becoming false.
         */
        public Boolean approved;
        public int id;
        public int gameVersionTypeStatus;
        public String jarDownloadUrl;
        public String versionString;
    }
}
