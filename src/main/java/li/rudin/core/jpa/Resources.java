/*
 * Provides CDI producers for JPA and logging. A single shared EntityManagerFactory is built from
 * the application's unit name, and it supplies a new EntityManager for each injection.
 */
package li.rudin.core.jpa;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.inject.Produces;
import javax.enterprise.inject.spi.InjectionPoint;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Produces what {@link DatabaseBoot} injects, from one factory for the container.
 */
public class Resources {
	/**
	 * Application scope means the unit is opened once and shared. The PersistenceConfiguration
	 * parameter must be satisfiable by some bean.
	 */
	@Produces
	@ApplicationScoped
	public EntityManagerFactory createFactory(PersistenceConfiguration persistenceConfig) {
		return Persistence.createEntityManagerFactory(persistenceConfig.getUnitName());
	}

	/**
	 * Dependent scope is the default, so every injection point receives its own manager.
	 */
	@Produces
	public EntityManager createEntityManager(EntityManagerFactory factory) {
		return factory.createEntityManager();
	}

	@Produces
	public Logger createLogger(InjectionPoint injectionPoint) {
		// The logger is named after the class that declares the injected field, constructor or
		// method.
		return LoggerFactory.getLogger(injectionPoint.getMember().getDeclaringClass());
	}
}
