/*
 * Counts each ATLauncher API call under an endpoint label, then delegates to the library client's
 * method of the same name and returns its Optional unchanged. One static monitor, created under
 * "atlauncher", is shared by all instances. Only the user agent is taken from the shared clients.
 */
package com.weltatia.core.clients.atlauncher;

import com.weltatia.core.clients.CoreApiClients;
import com.weltatia.core.monitoring.ApiCallMonitor;

import java.util.Optional;

import me.seltato.atlauncherapi.ATLauncherAPIClient;
import me.seltato.atlauncherapi.apiobjects.PackArrayResult;
import me.seltato.atlauncherapi.apiobjects.PackResult;
import me.seltato.atlauncherapi.apiobjects.PackVersionResult;
import me.seltato.atlauncherapi.apiobjects.SimplePackResult;

public class ATLauncherClient extends ATLauncherAPIClient {

	private final static ApiCallMonitor monitor = ApiCallMonitor.createInstance("atlauncher");

	public ATLauncherClient(CoreApiClients clients) {
		// Passes only the shared user agent to the superclass; the shared OkHttpClient and logger
		// are not used here.
		super(clients.getUserAgent());
	}

	@Override
	public Optional<PackResult> getPackInfo(String safename) {
		monitor.countApiCall("v1/pack");
		return super.getPackInfo(safename);
	}

	@Override
	public Optional<PackVersionResult> getPackVersion(String safename, String version) {
		// The label includes the pack's safename, so each pack is counted under its own key.
		// getPackInfo, by contrast, uses one fixed label for all packs.
		monitor.countApiCall("v1/pack/" + safename + "/version");
		return super.getPackVersion(safename, version);
	}

	@Override
	public Optional<SimplePackResult> getSimplePackInfo() {
		monitor.countApiCall("v1/packs/simple");
		return super.getSimplePackInfo();
	}

	@Override
	public Optional<PackArrayResult> getAllPacks() {
		monitor.countApiCall("v1/packs/full/all");
		return super.getAllPacks();
	}

	@Override
	public Optional<PackArrayResult> getPublicPacks() {
		monitor.countApiCall("v1/packs/full/public");
		return super.getPublicPacks();
	}

	@Override
	public Optional<PackArrayResult> getSemiPublicPacks() {
		monitor.countApiCall("v1/packs/full/semipublic");
		return super.getSemiPublicPacks();
	}

	@Override
	public Optional<PackArrayResult> getPrivatePacks() {
		monitor.countApiCall("v1/packs/full/private");
		return super.getPrivatePacks();
	}
}
