package me.seltato.atlauncherapi.apiobjects;

/**
 * A single pack
 */
public class PackResult extends APIResult<Pack> {
}
