/*
 * Checks that the command-line client removes each named user, that an unknown name stops the run,
 * and that the helper bean reaches the employee session. startServer starts the server on this
 * test's own classpath and polls JNDI until the user manager answers. The resulting remote proxy
 * is shared by every test to create and probe users, and runClient captures what the client
 * prints. The server keeps its data for the whole run, so each test uses its own user names.
 */
package example.client;

import example.ejb.impl.AdvancedDemoHelperBean;
import example.ejb.interfaces.EmployeeDemoSession;
import example.ejb.interfaces.UserCredentialManager;
import example.entity.UserCredential;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Properties;

import javax.naming.InitialContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Runs example.client.Main through OpenEJB's application client container, against an OpenEJB
 * server started in a child process with both modules deployed.
 */
public class MainTest {

	/**
	 * These options go first on the client's command line, ahead of the user names; the server URI
	 * must use the same port as the lookup in startServer.
	 */
	private static final String[] CONTAINER = {"-Dopenejb.server.uri=ejbd://localhost:4201",
			"-Dopenejb.client.moduleId=client"};

	private static Process server;

	private static UserCredentialManager users;

	@BeforeClass
	public static void startServer() throws Exception {
		// The server's output and errors both go to target/server.log. The include pattern picks
		// classpath entries with a client or ejb directory in their path, so both modules deploy.
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-Djdk.attach.allowAttachSelf=true",
				"-Dopenejb.deployments.classpath.include=.*/(client|ejb)/.*",
				"-Dopenejb.deployments.classpath.require.descriptor=CLIENT",
				"-cp", System.getProperty("java.class.path"), "org.apache.openejb.server.Main")
				.redirectErrorStream(true).redirectOutput(new File("target/server.log")).start();
		Properties properties = new Properties();
		properties.put("java.naming.factory.initial", "org.apache.openejb.client.RemoteInitialContextFactory");
		properties.put("java.naming.provider.url", "ejbd://localhost:4201");
		// Retries the lookup until the server is up. The failure at tries 120 is rethrown, so
		// there are 121 attempts 500 ms apart, about a minute in all.
		for (int tries = 0; users == null; tries++) {
			try {
				users = (UserCredentialManager) new InitialContext(properties).lookup("UserCredentialManagerBeanRemote");
			} catch (Exception notYet) {
				if (tries == 120)
					throw notYet;
				Thread.sleep(500);
			}
		}
	}

	@AfterClass
	public static void stopServer() {
		server.destroy();
	}

	/**
	 * The arguments are CONTAINER followed by the names; for example, runClient("alice", "bob")
	 * passes both options, then alice and bob. Any exception from the client reaches the caller.
	 */
	private static String runClient(String...usernames) throws Exception {
		String[] args = new String[CONTAINER.length + usernames.length];
		System.arraycopy(CONTAINER, 0, args, 0, CONTAINER.length);
		System.arraycopy(usernames, 0, args, CONTAINER.length, usernames.length);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			org.apache.openejb.client.Main.main(args);
		} finally {
			// Restored in finally so that a failing client run does not leave System.out captured
			// for later tests.
			System.setOut(out);
		}
		return printed.toString();
	}

	/**
	 * Probes with the password that every test uses. Any failure message other than the expected
	 * one fails the assertion instead of returning false.
	 */
	private static boolean exists(String username) {
		try {
			users.authenticate(username, "secret");
			return true;
		} catch (Exception e) {
			assertTrue(e.getMessage().contains("Incorrect user name or password"));
			return false;
		}
	}

	@Test
	public void removesEveryNamedUser() throws Exception {
		users.createUser(new UserCredential("alice", "secret"));
		users.createUser(new UserCredential("bob", "secret"));
		String printed = runClient("alice", "bob");
		assertTrue(printed, printed.contains("Removing alice"));
		assertTrue(printed, printed.contains("Removing bob"));
		assertTrue(!exists("alice") && !exists("bob"));
	}

	@Test
	public void unknownUserStopsTheRest() throws Exception {
		users.createUser(new UserCredential("carol", "secret"));
		try {
			// nobody comes first, so the run ends with No such user before carol is reached, and
			// carol must still exist.
			runClient("nobody", "carol");
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().contains("No such user"));
		}
		assertTrue(exists("carol"));
	}

	@Test
	public void helperFindsTheEmployeeSession() throws Exception {
		runClient();
		AdvancedDemoHelperBean helper = new AdvancedDemoHelperBean();
		EmployeeDemoSession session = helper.getRemote();
		session.createEmployee("Ann", "Lee");
		assertEquals("Employee with id -1 not found", session.getEmployeeForDisplay(-1));
		// A second call must return the very same session instance.
		assertSame(session, helper.getRemote());
	}
}
