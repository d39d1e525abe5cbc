/*
 * Holds a changelog response whose only payload is the text in data.
 */
package com.weltatia.core.clients.curseforge.objects;

@SuppressWarnings("unused")
public class ChangelogObject {
    public String data;
}
