/*
 * Loads the named class through a new class loader built from the given file paths, returning null
 * if any step throws.
 */
package dbmaster.sql;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

public class dmspStarter {
	
	public static Class getSPClass(String[] _libs, String clsName){
		Class<?> rtn=null;
		try {
			URL[] loadUrls = new URL[_libs.length];
			for (int i=0;i<_libs.length;i++){
				loadUrls[i]=new File(_libs[i]).toURL();
			}
			ClassLoader cl = URLClassLoader.newInstance(loadUrls);
			// Passing true initializes the class, so its static initializers run during this call.
			rtn = Class.forName(clsName, true, cl);
		}catch(Exception e){
			e.printStackTrace();
		}
		return rtn;
	}
	
}
