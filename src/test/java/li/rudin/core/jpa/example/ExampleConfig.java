/*
 * Test configuration that maps version n to the classpath script /schema/n.sql and stores versions
 * in SchemaVersion.
 */
package li.rudin.core.jpa.example;

import li.rudin.core.jpa.AutoversionDatabaseConfig;
import li.rudin.core.jpa.PersistenceConfiguration;
import li.rudin.core.jpa.version.VersionInterface;

public class ExampleConfig implements AutoversionDatabaseConfig, PersistenceConfiguration {
	public String getSchema(long version) {
		// For example, version 2 gives /schema/2.sql.
		return "/schema/" + version + ".sql";
	}

	public Class<? extends VersionInterface> getVersionEntity() {
		return SchemaVersion.class;
	}

	public String getUnitName() {
		return "example";
	}
}
