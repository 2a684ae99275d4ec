package li.rudin.core.jpa;

/**
 * Implemented by the application to name its persistence unit.
 */
public interface PersistenceConfiguration {
	public String getUnitName();
}
