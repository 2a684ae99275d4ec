/*
 * Tests schema upgrades that run while a Weld container starts, using a file-based H2 database
 * under target that is emptied before each test. Each test reads the stored version through plain
 * JDBC, outside the container, and compares it with the expected number.
 */
package li.rudin.core.jpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.jboss.weld.environment.se.Weld;
import org.jboss.weld.environment.se.WeldContainer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import li.rudin.core.jpa.example.ExampleConfig;

public class DatabaseBootTest {
	/**
	 * Reads the version stored in row 0.
	 */
	static final String VERSION = "select version from SchemaVersion where id = 0";
	WeldContainer container;

	static long query(String sql) throws Exception {
		try (Connection connection = DriverManager.getConnection("jdbc:h2:./target/example", "sa", "")) {
			Statement statement = connection.createStatement();
			// Returns the first column of the first row, or 0 when the statement produces no
			// result set (as drop or create do) or no rows.
			return statement.execute(sql) && statement.getResultSet().next() ? statement.getResultSet().getLong(1) : 0;
		}
	}

	/**
	 * Runs the boot again by hand with a configuration that replaces only the version 2 script
	 * with the given path.
	 */
	void init(String second) throws Exception {
		container.select(DatabaseBoot.class).get().init(new ExampleConfig() {
			public String getSchema(long version) {
				return version == 2 ? second : super.getSchema(version);
			}
		});
	}

	@Before
	public void start() throws Exception {
		// Emptying the database before the container starts means startup always begins from a
		// fresh schema.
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

	@Test
	public void laterStartRunsOnlyNewFiles() throws Exception {
		// A second start on an upgraded database must leave the version at 2. The extra script
		// then raises it to 3.
		container.shutdown();
		container = new Weld().initialize();
		assertEquals(2, query(VERSION));
		init("/more.sql");
		assertEquals(3, query(VERSION));
	}

	@Test
	public void failedScriptIsAskedForAgain() throws Exception {
		container.shutdown();
		query("drop all objects");
		// A conflicting table makes startup fail. Once it is removed, a fresh start must still
		// reach version 2.
		query("create table Greeting (id int)");
		assertThrows(Exception.class, () -> new Weld().initialize());
		query("drop table Greeting");
		container = new Weld().initialize();
		assertEquals(2, query(VERSION));
	}
}
