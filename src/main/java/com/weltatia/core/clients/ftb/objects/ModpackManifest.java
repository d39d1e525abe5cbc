/*
 * Mirrors an FTB pack manifest as parsed by FTBApiClient: pack counters and text, plus lists of
 * art, versions, tags, links and authors, with inner classes for each. Fields without annotations
 * are matched to JSON keys by name under the default Gson, so names such as plays_14d must match
 * the payload exactly.
 */
package com.weltatia.core.clients.ftb.objects;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class ModpackManifest {

    public int id;
    public int updated;
    public int refreshed;

    public String name;
    public String synopsis;
    public String description;

    public ArrayList<Art> art;
    /**
     * FTBApiClient.getLatestVersion takes the last element of this list as the newest version.
     */
    public ArrayList<Version> versions;
    public ArrayList<Tag> tags;
    public ArrayList<Link> links;
    public ArrayList<Author> authors;

    public int installs;
    public int plays;
    public int plays_14d;

    public boolean featured;
    public String status;

    public Rating rating;

    public String notification;

    public String type;

    public int released;

    /**
     * "private" is a Java keyword, so the field takes another name and SerializedName maps it back
     * to the JSON key.
     */
    @SerializedName("private")
    public boolean myprivate;

    /**
     * Declared as a non-static inner class, so each Version belongs to an enclosing
     * ModpackManifest instance.
     */
    public class Version {
        public int id;
        public String name;
        /**
         * Each Target names a component with its version and type, all as plain strings.
         */
        public ArrayList<Target> targets;
        public Specs specs;
        public String type;
        public int updated;

        @SerializedName("private")
        public boolean myprivate;
    }

    public class Art {
        public int id;
        public int width;
        public int height;
        public String type;
        public String url;
        public ArrayList<Object> mirrors;
        public String sha1;
        public int size;
        public boolean compressed;
        public int updated;
    }

    public class Link {
        public int id;
        public String name;
        public String type;
        public String link;
    }

    public class Rating {
        public int id;
        public boolean configured;
        public boolean verified;
        public int age;
        public boolean gambling;
        public boolean frightening;
        public boolean alcoholdrugs;
        public boolean nuditysexual;
        public boolean sterotypeshate;
        public boolean language;
        public boolean violence;
    }

    public class Tag {
        public int id;
        public String name;
    }

    public class Target {
        public int id;
        public String name;
        public String version;
        public String type;
        public int updated;
    }

    /**
     * minimum and recommended are plain ints with no unit stated here.
     */
    public class Specs {
        public int id;
        public int minimum;
        public int recommended;
    }

    public class Author {
        public int id;
        public String name;
        public String type;
        public String website;
        public int updated;
    }

}
