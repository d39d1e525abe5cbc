/*
 * Result of the recently updated call: pack ids in packs, plus refreshed, limit and total values,
 * all boxed so missing keys stay null.
 */
package com.weltatia.core.clients.ftb.objects;

import java.util.List;

public class PacksUpdated {
    public Integer refreshed;
    public List<Integer> packs;
    public Integer limit;
    public Integer total;
}
