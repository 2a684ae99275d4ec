/*
 * Contract for the entity storing the current schema version number.
 */
package li.rudin.core.jpa.version;

public interface VersionInterface {
	public void setId(long id);

	public long getId();

	public void setVersion(long version);

	public long getVersion();
}
