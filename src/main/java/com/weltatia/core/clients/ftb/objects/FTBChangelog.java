/*
 * Carries a changelog's text, a status string and a nullable updated value.
 */
package com.weltatia.core.clients.ftb.objects;

@SuppressWarnings("unused")
public class FTBChangelog {
    public String content;
    public String status;
    public Long updated;
}
