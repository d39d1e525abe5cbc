package com.weltatia.core.clients.curseforge.objects;

import java.util.List;

@SuppressWarnings("unused")
public class ModObjects {
    /**
     * Multi-mod response: a list of ModData directly under data, unlike ModObject's single item.
     */
    public List<ModObject.ModData> data;
}
