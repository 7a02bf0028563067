package dbmaster.sql;

/**
 * Settings shared with the native library.
 */
class ODBCDef {
	/**
	 * Encoding of the strings that cross to the native library; set when the environment is made.
	 */
	static String DM_UNICODE = "UTF-16LE";
}
