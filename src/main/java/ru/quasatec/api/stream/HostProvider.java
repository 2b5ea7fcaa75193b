/*
 * Hands out hosts from a list in round-robin order, starting at a random index chosen whenever a
 * non-empty list is set. The list is kept as given, not copied.
 */
package ru.quasatec.api.stream;

import java.util.List;
import java.util.Random;

public class HostProvider implements IHostProvider {

	///////////////////////////////////////////////////////////////////////////
	// Fields
	///////////////////////////////////////////////////////////////////////////

	private List<String> hosts;

	public int currentHost;

	///////////////////////////////////////////////////////////////////////////
	// Constructor
	///////////////////////////////////////////////////////////////////////////

	public HostProvider(List<String> hosts) {
		// A null list leaves hosts null, so getHost returns null until updateHosts supplies a
		// non-empty list.
		if (hosts != null) {
			this.hosts = hosts;
			currentHost = hosts.size() > 0 ? new Random().nextInt(hosts.size()) : 0;
		}
	}

	///////////////////////////////////////////////////////////////////////////
	// Public methods
	///////////////////////////////////////////////////////////////////////////

	@Override
	public String getHost() {
		if (hosts != null && hosts.size() > 0) {
			String host = hosts.get(currentHost);
			// Wraps to the start: with three hosts and a start of 2, calls return hosts 2, 0, 1,
			// 2.
			currentHost = (currentHost + 1) % hosts.size();
			return host;
		}
		return null;
	}

	@Override
	public void updateHosts(List<String> hosts) {
		// Null or empty lists are ignored, keeping the current hosts and position.
		if (hosts != null && hosts.size() > 0) {
			this.hosts = hosts;
			this.currentHost = new Random().nextInt(hosts.size());
		}
	}
}
