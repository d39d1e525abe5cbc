/*
 * Holds a homepage string and a map of string keys to string values.
 */
package com.weltatia.core.clients.updatechecks.forge;

import java.util.Map;

public class ForgePromoData {
    public String homepage;
    public Map<String, String> promos;
}
