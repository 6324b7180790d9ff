/*
 * Abstract version-helper base that adds a public, settable pay listener.
 */
package evvora;

import oms.mmc.versionhelper.VersionPayListener;

public abstract class EvvoRaBase extends anetwork.channel.stat.VersionHelperBase {

	public VersionPayListener payListener;
	
}
