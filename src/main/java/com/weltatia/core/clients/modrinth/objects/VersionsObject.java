/*
 * Plain data holder that Gson fills from one Modrinth version reply, with nested VersionFile
 * entries for its downloads; primary marks the main file when a version has several.
 */
package com.weltatia.core.clients.modrinth.objects;

import java.util.ArrayList;
import java.util.Date;

/**
 * A Modrinth Version
 */
public class VersionsObject {
	/**
	 * Field names match the JSON keys, as Gson maps by field name.
	 */
	public String id;
	public String project_id;
	public String name;
	public String version_number;
	public String version_type;
	public ArrayList<String> game_versions;
	public ArrayList<String> loaders;
	public Date date_published;
	public int downloads;
	public ArrayList<VersionFile> files;

	public static class VersionFile {
		public String url;
		public String filename;
		public boolean primary;
	}
}
