/*
 * Creates every bean whose type carries @Eager once the container has validated deployment. One
 * observer records matching beans as they are discovered, and a second creates each recorded bean.
 */
package li.rudin.core.cdi.eager;

import java.util.ArrayList;
import java.util.List;

import javax.enterprise.event.Observes;
import javax.enterprise.inject.spi.AfterDeploymentValidation;
import javax.enterprise.inject.spi.Bean;
import javax.enterprise.inject.spi.BeanManager;
import javax.enterprise.inject.spi.Extension;
import javax.enterprise.inject.spi.ProcessBean;

/**
 * Creates each {@link Eager} bean once deployment is validated.
 */
public class EagerExtension implements Extension {
	/**
	 * Filled during bean discovery and read after validation, so the container's event order
	 * ensures it is complete before use.
	 */
	private final List<Bean<?>> beans = new ArrayList<>();

	void collect(@Observes ProcessBean<?> event) {
		if (event.getAnnotated().isAnnotationPresent(Eager.class)) {
			beans.add(event.getBean());
		}
	}

	void load(@Observes AfterDeploymentValidation event, BeanManager manager) {
		for (Bean<?> bean : beans) {
			// For a normal-scoped bean, getReference returns a client proxy, so calling toString
			// forces the real instance to be created now rather than on first use.
			manager.getReference(bean, bean.getBeanClass(), manager.createCreationalContext(bean)).toString();
		}
	}
}
