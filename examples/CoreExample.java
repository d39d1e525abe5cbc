/*
 * Builds one CoreApiClients and sends a single lookup to each of four services through it,
 * printing one line per result. The getters report a miss in different ways: CurseForge and
 * Modrinth give null, FTB gives an Optional and GitHub gives a list. Each result is therefore
 * checked in its own style before anything is read from it.
 */
import com.weltatia.core.clients.CoreApiClients;
import com.weltatia.core.clients.curseforge.objects.ModObject;
import com.weltatia.core.clients.modrinth.objects.ProjectObject;

import org.kohsuke.github.GHRelease;
import org.slf4j.LoggerFactory;

/**
 * Builds CoreApiClients and prints a CurseForge mod, a Modrinth project, an FTB pack and the
 * releases of a GitHub repository.
 */
public class CoreExample {

	public static void main(String[] args) {
		CoreApiClients clients = new CoreApiClients(LoggerFactory.getLogger("CoreExample"));

		ModObject mod = clients.getCurseApi().getModInfo(238222);
		if (mod != null) System.out.println("CurseForge: " + mod.data.name + " (" + mod.data.slug + ")");

		ProjectObject project = clients.getModRinthAPI().getMod("sodium");
		if (project != null) System.out.println("Modrinth: " + project.title + ", " + project.downloads + " downloads");

		// ifPresent skips the print when no pack with id 100 came back.
		clients.getFtbApi().getModpack(100).ifPresent(pack -> System.out.println("FTB: " + pack.name + " " + pack.versions.size() + " versions"));

		for (GHRelease release : clients.getGithubApi().getReleases("weltatia/core")) {
			System.out.println("GitHub release: " + release.getTagName() + (release.isPrerelease() ? " (pre-release)" : ""));
		}
	}
}
