/*
 * Builds a client from an identifying string, asks it for one pack by name, and prints the pack's
 * name only when a result came back and is not flagged as an error.
 */
package me.seltato.atlauncherapi;

import java.util.Optional;

import me.seltato.atlauncherapi.apiobjects.PackResult;

public class TestClient {

    public static void main(String[] args) {
        ATLauncherAPIClient apiClient = new ATLauncherAPIClient("YourAppName user@mail.example");
        Optional<PackResult> packOptional = apiClient.getPackInfo("MysticsCubicChunksModpack");
        packOptional.ifPresent( pack -> {
            if (!pack.isError()) {
                System.out.println(pack.getData().getName());
            }
        } );
    }
}
