/*
 * JPA entity holding a schema version. The test reads it from the row whose id is 0.
 */
package li.rudin.core.jpa.example;

import javax.persistence.Entity;
import javax.persistence.Id;

import li.rudin.core.jpa.version.VersionInterface;

@Entity
public class SchemaVersion implements VersionInterface {
	/**
	 * The primitive id means a new instance starts at 0.
	 */
	@Id
	private long id;
	private long version;

	public void setId(long id) {
		this.id = id;
	}

	public long getId() {
		return id;
	}

	public void setVersion(long version) {
		this.version = version;
	}

	public long getVersion() {
		return version;
	}
}
