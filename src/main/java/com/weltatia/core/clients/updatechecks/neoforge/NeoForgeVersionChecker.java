/*
 * Downloads the NeoForge Maven metadata XML and answers version questions from it. readVersions
 * parses the document into a NeoForgeVersions holding latest, release and every versions entry in
 * file order. Both getLatest overloads download and parse again on every call, with nothing
 * cached. getMinecraftVer and getLatestVer split a version such as 21.1.77 into "1.21.1" and "77".
 */
package com.weltatia.core.clients.updatechecks.neoforge;

import com.weltatia.core.monitoring.ApiCallMonitor;

import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.jetbrains.annotations.Nullable;
import org.xml.sax.SAXException;

public class NeoForgeVersionChecker {


    private static final String VERSION_URL = "https://maven.neoforged.net/releases/net/neoforged/neoforge/maven-metadata.xml";

    private static final ApiCallMonitor monitor = ApiCallMonitor.createInstance("neoforge");

    public static NeoForgeVersions readVersions() throws Exception {
        Document doc = parse();
        Element root = doc.getRootElement();
        Element versioning = root.element("versioning");
        // element returns null for a missing child, so a document without versioning, versions,
        // latest or release ends in a NullPointerException.
        Element versionsList = versioning.element("versions");
        List<String> vers = versionsList.elements().stream().map(Element::getStringValue).toList();
        NeoForgeVersions result = new NeoForgeVersions();
        result.latest = versioning.element("latest").getStringValue();
        result.release = versioning.element("release").getStringValue();
        result.versions = vers;
        return result;
    }

    private static Document parse() throws DocumentException, SAXException {
        // The call is counted before the read, so failed downloads are counted too.
        monitor.countApiCall("neoforge");
        SAXReader reader = new SAXReader();
        // Do not resolve external entities or DTDs from the remote document
        reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        // Reading by URL fetches the document over the network; fetch or parse failures surface as
        // DocumentException.
        return reader.read(VERSION_URL);
    }

    @Nullable
    public static String getLatest() throws Exception {
        NeoForgeVersions info = readVersions();
        // An empty latest string is reported as null, the same as a missing one.
        if (info.latest != null && !info.latest.isEmpty()) return info.latest;
        return null;
    }

    public static String getMinecraftVer(String version) {
        String[] parts = version.split("\\.");
        if (parts.length == 0) return "0.0";
        // The second part is dropped only when it is 0, so 21.0.5 gives 1.21 while 21.1.5 gives
        // 1.21.1.
        return "1." + parts[0] + (parts[1].equalsIgnoreCase("0") ? "" : "." + parts[1]);
    }

    public static String getLatestVer(String version) {
        String[] parts = version.split("\\.");
        if (parts.length == 0) return "0";
        // Example: "21.1.77" gives "77".
        return parts[2];
    }

    /**
     * Returns null when the list is empty or no entry maps to the given Minecraft version.
     */
    public static String getLatest(String minecraft) throws Exception {
        NeoForgeVersions info = readVersions();
        if (info.versions != null && !info.versions.isEmpty()) {
            // Each entry is mapped back with getMinecraftVer, so "1.21" matches "21.0.x" but not
            // "21.1.x", and "1.20.4" matches "20.4.x".
            List<String> versions = info.versions.stream().filter(m -> getMinecraftVer(m).equals(minecraft)).toList();
            if (versions.isEmpty()) return null;
            // Takes the last match in document order, not a numeric maximum.
            return versions.get(versions.size() - 1);
        }
        return null;
    }

}
