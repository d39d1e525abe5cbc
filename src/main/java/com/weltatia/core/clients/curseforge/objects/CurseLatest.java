/*
 * Bundles one mod loader entry per loader kind plus one Minecraft version entry; each may be null,
 * so callers must check before use.
 */
package com.weltatia.core.clients.curseforge.objects;

import org.jetbrains.annotations.Nullable;

public class CurseLatest {
    public @Nullable ModLoaderResponse.ModLoader quilt;
    public @Nullable ModLoaderResponse.ModLoader neoforge;
    public @Nullable ModLoaderResponse.ModLoader fabric;
    public @Nullable ModLoaderResponse.ModLoader forge;
    public @Nullable MinecraftVersionResponse.MinecraftVer minecraft;
}
