package me.seltato.atlauncherapi.apiobjects;

import java.util.List;

/**
 * A list of packs with their details
 */
public class PackArrayResult extends APIResult<List<Pack>> {
}
