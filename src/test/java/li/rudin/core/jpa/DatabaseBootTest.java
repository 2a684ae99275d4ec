package li.rudin.core.jpa;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.jboss.weld.environment.se.Weld;
import org.jboss.weld.environment.se.WeldContainer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DatabaseBootTest {
	static final String VERSION = "select version from SchemaVersion where id = 0";
	WeldContainer container;

	static long query(String sql) throws Exception {
		try (Connection connection = DriverManager.getConnection("jdbc:h2:./target/example", "sa", "")) {
			Statement statement = connection.createStatement();
			return statement.execute(sql) && statement.getResultSet().next() ? statement.getResultSet().getLong(1) : 0;
		}
	}

	@Before
	public void start() throws Exception {
		query("drop all objects");
		container = new Weld().initialize();
	}

	@After
	public void stop() {
		container.shutdown();
	}

	@Test
	public void startUpgradesFreshDatabase() throws Exception {
		assertEquals(2, query(VERSION));
	}
}
