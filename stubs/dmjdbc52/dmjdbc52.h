/*
 * Stand-in for the native library dmjdbc52, the JNI side of dbmaster.sql.JdbcOdbcAPI.
 * The real library reaches the database's own ODBC client; this one hands each call on to
 * unixODBC's wide-character API, which loads PostgreSQL's ODBC driver (see README).
 * Strings cross as UTF-16LE bytes, unixODBC's SQLWCHAR.
 */
#ifndef DMJDBC52_H
#define DMJDBC52_H

#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <sql.h>
#include <sqlext.h>
#include <sqlucode.h>

/* name of the JNI entry point of JdbcOdbcAPI's native method m */
#define JNI(m) JNICALL Java_dbmaster_sql_JdbcOdbcAPI_##m

/* the ODBC function held in a slot of JdbcOdbcDriver.SQLFunc_t, as a pointer of type T */
#define SLOT(T, fn) ((T)(intptr_t)(fn))

/*
 * The stand-in's own entry points for the slots that are no ODBC function (locators 25, 26, 37,
 * 94; XA 27 to 35; error table 36): each C file sets its slots here from a constructor function,
 * and sqlAllocHandleEnv copies them into JdbcOdbcDriver.SQLFunc_t beside the ODBC ones.
 */
extern void *dm_own[100];

/* copy of a Java byte[] of UTF-16LE text, NUL-terminated; NULL for null; free() it */
SQLWCHAR *jb_wstr(JNIEnv *env, jbyteArray a);
/* characters of UTF-16LE text in a Java byte[]; 0 for null */
SQLSMALLINT jb_wlen(JNIEnv *env, jbyteArray a);
/* copy of a Java byte[] as it is; NULL for null; free() it */
void *jb_bytes(JNIEnv *env, jbyteArray a, jsize *len);
/* writes n bytes of src into a Java byte[] from its start, clipped to its length */
void jb_put(JNIEnv *env, jbyteArray a, const void *src, jsize n);
/* element i of a Java int[] or long[] := v; a null array is left alone */
void ji_put(JNIEnv *env, jintArray a, jint v);
void jl_put(JNIEnv *env, jlongArray a, jsize i, jlong v);
/* element i of a Java long[] */
jlong jl_get(JNIEnv *env, jlongArray a, jsize i);
/* SQLGetData (the function in slot fn; SQLGetData itself for 0) of a column, from its start when it was read already */
SQLRETURN dm_getdata(jlong fn, SQLHSTMT h, SQLUSMALLINT col, SQLSMALLINT ctype, SQLPOINTER buf, SQLLEN len, SQLLEN *ind);

/* the connection statement h was allocated on */
SQLHDBC dm_stmt_dbc(SQLHSTMT h);
/* the text statement h last ran directly, NULL when it ran prepared; free() it */
SQLWCHAR *dm_stmt_sql(SQLHSTMT h);

#endif
