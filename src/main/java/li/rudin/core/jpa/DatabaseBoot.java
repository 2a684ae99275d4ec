/*
 * Brings a database schema up to date at application startup by running versioned SQL scripts from
 * the classpath. The post-construct hook loads the version row with id 0, or creates a new entity
 * at its default version when none is found. It then asks the config for the script for the
 * current version, runs it, increments and persists the version, and repeats until no script
 * resolves. Finally it stores the version row.
 */
package li.rudin.core.jpa;

import java.util.Objects;

import javax.annotation.PostConstruct;
import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;
import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;

import li.rudin.core.cdi.eager.Eager;
import li.rudin.core.jpa.version.VersionInterface;

import org.slf4j.Logger;

@ApplicationScoped
@Eager
public class DatabaseBoot {
	@Inject
	AutoversionDatabaseConfig config;
	@Inject
	PersistenceConfiguration persistenceConfig;
	@Inject
	EntityManager em;

	@Inject
	Logger logger;

	/**
	 * Any failure is logged and rethrown unchecked, so bean creation fails instead of running on a
	 * stale schema.
	 */
	@PostConstruct
	public void init() {
		try {
			init(config);
		} catch (Exception e) {
			logger.error("init", e);
			throw new IllegalArgumentException("init", e);
		}
	}

	private void injectSchema(EntityManager em, String schemaUrl) {
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		logger.info("Injecting script from url: {}", schemaUrl);
		em.createNativeQuery("runscript from 'classpath:" + schemaUrl + "';").executeUpdate();
		tx.commit();
	}

	/*
	 * Applies schema files one version after another until no further file is found
	 */
	private void updateSchema(EntityManager em, AutoversionDatabaseConfig dbConfig, VersionInterface version)
			throws Exception {
		while (true) {
			String schemaUrl = dbConfig.getSchema(version.getVersion());
			// Stops when the config returns null or the path is not found relative to this class,
			// leaving the version at the first missing number.
			if (schemaUrl == null || DatabaseBoot.class.getResource(schemaUrl) == null) {
				break;
			}
			logger.debug("Found schema with version: {}", version.getVersion());
			injectSchema(em, schemaUrl);
			logger.info("Updated database schema version: {}", version.getVersion());
			// The version now names the next script to seek: after the script for version 0 runs,
			// it becomes 1.
			version.setVersion(version.getVersion() + 1);
			em.getTransaction().begin();
			em.persist(version);
			em.getTransaction().commit();
		}
	}

	public void init(AutoversionDatabaseConfig dbConfig) throws Exception {
		logger.info("Setting up embedded database: {}", persistenceConfig.getUnitName());
		Class<? extends VersionInterface> versionType = dbConfig.getVersionEntity();
		VersionInterface version = null;
		try {
			// A null result becomes an exception, so an absent row and a failed lookup both fall
			// back to a new instance.
			version = Objects.requireNonNull(em.find(versionType, 0L));
		} catch (Exception e) {
			logger.info("Schema versioning not present, defaulting to 0");
			version = versionType.newInstance();
		}

		try {
			updateSchema(em, dbConfig, version);
			EntityTransaction tx = em.getTransaction();
			tx.begin();
			if (em.contains(version)) {
				em.merge(version);
			} else {
				em.persist(version);
			}
			em.flush();
			tx.commit();
		} catch (Exception e) {
			throw new IllegalArgumentException("Could not update schema to version: " + version.getVersion(), e);
		}
	}
}
