/*
 * Consults only the bootstrap loader and then one folder: findResource turns a name into a file
 * URL there, or null when no regular file exists.
 */
package dbmaster.sql;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Finds resources, such as the dmJdbc message bundles, in one folder.
 */
class JdbcOdbcClassLoader extends ClassLoader {
	private final File dir;

	public JdbcOdbcClassLoader(String path) {
		super(null);
		dir = new File(path);
	}

	protected URL findResource(String name) {
		File f = new File(dir, name);
		try {
			return f.isFile() ? f.toURI().toURL() : null;
		} catch (MalformedURLException e) {
			return null;
		}
	}
}
