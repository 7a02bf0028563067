/*
 * Stand-in for the native library dmjdbc52 (see dmjdbc52.h): environment, connection and statement
 * handles and attributes, connect, diagnostics, execution, results, information, catalog functions
 * and the error table. Each native calls the ODBC function in the slot of JdbcOdbcDriver.SQLFunc_t
 * it is handed; every length handed back to Java counts bytes.
 */
#include <dlfcn.h>
#include <pthread.h>
#include <stdio.h>
#include "dmjdbc52.h"

/* the slot fn as a pointer to ODBC function f, and a Java long as a handle */
#define CALL(f, fn) SLOT(__typeof__(&f), fn)
#define HDL(h) ((SQLHANDLE)(intptr_t)(h))
#define NTS(p) ((p) ? SQL_NTS : 0)

/* ODBC functions by slot: their SQL_API_* number, 928 less for those of ODBC 3 (SQLAllocHandle 1001 is 73) */
static const char *const api[100] = {
	[4] = "SQLBindCol", [5] = "SQLCancel", [6] = "SQLColAttribute", [7] = "SQLConnect",
	[8] = "SQLDescribeCol", [9] = "SQLDisconnect", [11] = "SQLExecDirect", [12] = "SQLExecute",
	[13] = "SQLFetch", [16] = "SQLFreeStmt", [17] = "SQLGetCursorName", [18] = "SQLNumResultCols",
	[19] = "SQLPrepare", [20] = "SQLRowCount", [21] = "SQLSetCursorName", [23] = "SQLTransact",
	[24] = "SQLBulkOperations", [40] = "SQLColumns", [43] = "SQLGetData", [45] = "SQLGetInfo",
	[47] = "SQLGetTypeInfo", [48] = "SQLParamData", [49] = "SQLPutData", [52] = "SQLSpecialColumns",
	[53] = "SQLStatistics", [54] = "SQLTables", [58] = "SQLDescribeParam", [60] = "SQLForeignKeys",
	[61] = "SQLMoreResults", [63] = "SQLNumParams", [65] = "SQLPrimaryKeys", [66] = "SQLProcedureColumns",
	[67] = "SQLProcedures", [68] = "SQLSetPos", [72] = "SQLBindParameter", [73] = "SQLAllocHandle",
	[75] = "SQLCloseCursor", [77] = "SQLEndTran", [78] = "SQLFreeHandle", [79] = "SQLGetConnectAttr",
	[80] = "SQLGetDescField", [82] = "SQLGetDiagField", [83] = "SQLGetDiagRec", [84] = "SQLGetEnvAttr",
	[86] = "SQLGetStmtAttr", [88] = "SQLSetConnectAttr", [91] = "SQLSetEnvAttr", [92] = "SQLSetStmtAttr",
	[93] = "SQLFetchScroll",
};

/* a zero-filled buffer as long as the Java byte[] a (NULL for null), for a call to fill */
static void *outbuf(JNIEnv *env, jbyteArray a, jsize *n)
{
	*n = a == NULL ? 0 : (*env)->GetArrayLength(env, a);
	return a == NULL ? NULL : calloc(1, *n + sizeof(SQLWCHAR));
}

/* copies the whole buffer back, so what the call did not write reads as zeros, and frees it */
static void outdone(JNIEnv *env, jbyteArray a, void *buf, jsize n)
{
	jb_put(env, a, buf, n);
	free(buf);
}

/* of a value len bytes long, the bytes in a buffer of n bytes that ends in a terminator of t bytes */
static SQLLEN fit(SQLLEN len, SQLLEN n, int t)
{
	SQLLEN room = n > t ? n - t : 0;
	if (t == 2)
		room &= ~(SQLLEN)1;
	return len == SQL_NO_TOTAL || len > room ? room : len;
}

/* a name for a catalog function: the Java side sends "" for null, so an empty one is no restriction */
static SQLWCHAR *name(JNIEnv *env, jbyteArray a, jint len)
{
	return len > 0 ? jb_wstr(env, a) : NULL;
}

/* whether a catalog function's name is the lone pattern "%" */
static int all_names(const SQLWCHAR *n)
{
	return n != NULL && n[0] == '%' && n[1] == 0;
}

static SQLRETURN freeall(SQLWCHAR **a, int n, SQLRETURN r)
{
	while (n-- > 0)
		free(a[n]);
	return r;
}

/* whether the first diagnostic record on h has one of the SQLSTATEs in states */
static int state_in(SQLSMALLINT type, SQLHANDLE h, const char *states)
{
	SQLCHAR st[6] = "";
	SQLINTEGER native;
	SQLSMALLINT len;
	SQLGetDiagRec(type, h, 1, st, &native, NULL, 0, &len);
	return st[0] && strstr(states, (char *)st) != NULL;
}

/*
 * Attributes as set per handle, the bytes they were set to: they answer for those the ODBC driver
 * refuses as unknown (the vendor ones: connect mode 1402, disconnect mode 1403, 1431, setOption's).
 */
struct kept {
	struct kept *next;
	SQLHANDLE h;
	SQLINTEGER attr, len;
	char data[];
};
static struct kept *kept;
/* kept on a statement: its connection, which no ODBC call tells, and the text it last ran directly */
#define STMT_DBC (-1)
#define STMT_SQL (-2)
static pthread_mutex_t kept_lock = PTHREAD_MUTEX_INITIALIZER;

/* forgets attr on h (every attribute of h when all), then keeps data, if any */
static void kept_put(SQLHANDLE h, SQLINTEGER attr, int all, const void *data, SQLINTEGER len)
{
	struct kept **p, *k;
	pthread_mutex_lock(&kept_lock);
	for (p = &kept; (k = *p) != NULL;)
		if (k->h == h && (all || k->attr == attr)) {
			*p = k->next;
			free(k);
		} else
			p = &k->next;
	if (data != NULL && (k = malloc(sizeof *k + len)) != NULL) {
		k->h = h;
		k->attr = attr;
		k->len = len;
		memcpy(k->data, data, len);
		k->next = kept;
		kept = k;
	}
	pthread_mutex_unlock(&kept_lock);
}

/* copies at most size bytes of what is kept for attr on h into buf; its length, -1 when none */
static SQLINTEGER kept_get(SQLHANDLE h, SQLINTEGER attr, void *buf, SQLINTEGER size)
{
	struct kept *k;
	SQLINTEGER len = -1;
	pthread_mutex_lock(&kept_lock);
	for (k = kept; k != NULL && len < 0; k = k->next)
		if (k->h == h && k->attr == attr) {
			len = k->len;
			memcpy(buf, k->data, len < size ? len : size);
		}
	pthread_mutex_unlock(&kept_lock);
	return len;
}

/* the result r of setting attr on h to data; the value is kept, and a refusal of attr as unknown is a success */
static SQLRETURN keep(SQLSMALLINT type, SQLHANDLE h, SQLINTEGER attr, SQLRETURN r, const void *data, SQLINTEGER len)
{
	int refused = r == SQL_ERROR && state_in(type, h, "HYC00 HY092");
	if (SQL_SUCCEEDED(r) || refused)
		kept_put(h, attr, 0, data, len);
	return refused ? SQL_SUCCESS : r;
}

/* the result r of getting attr on h into buf; when the driver refused attr as unknown, what is kept answers */
static SQLRETURN kept_ans(SQLSMALLINT type, SQLHANDLE h, SQLINTEGER attr, SQLRETURN r, void *buf, SQLINTEGER size,
		SQLINTEGER *len)
{
	SQLINTEGER l;
	if (r != SQL_ERROR || !state_in(type, h, "HYC00 HY092") || (l = kept_get(h, attr, buf, size)) < 0)
		return r;
	if (len != NULL)
		*len = l;
	return SQL_SUCCESS;
}

/* slot 36: the folder named by DMJDBC_ERRTABLE, in the platform's encoding; *len counts its characters and a terminator */
static int errtable(char *buf, int size, int *len)
{
	const char *dir = getenv("DMJDBC_ERRTABLE");
	size_t n;
	if (dir == NULL)
		return -1;
	snprintf(buf, size, "%s", dir);
	n = mbstowcs(NULL, buf, 0);
	*len = (n == (size_t)-1 ? strlen(buf) : n) + 1;
	return 0;
}

__attribute__((constructor)) static void own_slots(void)
{
	dm_own[36] = (void *)errtable;
}

JNIEXPORT jint JNI(sqlutErrTable)(JNIEnv *env, jobject self, jbyteArray part, jintArray len, jlong fn)
{
	jsize n;
	char *buf = outbuf(env, part, &n);
	int l = 0, r = SLOT(int (*)(char *, int, int *), fn)(buf, n, &l);
	ji_put(env, len, l);
	outdone(env, part, buf, n);
	return r;
}

/* handles */

JNIEXPORT jint JNI(sqlAllocHandleEnv)(JNIEnv *env, jobject self, jint type, jlong parent, jlongArray out,
		jlongArray slots, jint size, jlongArray openArgs)
{
	void *lib = dlopen("libodbc.so.2", RTLD_NOW | RTLD_GLOBAL), *f;
	SQLHANDLE h = SQL_NULL_HANDLE;
	SQLRETURN r;
	char name[40];
	jsize i, n = slots == NULL ? 0 : (*env)->GetArrayLength(env, slots);
	if (lib == NULL)
		return -1000;
	for (i = 0; i < n && i < size && i < 100; i++) {
		f = dm_own[i];
		if (api[i] != NULL) {
			snprintf(name, sizeof name, "%sW", api[i]);
			if ((f = dlsym(lib, name)) == NULL)
				f = dlsym(lib, api[i]);
		}
		if (f != NULL)
			jl_put(env, slots, i, (jlong)(intptr_t)f);
	}
	r = SQLAllocHandle(type, HDL(parent), &h);
	jl_put(env, out, 0, (jlong)(intptr_t)h);
	return r;
}

JNIEXPORT jint JNI(sqlAllocHandle)(JNIEnv *env, jobject self, jint type, jlong parent, jlongArray out, jlong fn)
{
	SQLHANDLE h = SQL_NULL_HANDLE;
	SQLRETURN r = CALL(SQLAllocHandle, fn)(type, HDL(parent), &h);
	if (SQL_SUCCEEDED(r) && type == SQL_HANDLE_STMT)
		kept_put(h, STMT_DBC, 0, &(SQLHANDLE){ HDL(parent) }, sizeof(SQLHANDLE));
	jl_put(env, out, 0, (jlong)(intptr_t)h);
	return r;
}

SQLHDBC dm_stmt_dbc(SQLHSTMT h)
{
	SQLHDBC dbc = SQL_NULL_HANDLE;
	kept_get(h, STMT_DBC, &dbc, sizeof dbc);
	return dbc;
}

SQLWCHAR *dm_stmt_sql(SQLHSTMT h)
{
	char none;
	SQLINTEGER len = kept_get(h, STMT_SQL, &none, 0);
	SQLWCHAR *sql = len > 0 ? malloc(len) : NULL;
	if (sql != NULL)
		kept_get(h, STMT_SQL, sql, len);
	return sql;
}

JNIEXPORT jint JNI(sqlFreeHandle)(JNIEnv *env, jobject self, jint type, jlong h, jlong fn)
{
	SQLRETURN r = CALL(SQLFreeHandle, fn)(type, HDL(h));
	if (SQL_SUCCEEDED(r))
		kept_put(HDL(h), 0, 1, NULL, 0);
	return r;
}

JNIEXPORT jint JNI(sqlFreeStmt)(JNIEnv *env, jobject self, jlong h, jint option, jlong fn)
{
	return CALL(SQLFreeStmt, fn)(HDL(h), option);
}

JNIEXPORT jint JNI(sqlCloseCursor)(JNIEnv *env, jobject self, jlong h, jlong fn)
{
	return CALL(SQLCloseCursor, fn)(HDL(h));
}

JNIEXPORT jint JNI(sqlConnect)(JNIEnv *env, jobject self, jlong h, jbyteArray dsn, jbyteArray uid, jbyteArray pwd, jlong fn)
{
	SQLWCHAR *a[3] = { jb_wstr(env, dsn), jb_wstr(env, uid), jb_wstr(env, pwd) };
	return freeall(a, 3, CALL(SQLConnectW, fn)(HDL(h), a[0], NTS(a[0]), a[1], NTS(a[1]), a[2], NTS(a[2])));
}

JNIEXPORT jint JNI(sqlDisconnect)(JNIEnv *env, jobject self, jlong h, jlong fn)
{
	return CALL(SQLDisconnect, fn)(HDL(h));
}

JNIEXPORT jint JNI(sqlTransact)(JNIEnv *env, jobject self, jlong henv, jlong hdbc, jint type, jlong fn)
{
	return CALL(SQLTransact, fn)(HDL(henv), HDL(hdbc), type);
}

/* attributes */

JNIEXPORT jint JNI(sqlSetEnvAttr)(JNIEnv *env, jobject self, jlong h, jint attr, jint v, jlong fn)
{
	return CALL(SQLSetEnvAttr, fn)(HDL(h), attr, (SQLPOINTER)(intptr_t)v, 0);
}

JNIEXPORT jint JNI(sqlGetEnvAttr)(JNIEnv *env, jobject self, jlong h, jint attr, jintArray v, jlong fn)
{
	SQLULEN x = 0;
	SQLRETURN r = CALL(SQLGetEnvAttr, fn)(HDL(h), attr, &x, sizeof x, NULL);
	ji_put(env, v, (jint)x);
	return r;
}

JNIEXPORT jint JNI(sqlGetEnvAttrLong)(JNIEnv *env, jobject self, jlong h, jint attr, jlongArray v, jlong fn)
{
	SQLULEN x = 0;
	SQLRETURN r = CALL(SQLGetEnvAttr, fn)(HDL(h), attr, &x, sizeof x, NULL);
	jl_put(env, v, 0, (jlong)x);
	return r;
}

JNIEXPORT jint JNI(sqlSetConnectAttrInt)(JNIEnv *env, jobject self, jlong h, jint attr, jint v, jlong fn)
{
	SQLRETURN r = CALL(SQLSetConnectAttrW, fn)(HDL(h), attr, (SQLPOINTER)(intptr_t)v, 0);
	return keep(SQL_HANDLE_DBC, HDL(h), attr, r, &v, sizeof v);
}

JNIEXPORT jint JNI(sqlSetConnectAttrInt2)(JNIEnv *env, jobject self, jlong h, jint attr, jint v, jint slen, jlong fn)
{
	SQLRETURN r = CALL(SQLSetConnectAttrW, fn)(HDL(h), attr, (SQLPOINTER)(intptr_t)v, slen);
	return keep(SQL_HANDLE_DBC, HDL(h), attr, r, &v, sizeof v);
}

/*
 * A string attribute of a connection or a statement, as type says: SQLSetConnectAttrW and
 * SQLSetStmtAttrW take the same arguments, as do SQLGetConnectAttrW and SQLGetStmtAttrW.
 */
static SQLRETURN set_attr_string(JNIEnv *env, SQLSMALLINT type, jlong h, jint attr, jbyteArray s, jlong fn)
{
	jsize n = 0;
	void *b = jb_bytes(env, s, &n);
	SQLRETURN r = keep(type, HDL(h), attr, CALL(SQLSetStmtAttrW, fn)(HDL(h), attr, b, n), b, n);
	free(b);
	return r;
}

static SQLRETURN get_attr_string(JNIEnv *env, SQLSMALLINT type, jlong h, jint attr, jbyteArray v, jintArray l, jlong fn)
{
	jsize n;
	void *buf = outbuf(env, v, &n);
	SQLINTEGER len = 0;
	SQLRETURN r = CALL(SQLGetStmtAttrW, fn)(HDL(h), attr, buf, n, &len);
	r = kept_ans(type, HDL(h), attr, r, buf, n, &len);
	ji_put(env, l, fit(len, n, 0));
	outdone(env, v, buf, n);
	return r;
}

JNIEXPORT jint JNI(sqlSetConnectAttrString)(JNIEnv *env, jobject self, jlong h, jint attr, jbyteArray s, jlong fn)
{
	return set_attr_string(env, SQL_HANDLE_DBC, h, attr, s, fn);
}

JNIEXPORT jint JNI(sqlGetConnectAttrInt)(JNIEnv *env, jobject self, jlong h, jint attr, jintArray v, jlong fn)
{
	SQLULEN x = 0;
	SQLRETURN r = CALL(SQLGetConnectAttrW, fn)(HDL(h), attr, &x, sizeof x, NULL);
	r = kept_ans(SQL_HANDLE_DBC, HDL(h), attr, r, &x, sizeof x, NULL);
	ji_put(env, v, (jint)x);
	return r;
}

/* an attribute of several ints: they go to ints, their count to v */
JNIEXPORT jint JNI(sqlGetConnectAttrInt2)(JNIEnv *env, jobject self, jlong h, jint attr, jintArray v, jintArray ints, jlong fn)
{
	jsize n = ints == NULL ? 0 : (*env)->GetArrayLength(env, ints);
	jint *buf = calloc(n + 2, sizeof(jint));
	SQLINTEGER len = sizeof(jint);
	SQLRETURN r = CALL(SQLGetConnectAttrW, fn)(HDL(h), attr, buf, n * sizeof(jint), &len);
	r = kept_ans(SQL_HANDLE_DBC, HDL(h), attr, r, buf, n * sizeof(jint), &len);
	len = len / sizeof(jint) < n ? len / sizeof(jint) : n;
	if (ints != NULL)
		(*env)->SetIntArrayRegion(env, ints, 0, n, buf);
	ji_put(env, v, len);
	free(buf);
	return r;
}

JNIEXPORT jint JNI(sqlGetConnectAttrString)(JNIEnv *env, jobject self, jlong h, jint attr, jbyteArray v, jintArray l, jlong fn)
{
	return get_attr_string(env, SQL_HANDLE_DBC, h, attr, v, l, fn);
}

/*
 * For a cursor type or concurrency it lacks, PostgreSQL's driver takes the nearest it has (keyset
 * for dynamic, row versions for locks) with warning 01S02; the Java side takes the setting as
 * done, and would leave out the concurrency after such a warning on the cursor type.
 */
JNIEXPORT jint JNI(sqlSetStmtAttrInt)(JNIEnv *env, jobject self, jlong h, jint attr, jint v, jlong fn)
{
	SQLRETURN r = CALL(SQLSetStmtAttrW, fn)(HDL(h), attr, (SQLPOINTER)(intptr_t)v, 0);
	if ((attr == SQL_ATTR_CURSOR_TYPE || attr == SQL_ATTR_CONCURRENCY) && r == SQL_SUCCESS_WITH_INFO
			&& state_in(SQL_HANDLE_STMT, HDL(h), "01S02"))
		r = SQL_SUCCESS;
	return keep(SQL_HANDLE_STMT, HDL(h), attr, r, &v, sizeof v);
}

JNIEXPORT jint JNI(sqlSetStmtAttrString)(JNIEnv *env, jobject self, jlong h, jint attr, jbyteArray s, jlong fn)
{
	return set_attr_string(env, SQL_HANDLE_STMT, h, attr, s, fn);
}

/*
 * A statement attribute as a number. The vendor ones: 1117, the statement as the server side
 * knows it, is its handle; 1119 is the number of the current row (0 when there is none). An
 * updatable cursor reads as SQL_CONCUR_LOCK, the one value the Java side takes for it, though
 * PostgreSQL's driver makes it SQL_CONCUR_ROWVER.
 */
static SQLRETURN stmt_attr(SQLHANDLE h, jint attr, SQLULEN *x, jlong fn)
{
	SQLRETURN r;
	if (attr == 1117) {
		*x = (SQLULEN)(intptr_t)h;
		return SQL_SUCCESS;
	}
	r = CALL(SQLGetStmtAttrW, fn)(h, attr == 1119 ? SQL_ATTR_ROW_NUMBER : attr, x, sizeof *x, NULL);
	if (attr == 1119 && r == SQL_ERROR && state_in(SQL_HANDLE_STMT, h, "24000")) {
		*x = 0;
		r = SQL_SUCCESS;
	}
	if (attr == SQL_ATTR_CONCURRENCY && *x > SQL_CONCUR_LOCK)
		*x = SQL_CONCUR_LOCK;
	return kept_ans(SQL_HANDLE_STMT, h, attr, r, x, sizeof *x, NULL);
}

JNIEXPORT jint JNI(sqlGetStmtAttrInt)(JNIEnv *env, jobject self, jlong h, jint attr, jintArray v, jlong fn)
{
	SQLULEN x = 0;
	SQLRETURN r = stmt_attr(HDL(h), attr, &x, fn);
	ji_put(env, v, (jint)x);
	return r;
}

JNIEXPORT jint JNI(sqlGetStmtAttrLong)(JNIEnv *env, jobject self, jlong h, jint attr, jlongArray v, jlong fn)
{
	SQLULEN x = 0;
	SQLRETURN r = stmt_attr(HDL(h), attr, &x, fn);
	jl_put(env, v, 0, (jlong)x);
	return r;
}

JNIEXPORT jint JNI(sqlGetStmtAttrString)(JNIEnv *env, jobject self, jlong h, jint attr, jbyteArray v, jintArray l, jlong fn)
{
	return get_attr_string(env, SQL_HANDLE_STMT, h, attr, v, l, fn);
}

/* diagnostics: a record cut short still counts as read */

JNIEXPORT jint JNI(sqlGetDiagRec)(JNIEnv *env, jobject self, jint type, jlong h, jint rec, jbyteArray state,
		jintArray native, jbyteArray msg, jintArray msglen, jlong fn)
{
	SQLWCHAR st[6] = { 0 };
	SQLINTEGER nat = 0;
	SQLSMALLINT len = 0;
	jsize n;
	SQLWCHAR *m = outbuf(env, msg, &n);
	SQLRETURN r = CALL(SQLGetDiagRecW, fn)(type, HDL(h), rec, st, &nat, m, n / sizeof(SQLWCHAR), &len);
	jb_put(env, state, st, 5 * sizeof(SQLWCHAR));
	ji_put(env, native, nat);
	ji_put(env, msglen, fit(len * sizeof(SQLWCHAR), n, 2));
	outdone(env, msg, m, n);
	return SQL_SUCCEEDED(r) ? SQL_SUCCESS : r;
}

JNIEXPORT jint JNI(sqlGetDiagFieldInt)(JNIEnv *env, jobject self, jint type, jlong h, jint rec, jint id, jintArray v, jlong fn)
{
	SQLLEN x = 0;
	SQLRETURN r = CALL(SQLGetDiagFieldW, fn)(type, HDL(h), rec, id, &x, sizeof x, NULL);
	ji_put(env, v, (jint)x);
	return SQL_SUCCEEDED(r) ? SQL_SUCCESS : r;
}

/* execution */

JNIEXPORT jint JNI(sqlPrepare)(JNIEnv *env, jobject self, jlong h, jbyteArray sql, jlong fn)
{
	SQLWCHAR *a[1] = { jb_wstr(env, sql) };
	kept_put(HDL(h), STMT_SQL, 0, NULL, 0);
	return freeall(a, 1, CALL(SQLPrepareW, fn)(HDL(h), a[0], NTS(a[0])));
}

JNIEXPORT jint JNI(sqlExecute)(JNIEnv *env, jobject self, jlong h, jlong fn)
{
	/* PostgreSQL's driver hands a call's OUT values back as a row, left open by the last execution */
	SQLFreeStmt(HDL(h), SQL_CLOSE);
	return CALL(SQLExecute, fn)(HDL(h));
}

JNIEXPORT jint JNI(sqlExecDirect)(JNIEnv *env, jobject self, jlong h, jbyteArray sql, jlong fn)
{
	jsize n = 0;
	SQLWCHAR *a[1] = { jb_bytes(env, sql, &n) };
	kept_put(HDL(h), STMT_SQL, 0, a[0], n + sizeof(SQLWCHAR));
	return freeall(a, 1, CALL(SQLExecDirectW, fn)(HDL(h), a[0], NTS(a[0])));
}

JNIEXPORT jint JNI(sqlCancel)(JNIEnv *env, jobject self, jlong h, jlong fn)
{
	return CALL(SQLCancel, fn)(HDL(h));
}

JNIEXPORT jint JNI(sqlMoreResults)(JNIEnv *env, jobject self, jlong h, jlong fn)
{
	return CALL(SQLMoreResults, fn)(HDL(h));
}

JNIEXPORT jint JNI(sqlRowCount)(JNIEnv *env, jobject self, jlong h, jlongArray v, jlong fn)
{
	SQLLEN x = 0;
	SQLRETURN r = CALL(SQLRowCount, fn)(HDL(h), &x);
	jl_put(env, v, 0, x);
	return r;
}

JNIEXPORT jint JNI(sqlNumResultCols)(JNIEnv *env, jobject self, jlong h, jintArray v, jlong fn)
{
	SQLSMALLINT x = 0;
	SQLRETURN r = CALL(SQLNumResultCols, fn)(HDL(h), &x);
	/* before it runs, PostgreSQL's driver describes a call with its OUT parameters taken as inputs,
	 * and finds no such function (42883): the call has no result columns yet */
	if (r == SQL_ERROR && state_in(SQL_HANDLE_STMT, HDL(h), "42883"))
		r = SQL_SUCCESS;
	ji_put(env, v, x);
	return r;
}

JNIEXPORT jint JNI(sqlNumResultCol)(JNIEnv *env, jobject self, jlong h, jintArray v, jlong fn)
{
	return Java_dbmaster_sql_JdbcOdbcAPI_sqlNumResultCols(env, self, h, v, fn);
}

JNIEXPORT jint JNI(sqlSetCursorName)(JNIEnv *env, jobject self, jlong h, jbyteArray name, jlong fn)
{
	SQLWCHAR *a[1] = { jb_wstr(env, name) };
	return freeall(a, 1, CALL(SQLSetCursorNameW, fn)(HDL(h), a[0], NTS(a[0])));
}

JNIEXPORT jint JNI(sqlGetCursorName)(JNIEnv *env, jobject self, jlong h, jbyteArray name, jint size, jintArray l, jlong fn)
{
	jsize n;
	SQLWCHAR *buf = outbuf(env, name, &n);
	SQLSMALLINT len = 0;
	SQLRETURN r = CALL(SQLGetCursorNameW, fn)(HDL(h), buf, (size < n ? size : n) / sizeof(SQLWCHAR), &len);
	ji_put(env, l, fit(len * sizeof(SQLWCHAR), size < n ? size : n, 2));
	outdone(env, name, buf, n);
	return r;
}

/* results */

/* the Java side hands buf_len 0: the name buffer is as long as its array */
JNIEXPORT jint JNI(sqlDescribeCol)(JNIEnv *env, jobject self, jlong h, jint col, jbyteArray name, jint buf_len,
		jintArray namelen, jintArray type, jlongArray size, jintArray digits, jintArray nullable, jlong fn)
{
	jsize n;
	SQLWCHAR *buf = outbuf(env, name, &n);
	SQLSMALLINT len = 0, t = 0, d = 0, nul = 0;
	SQLULEN sz = 0;
	SQLRETURN r = CALL(SQLDescribeColW, fn)(HDL(h), col, buf, n / sizeof(SQLWCHAR), &len, &t, &sz, &d, &nul);
	ji_put(env, namelen, fit(len * sizeof(SQLWCHAR), n, 2));
	ji_put(env, type, t);
	jl_put(env, size, 0, sz);
	ji_put(env, digits, d);
	ji_put(env, nullable, nul);
	outdone(env, name, buf, n);
	return r;
}

JNIEXPORT jint JNI(sqlColAttributeLong)(JNIEnv *env, jobject self, jlong h, jint col, jint field, jlongArray v, jlong fn)
{
	SQLLEN x = 0;
	SQLRETURN r = CALL(SQLColAttributeW, fn)(HDL(h), col, field, NULL, 0, NULL, &x);
	jl_put(env, v, 0, x);
	return r;
}

JNIEXPORT jint JNI(sqlColAttributeStr)(JNIEnv *env, jobject self, jlong h, jint col, jint field, jbyteArray v,
		jint size, jintArray l, jlong fn)
{
	jsize n;
	void *buf = outbuf(env, v, &n);
	SQLSMALLINT len = 0;
	SQLRETURN r = CALL(SQLColAttributeW, fn)(HDL(h), col, field, buf, size < n ? size : n, &len, NULL);
	ji_put(env, l, fit(len, size < n ? size : n, 2));
	outdone(env, v, buf, n);
	return r;
}

JNIEXPORT jint JNI(sqlFetch)(JNIEnv *env, jobject self, jlong h, jlong fn)
{
	return CALL(SQLFetch, fn)(HDL(h));
}

JNIEXPORT jint JNI(sqlFetchScroll)(JNIEnv *env, jobject self, jlong h, jint orientation, jlong offset, jlong fn)
{
	return CALL(SQLFetchScroll, fn)(HDL(h), orientation, offset);
}

/* the driver answers SQL_NO_DATA for a column read already, until the row is positioned on anew */
SQLRETURN dm_getdata(jlong fn, SQLHSTMT h, SQLUSMALLINT col, SQLSMALLINT ctype, SQLPOINTER buf, SQLLEN len, SQLLEN *ind)
{
	__typeof__(&SQLGetData) get = fn ? CALL(SQLGetData, fn) : SQLGetData;
	SQLRETURN r = get(h, col, ctype, buf, len, ind);
	if (r == SQL_NO_DATA && SQL_SUCCEEDED(SQLSetPos(h, 1, SQL_POSITION, SQL_LOCK_NO_CHANGE)))
		r = get(h, col, ctype, buf, len, ind);
	return r;
}

JNIEXPORT jint JNI(sqlGetDataInt)(JNIEnv *env, jobject self, jlong h, jint col, jintArray v, jlongArray ind, jlong fn)
{
	SQLINTEGER x = 0;
	SQLLEN i = 0;
	SQLRETURN r = dm_getdata(fn, HDL(h), col, SQL_C_SLONG, &x, sizeof x, &i);
	ji_put(env, v, x);
	jl_put(env, ind, 0, i);
	return r;
}

JNIEXPORT jint JNI(sqlGetDataLong)(JNIEnv *env, jobject self, jlong h, jint col, jlongArray v, jlongArray ind, jlong fn)
{
	SQLBIGINT x = 0;
	SQLLEN i = 0;
	SQLRETURN r = dm_getdata(fn, HDL(h), col, SQL_C_SBIGINT, &x, sizeof x, &i);
	jl_put(env, v, 0, x);
	jl_put(env, ind, 0, i);
	return r;
}

JNIEXPORT jint JNI(sqlGetDataDouble)(JNIEnv *env, jobject self, jlong h, jint col, jdoubleArray v, jlongArray ind, jlong fn)
{
	SQLDOUBLE x = 0;
	SQLLEN i = 0;
	SQLRETURN r = dm_getdata(fn, HDL(h), col, SQL_C_DOUBLE, &x, sizeof x, &i);
	if (v != NULL && (*env)->GetArrayLength(env, v) > 0)
		(*env)->SetDoubleArrayRegion(env, v, 0, 1, &x);
	jl_put(env, ind, 0, i);
	return r;
}

/* ctype SQL_C_CHAR, SQL_C_WCHAR or SQL_C_BINARY into len bytes of buf; a value cut short reports the bytes it left */
JNIEXPORT jint JNI(sqlGetDataStr)(JNIEnv *env, jobject self, jlong h, jint col, jint ctype, jbyteArray buf, jint len,
		jlongArray ind, jlong fn)
{
	jsize n;
	void *b = outbuf(env, buf, &n);
	SQLLEN i = 0, m = len < n ? len : n;
	SQLRETURN r = dm_getdata(fn, HDL(h), col, ctype, b, m, &i);
	jl_put(env, ind, 0, fit(i, m, ctype == SQL_C_WCHAR ? 2 : ctype == SQL_C_CHAR));
	outdone(env, buf, b, n);
	return r;
}

/* information: 10022, the most statements open at once on a connection, is SQL_MAX_CONCURRENT_ACTIVITIES */

static SQLRETURN info_num(JNIEnv *env, jlong h, SQLUSMALLINT type, int small, jintArray v, jlong fn)
{
	union { SQLULEN l; SQLUSMALLINT s; SQLUINTEGER i; } x = { 0 };
	SQLRETURN r = CALL(SQLGetInfoW, fn)(HDL(h), type, &x, small ? sizeof x.s : sizeof x.i, NULL);
	ji_put(env, v, small ? x.s : (jint)x.i);
	return r;
}

JNIEXPORT jint JNI(sqlGetInfoShort)(JNIEnv *env, jobject self, jlong h, jint type, jintArray v, jlong fn)
{
	return info_num(env, h, type, 1, v, fn);
}

JNIEXPORT jint JNI(sqlGetInfoInt)(JNIEnv *env, jobject self, jlong h, jint type, jintArray v, jlong fn)
{
	return type == 10022 ? info_num(env, h, SQL_MAX_CONCURRENT_ACTIVITIES, 1, v, fn) : info_num(env, h, type, 0, v, fn);
}

JNIEXPORT jint JNI(sqlGetInfoStr)(JNIEnv *env, jobject self, jlong h, jint type, jbyteArray v, jint size, jintArray l, jlong fn)
{
	jsize n;
	void *buf = outbuf(env, v, &n);
	SQLSMALLINT len = 0;
	SQLRETURN r = CALL(SQLGetInfoW, fn)(HDL(h), type, buf, size < n ? size : n, &len);
	ji_put(env, l, fit(len, size < n ? size : n, 2));
	outdone(env, v, buf, n);
	return r;
}

/* catalog functions: each name with its length in characters */

JNIEXPORT jint JNI(sqlTables)(JNIEnv *env, jobject self, jlong h, jbyteArray c, jint cl, jbyteArray s, jint sl,
		jbyteArray t, jint tl, jbyteArray y, jint yl, jlong fn)
{
	SQLWCHAR *a[4] = { name(env, c, cl), name(env, s, sl), name(env, t, tl), name(env, y, yl) };
	/* "%" as the catalog, schema or type asks for that listing alone, with the other names sent empty */
	jbyteArray in[4] = { c, s, t, y };
	if (all_names(a[0]) || all_names(a[1]) || all_names(a[3]))
		for (int j = 0; j < 4; j++)
			if (a[j] == NULL && in[j] != NULL)
				a[j] = jb_wstr(env, in[j]);
	return freeall(a, 4, CALL(SQLTablesW, fn)(HDL(h), a[0], NTS(a[0]), a[1], NTS(a[1]), a[2], NTS(a[2]), a[3], NTS(a[3])));
}

JNIEXPORT jint JNI(sqlColumns)(JNIEnv *env, jobject self, jlong h, jbyteArray c, jint cl, jbyteArray s, jint sl,
		jbyteArray t, jint tl, jbyteArray col, jint coll, jlong fn)
{
	SQLWCHAR *a[4] = { name(env, c, cl), name(env, s, sl), name(env, t, tl), name(env, col, coll) };
	return freeall(a, 4, CALL(SQLColumnsW, fn)(HDL(h), a[0], cl, a[1], sl, a[2], tl, a[3], coll));
}

JNIEXPORT jint JNI(sqlProcedures)(JNIEnv *env, jobject self, jlong h, jbyteArray c, jint cl, jbyteArray s, jint sl,
		jbyteArray p, jint pl, jlong fn)
{
	SQLWCHAR *a[3] = { name(env, c, cl), name(env, s, sl), name(env, p, pl) };
	return freeall(a, 3, CALL(SQLProceduresW, fn)(HDL(h), a[0], cl, a[1], sl, a[2], pl));
}

JNIEXPORT jint JNI(sqlProcedureColumns)(JNIEnv *env, jobject self, jlong h, jbyteArray c, jint cl, jbyteArray s,
		jint sl, jbyteArray p, jint pl, jbyteArray col, jint coll, jlong fn)
{
	SQLWCHAR *a[4] = { name(env, c, cl), name(env, s, sl), name(env, p, pl), name(env, col, coll) };
	/* PostgreSQL's driver lists no column for the pattern "%", which asks for them all */
	int all = all_names(a[3]);
	return freeall(a, 4, CALL(SQLProcedureColumnsW, fn)(HDL(h), a[0], cl, a[1], sl, a[2], pl, all ? NULL : a[3],
			all ? 0 : coll));
}

JNIEXPORT jint JNI(sqlSpecialColumns)(JNIEnv *env, jobject self, jlong h, jint type, jbyteArray c, jint cl,
		jbyteArray s, jint sl, jbyteArray t, jint tl, jint scope, jint nullable, jlong fn)
{
	SQLWCHAR *a[3] = { name(env, c, cl), name(env, s, sl), name(env, t, tl) };
	return freeall(a, 3, CALL(SQLSpecialColumnsW, fn)(HDL(h), type, a[0], cl, a[1], sl, a[2], tl, scope, nullable));
}

JNIEXPORT jint JNI(sqlPrimaryKeys)(JNIEnv *env, jobject self, jlong h, jbyteArray c, jint cl, jbyteArray s, jint sl,
		jbyteArray t, jint tl, jlong fn)
{
	SQLWCHAR *a[3] = { name(env, c, cl), name(env, s, sl), name(env, t, tl) };
	return freeall(a, 3, CALL(SQLPrimaryKeysW, fn)(HDL(h), a[0], cl, a[1], sl, a[2], tl));
}

JNIEXPORT jint JNI(sqlForeignKeys)(JNIEnv *env, jobject self, jlong h, jbyteArray pc, jint pcl, jbyteArray ps,
		jint psl, jbyteArray pt, jint ptl, jbyteArray fc, jint fcl, jbyteArray fs, jint fsl, jbyteArray ft, jint ftl,
		jlong fn)
{
	SQLWCHAR *a[6] = { name(env, pc, pcl), name(env, ps, psl), name(env, pt, ptl), name(env, fc, fcl), name(env, fs, fsl),
			name(env, ft, ftl) };
	return freeall(a, 6, CALL(SQLForeignKeysW, fn)(HDL(h), a[0], pcl, a[1], psl, a[2], ptl, a[3], fcl, a[4], fsl,
			a[5], ftl));
}

JNIEXPORT jint JNI(sqlStatistics)(JNIEnv *env, jobject self, jlong h, jbyteArray c, jint cl, jbyteArray s, jint sl,
		jbyteArray t, jint tl, jint unique, jint accuracy, jlong fn)
{
	SQLWCHAR *a[3] = { name(env, c, cl), name(env, s, sl), name(env, t, tl) };
	return freeall(a, 3, CALL(SQLStatisticsW, fn)(HDL(h), a[0], cl, a[1], sl, a[2], tl, unique, accuracy));
}

JNIEXPORT jint JNI(sqlGetTypeInfo)(JNIEnv *env, jobject self, jlong h, jint type, jlong fn)
{
	return CALL(SQLGetTypeInfoW, fn)(HDL(h), type);
}
