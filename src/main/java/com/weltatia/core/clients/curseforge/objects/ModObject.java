/*
 * Mirrors a single-project response: data holds one ModData, and the nested classes describe the
 * pieces a project carries, such as links, authors, media, categories and its latest files with
 * their hashes, dependencies and per-version index. Every field is public and set directly;
 * nothing here checks or fills in values, so any field may be null or zero.
 */
package com.weltatia.core.clients.curseforge.objects;

import java.util.List;

@SuppressWarnings("unused")
public class ModObject {
    public ModData data;

    public static class ModData {
        public int id;
        public int gameId;
        public String name;
        public String slug;
        public Links links;
        public String summary;
        public int status;
        /**
         * A double rather than an int, so totals past the int range still fit.
         */
        public double downloadCount;

        public boolean isFeatured;
        public int primaryCategoryId;
        public List<Category> categories;
        public List<Author> authors;
        public Logo logo;
        public List<Screenshot> screenshots;
        public int mainFileId;
        /**
         * latestFiles carry full file records, while latestFilesIndexes only point at files by id
         * and name per game version.
         */
        public List<LatestFile> latestFiles;
        public List<LatestFilesIndex> latestFilesIndexes;
        /**
         * Kept as raw strings, unlike the Date fields in the version and loader classes, so
         * parsing is left to callers.
         */
        public String dateCreated;
        public String dateModified;
        public String dateReleased;
    }

    public static class Links {
        public String websiteUrl;
        public String wikiUrl;
        public String issuesUrl;
        public String sourceUrl;
    }

    /**
     * Points at another project and file by id; relationType is a bare integer code with no
     * mapping here.
     */
    public static class Dependency {
        public int modId;
        public int fileId;
        public int relationType;
    }

    public static class Author {
        public int id;
        public String name;
        public String url;
    }

    public static class Logo {
        public int id;
        public int modId;
        public String title;
        public String description;
        public String thumbnailUrl;
        public String url;
    }

    public static class Screenshot {
        public int id;
        public int modId;
        public String title;
        public String description;
        public String thumbnailUrl;
        public String url;
    }

    /**
     * algo is an integer code for the algorithm that produced value; no code-to-name mapping
     * exists in this class.
     */
    public static class Hash {
        public String value;
        public int algo;
    }

    public static class Module {
        public String name;
        /**
         * Typed as Object so whatever JSON value arrives is kept without a fixed shape.
         */
        public Object fingerprint;
    }

    public static class Category {
        public int id;
        public int gameId;
        public String name;
        public String slug;
        public String url;
        public String iconUrl;
        public String dateModified;
        public boolean isClass;
        public int classId;
        public int parentCategoryId;
    }

    /**
     * gameVersionPadded is a separate string from gameVersion; these fields stay as strings with
     * no parsing here.
     */
    public static class SortableGameVersion {
        public String gameVersionName;
        public String gameVersionPadded;
        public String gameVersion;
        public String gameVersionReleaseDate;
        public int gameVersionTypeId;
    }

    public static class LatestFile {
        public int id;
        public int gameId;
        public int modId;
        public boolean isAvailable;
        public String displayName;
        public String fileName;
        /**
         * The same kind of integer code that CurseReleaseType.getType reads: 1 release, 2 beta,
         * anything else alpha.
         */
        public int releaseType;
        public int fileStatus;
        public List<Hash> hashes;
        public String fileDate;
        public int fileLength;
        public int downloadCount;
        public String downloadUrl;
        public List<String> gameVersions;
        public List<SortableGameVersion> sortableGameVersions;
        public List<Dependency> dependencies;
        public int alternateFileId;
        public boolean isServerPack;
        /**
         * Object for the same reason as Module.fingerprint: no fixed shape is imposed.
         */
        public Object fileFingerprint;
        public List<Module> modules;
    }

    /**
     * One row per game version entry, naming a file by fileId and filename instead of embedding
     * the full LatestFile; modLoader is a bare integer code.
     */
    public static class LatestFilesIndex {
        public String gameVersion;
        public int fileId;
        public String filename;
        public int releaseType;
        public int gameVersionTypeId;
        public int modLoader;
    }
}
