package me.seltato.atlauncherapi.apiobjects;

import java.util.List;

/**
 * The simple list of all packs
 */
public class SimplePackResult extends APIResult<List<SimplePack>> {
}
