package li.rudin.core.jpa;

import li.rudin.core.jpa.version.VersionInterface;

/**
 * Versions are requested one by one in ascending order until a null path or a missing resource
 * ends the upgrade.
 */
public interface AutoversionDatabaseConfig {
	/**
	 * Returns the schema change file to be run. Primarily used in the classpath:getSchema(version)
	 * construct. Null will return no schema file and the process will stop.
	 * 
	 * @param version version number
	 * @return Full path to the new SQL file or null
	 */
	public String getSchema(long version);

	/**
	 * Returns the Entity to be used for versioning
	 * 
	 * @return Entity implementing {@link VersionInterface}
	 */
	public Class<? extends VersionInterface> getVersionEntity();
}
