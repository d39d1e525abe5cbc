package me.seltato.atlauncherapi.apiobjects;

/**
 * A single version of a pack
 */
public class PackVersionResult extends APIResult<PackVersion> {
}
