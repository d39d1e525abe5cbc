/*
 * Release channels for pack versions, decoded from a type string.
 */
package com.weltatia.core.clients.ftb.objects;

public enum FTBReleaseType {
    RELEASE, BETA, ALPHA;

    /**
     * Matching ignores case; anything other than release or beta becomes ALPHA, and a null type
     * throws NullPointerException.
     */
    public static FTBReleaseType getType(String type) {
        return switch (type.toLowerCase()) {
            case "release" -> RELEASE;
            case "beta" -> BETA;
            default -> ALPHA;
        };
    }
}
