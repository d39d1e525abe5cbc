/*
 * Release channels for project files, decoded from an integer code.
 */
package com.weltatia.core.clients.curseforge.objects;

public enum CurseReleaseType {
    RELEASE, BETA, ALPHA;

    /**
     * Code 1 gives RELEASE, 2 gives BETA, and every other value, including 0 or negatives, falls
     * to ALPHA.
     */
    public static CurseReleaseType getType(int type) {
        return switch (type) {
            case 1 -> RELEASE;
            case 2 -> BETA;
            default -> ALPHA;
        };
    }
}
