/*
 * Compiles a one-class source into a temporary folder at run time and packs the class file into a
 * jar. It then checks that dmspStarter.getSPClass searches an array of paths, passes over a folder
 * that does not exist, finds the class by name in the jar, and returns null for a name found in
 * none of the paths.
 */
package dbmaster.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.junit.Test;

/** A Java stored procedure class is loaded from a jar path. */
public class DmspStarterTest {
	@Test
	public void loadsClassFromJarAndNullWhenMissing() throws Exception {
		File dir = Files.createTempDirectory("sp").toFile();
		File src = new File(dir, "SpHello.java");
		Files.writeString(src.toPath(), "public class SpHello { public static int twice(int x) { return 2 * x; } }");
		// The system compiler is only present on a JDK. A return value of 0 means SpHello.class
		// was written into dir.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.getPath(), src.getPath()));
		File jar = new File(dir, "sp.jar");
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			out.putNextEntry(new JarEntry("SpHello.class"));
			out.write(Files.readAllBytes(new File(dir, "SpHello.class").toPath()));
		}
		// The first path does not exist, so the class must come from the jar after it. Invoking
		// twice(7) proves the loaded class actually runs: it gives 14.
		Class<?> c = dmspStarter.getSPClass(new String[] { "/no/such/folder", jar.getPath() }, "SpHello");
		assertEquals(14, c.getMethod("twice", int.class).invoke(null, 7));
		assertNull(dmspStarter.getSPClass(new String[] { jar.getPath() }, "NoSuchSp"));
	}
}
