/*
 * Stand-in for the native library dmjdbc52 (see dmjdbc52.h): parameters (binds for input, output
 * and at execution, their description), columns bound for SQLSetPos and SQLBulkOperations, and the
 * locators of long values (slots 25, 26, 94, 37). ODBC reads a bound buffer when it executes, so
 * each bind copies its value into native memory whose address goes back to Java in a long[]
 * (data at 0, indicator at 2, each followed by its size); Java frees them with ReleaseGlobalPtr or
 * releaseStoredBytes. A value sent at execution is bound to its parameter or column number, which
 * SQLParamData hands back.
 */
#include <stdio.h>
#include "dmjdbc52.h"

#define CALL(f, fn) SLOT(__typeof__(&f), fn)
#define HDL(h) ((SQLHANDLE)(intptr_t)(h))
#define PTR(l) ((void *)(intptr_t)(l))
#define ADDR(p) ((jlong)(intptr_t)(p))
#define MAX(a, b) ((a) > (b) ? (a) : (b))

/* the size of a value of unknown type to PostgreSQL's driver: its MaxVarcharSize, as it has it by default */
#define UNKNOWN_SIZE 255
/* bytes that hold the text of any number, date or time */
#define TEXT_ROOM 100

/*
 * The native buffer at a[i] (i: 0 data, 2 indicator) with its size at a[i + 1]: the one there while it
 * holds size bytes, else a new zeroed one, which the caller binds in place of the old.
 */
static void *held(JNIEnv *env, jlongArray a, jsize i, size_t size)
{
	void *p = PTR(jl_get(env, a, i));
	if (p == NULL || jl_get(env, a, i + 1) < (jlong)size) {
		free(p);
		p = calloc(1, size);
		jl_put(env, a, i, ADDR(p));
		jl_put(env, a, i + 1, size);
	}
	return p;
}

static jsize jlen(JNIEnv *env, jbyteArray a)
{
	return a == NULL ? 0 : (*env)->GetArrayLength(env, a);
}

/* the value of C type ctype at val (len bytes of a wide string) as UTF-16 text in buf; its bytes, -1 for a binary value */
static SQLLEN as_text(SQLSMALLINT ctype, const void *val, SQLLEN len, SQLWCHAR *buf)
{
	const SQL_TIMESTAMP_STRUCT *ts = val;
	const SQL_DATE_STRUCT *d = val;
	const SQL_TIME_STRUCT *t = val;
	char s[48];
	int i, k;
	switch (ctype) {
	case SQL_C_WCHAR:
		for (k = 0; len == SQL_NTS ? ((SQLWCHAR *)val)[k] != 0 : k < len / 2; k++)
			buf[k] = ((SQLWCHAR *)val)[k];
		buf[k] = 0;
		return k * 2;
	case SQL_C_SLONG:
		k = snprintf(s, sizeof s, "%d", *(SQLINTEGER *)val);
		break;
	case SQL_C_FLOAT:
		k = snprintf(s, sizeof s, "%.9g", *(SQLREAL *)val);
		break;
	case SQL_C_DOUBLE:
		k = snprintf(s, sizeof s, "%.17g", *(SQLDOUBLE *)val);
		break;
	case SQL_C_TYPE_DATE:
		k = snprintf(s, sizeof s, "%04d-%02u-%02u", d->year, d->month, d->day);
		break;
	case SQL_C_TYPE_TIME:
		k = snprintf(s, sizeof s, "%02u:%02u:%02u", t->hour, t->minute, t->second);
		break;
	case SQL_C_TYPE_TIMESTAMP:
		k = snprintf(s, sizeof s, "%04d-%02u-%02u %02u:%02u:%02u.%09u", ts->year, ts->month, ts->day, ts->hour,
				ts->minute, ts->second, (unsigned)ts->fraction);
		break;
	default:
		return -1;
	}
	for (i = 0; i <= k; i++)
		buf[i] = (unsigned char)s[i];
	return k * 2;
}

/*
 * Binds parameter n of h for input to val (len bytes of C type ctype; ind, when not 0, is the
 * indicator instead, e.g. SQL_NULL_DATA), as SQL type type of size and digits, in native buffers
 * kept in rp, the data one of cap bytes. A parameter registered for output (rp[4], the length of
 * its output buffer, set) is bound for input and output with its value as text, the form Java
 * reads the output in; a binary one stays input only.
 */
static SQLRETURN bind_in(JNIEnv *env, jlong h, jint n, SQLSMALLINT ctype, SQLSMALLINT type, SQLULEN size,
		SQLSMALLINT digits, const void *val, SQLLEN len, SQLLEN ind, size_t cap, jlongArray rp, jlong fn)
{
	SQLLEN out = jl_get(env, rp, 4), *pi = held(env, rp, 2, sizeof(SQLLEN));
	SQLSMALLINT io = SQL_PARAM_INPUT;
	void *buf;
	if (out > 0 && ctype != SQL_C_BINARY) {
		cap = MAX(MAX(cap, (size_t)out), TEXT_ROOM);
		io = SQL_PARAM_INPUT_OUTPUT;
	}
	buf = held(env, rp, 0, cap);
	if (io == SQL_PARAM_INPUT_OUTPUT) {
		len = val == NULL ? 0 : as_text(ctype, val, len, buf);
		ctype = SQL_C_WCHAR;
	} else if (val != NULL)
		memcpy(buf, val, len);
	*pi = ind != 0 ? ind : len;
	return CALL(SQLBindParameter, fn)(HDL(h), n, io, ctype, type, size, digits, buf, jl_get(env, rp, 1), pi);
}

JNIEXPORT jint JNI(sqlNumParams)(JNIEnv *env, jobject self, jlong h, jintArray v, jlong fn)
{
	SQLSMALLINT x = 0;
	SQLRETURN r = CALL(SQLNumParams, fn)(HDL(h), &x);
	ji_put(env, v, x);
	return r;
}

/* a wide string; as a number its digits after the point are its scale */
JNIEXPORT jint JNI(sqlBindInParameterString)(JNIEnv *env, jobject self, jlong h, jint n, jint type, jbyteArray value,
		jbyteArray buf, jlongArray ind, jlongArray rp, jlong fn58, jlong fn)
{
	jsize len = 0, i;
	SQLWCHAR *s = jb_bytes(env, value, &len);
	SQLSMALLINT digits = 0;
	SQLRETURN r;
	for (i = len / 2 - 1; i >= 0 && (type == SQL_DECIMAL || type == SQL_NUMERIC) && s[i] != '.'; i--)
		digits++;
	r = bind_in(env, h, n, SQL_C_WCHAR, type, MAX(len / 2, 1), i < 0 ? 0 : digits, s, len, 0,
			MAX(jlen(env, buf), len) + sizeof(SQLWCHAR), rp, fn);
	free(s);
	return r;
}

JNIEXPORT jint JNI(sqlBindInParameterBinary)(JNIEnv *env, jobject self, jlong h, jint n, jint type, jbyteArray value,
		jbyteArray buf, jlongArray ind, jlongArray rp, jlong fn58, jlong fn)
{
	jsize len = 0;
	void *b = jb_bytes(env, value, &len);
	SQLRETURN r = bind_in(env, h, n, SQL_C_BINARY, type, MAX(len, 1), 0, b, len, 0, MAX(jlen(env, buf), len), rp, fn);
	free(b);
	return r;
}

JNIEXPORT jint JNI(sqlBindInParameterInt)(JNIEnv *env, jobject self, jlong h, jint n, jint type, jint v, jbyteArray buf,
		jlongArray rp, jlong fn58, jlong fn)
{
	SQLINTEGER x = v;
	return bind_in(env, h, n, SQL_C_SLONG, type, 0, 0, &x, sizeof x, 0, MAX(jlen(env, buf), 4), rp, fn);
}

JNIEXPORT jint JNI(sqlBindInParameterFloat)(JNIEnv *env, jobject self, jlong h, jint n, jint type, jfloat v,
		jbyteArray buf, jlongArray rp, jlong fn58, jlong fn)
{
	SQLREAL x = v;
	return bind_in(env, h, n, SQL_C_FLOAT, type, 0, 0, &x, sizeof x, 0, MAX(jlen(env, buf), 4), rp, fn);
}

JNIEXPORT jint JNI(sqlBindInParameterDouble)(JNIEnv *env, jobject self, jlong h, jint n, jdouble v, jbyteArray buf,
		jlongArray rp, jlong fn58, jlong fn)
{
	SQLDOUBLE x = v;
	return bind_in(env, h, n, SQL_C_DOUBLE, SQL_DOUBLE, 0, 0, &x, sizeof x, 0, MAX(jlen(env, buf), 8), rp, fn);
}

JNIEXPORT jint JNI(sqlBindInParameterDate)(JNIEnv *env, jobject self, jlong h, jint n, jint year, jint month, jint day,
		jbyteArray buf, jlongArray rp, jlong fn58, jlong fn)
{
	SQL_DATE_STRUCT x = { year, month, day };
	return bind_in(env, h, n, SQL_C_TYPE_DATE, SQL_TYPE_DATE, 10, 0, &x, sizeof x, 0, MAX((size_t)jlen(env, buf),
			sizeof x), rp, fn);
}

JNIEXPORT jint JNI(sqlBindInParameterTime)(JNIEnv *env, jobject self, jlong h, jint n, jint hour, jint minute,
		jint second, jbyteArray buf, jlongArray rp, jlong fn58, jlong fn)
{
	SQL_TIME_STRUCT x = { hour, minute, second };
	return bind_in(env, h, n, SQL_C_TYPE_TIME, SQL_TYPE_TIME, 8, 0, &x, sizeof x, 0, MAX((size_t)jlen(env, buf),
			sizeof x), rp, fn);
}

/* the fraction in nanoseconds, all nine digits of it sent */
JNIEXPORT jint JNI(sqlBindInParameterTimestamp)(JNIEnv *env, jobject self, jlong h, jint n, jint year, jint month,
		jint day, jint hour, jint minute, jint second, jint fraction, jbyteArray buf, jlongArray rp, jlong fn58, jlong fn)
{
	SQL_TIMESTAMP_STRUCT x = { year, month, day, hour, minute, second, fraction };
	return bind_in(env, h, n, SQL_C_TYPE_TIMESTAMP, SQL_TYPE_TIMESTAMP, 29, 9, &x, sizeof x, 0,
			MAX((size_t)jlen(env, buf), sizeof x), rp, fn);
}

/* NULL of SQL type type: the indicator Java set (SQL_NULL_DATA) */
JNIEXPORT jint JNI(sqlBindInParameterNull)(JNIEnv *env, jobject self, jlong h, jint n, jint type, jlongArray ind,
		jlongArray rp, jlong fn58, jlong fn)
{
	return bind_in(env, h, n, SQL_C_WCHAR, type, 1, 0, NULL, 0, jl_get(env, ind, 0), 2, rp, fn);
}

/* the default of the parameter's column */
JNIEXPORT jint JNI(sqlBindInParameterDefault)(JNIEnv *env, jobject self, jlong h, jint n, jint type, jbyteArray buf,
		jlongArray ind, jlongArray rp, jlong fn)
{
	return bind_in(env, h, n, SQL_C_WCHAR, type, 1, 0, NULL, 0, SQL_DEFAULT_PARAM, MAX(jlen(env, buf), 2), rp, fn);
}

/*
 * A value sent at execution through SQLPutData, of C type ctype (SQL_C_CHAR, SQL_C_BINARY or
 * SQL_C_WCHAR) for SQL type type; the parameter number stands for its data.
 */
JNIEXPORT jint JNI(sqlBindInParameterAtexec)(JNIEnv *env, jobject self, jlong h, jint n, jint ctype, jint type,
		jbyteArray buf, jlongArray ind, jlongArray rp, jlong fn)
{
	SQLLEN *pi = held(env, rp, 2, sizeof(SQLLEN));
	*pi = SQL_DATA_AT_EXEC;
	return CALL(SQLBindParameter, fn)(HDL(h), n, SQL_PARAM_INPUT, ctype, type, 0, 0, (SQLPOINTER)(intptr_t)n, 0, pi);
}

JNIEXPORT jint JNI(sqlParamData)(JNIEnv *env, jobject self, jlong h, jintArray v, jlong fn)
{
	SQLPOINTER token = NULL;
	SQLRETURN r = CALL(SQLParamData, fn)(HDL(h), &token);
	ji_put(env, v, (jint)(intptr_t)token);
	return r;
}

JNIEXPORT jint JNI(sqlPutData)(JNIEnv *env, jobject self, jlong h, jbyteArray value, jlong len, jlong fn)
{
	void *b = jb_bytes(env, value, NULL);
	SQLRETURN r = CALL(SQLPutData, fn)(HDL(h), b, len);
	free(b);
	return r;
}

/*
 * The value parameter n of h is still bound to for input (set before it was registered for
 * output), as text in buf, with its indicator in *ind; 0 when there is none to keep.
 */
static int input_left(SQLHSTMT h, SQLUSMALLINT n, SQLWCHAR *buf, SQLLEN *ind)
{
	SQLHDESC apd = NULL, ipd = NULL;
	SQLSMALLINT io = 0, ctype = 0;
	SQLPOINTER val = NULL;
	SQLLEN *vi = NULL;
	if (!SQL_SUCCEEDED(SQLGetStmtAttrW(h, SQL_ATTR_APP_PARAM_DESC, &apd, 0, NULL))
			|| !SQL_SUCCEEDED(SQLGetStmtAttrW(h, SQL_ATTR_IMP_PARAM_DESC, &ipd, 0, NULL))
			|| !SQL_SUCCEEDED(SQLGetDescFieldW(ipd, n, SQL_DESC_PARAMETER_TYPE, &io, 0, NULL)) || io == SQL_PARAM_OUTPUT
			|| !SQL_SUCCEEDED(SQLGetDescFieldW(apd, n, SQL_DESC_CONCISE_TYPE, &ctype, 0, NULL))
			|| !SQL_SUCCEEDED(SQLGetDescFieldW(apd, n, SQL_DESC_DATA_PTR, &val, 0, NULL))
			|| !SQL_SUCCEEDED(SQLGetDescFieldW(apd, n, SQL_DESC_INDICATOR_PTR, &vi, 0, NULL)) || vi == NULL)
		return 0;
	if (*vi == SQL_NULL_DATA)
		*ind = SQL_NULL_DATA;
	else if ((*vi < 0 && *vi != SQL_NTS) || val == NULL || (*ind = as_text(ctype, val, *vi, buf)) < 0)
		return 0;
	return 1;
}

/*
 * Output to a wide string in a buffer as long as buf, of SQL type type with the size and scale in
 * rp[4] and rp[5]; a parameter that keeps an input value is bound for input and output.
 */
JNIEXPORT jint JNI(sqlBindOutParameter)(JNIEnv *env, jobject self, jlong h, jint n, jint type, jbyteArray buf,
		jlongArray ind, jlongArray rp, jlong fn)
{
	SQLLEN *pi = held(env, rp, 2, sizeof(SQLLEN));
	SQLWCHAR *b = held(env, rp, 0, MAX(jlen(env, buf), TEXT_ROOM));
	SQLSMALLINT io = SQL_PARAM_INPUT_OUTPUT;
	if (!input_left(HDL(h), n, b, pi)) {
		io = SQL_PARAM_OUTPUT;
		*pi = 0;
	}
	return CALL(SQLBindParameter, fn)(HDL(h), n, io, SQL_C_WCHAR, type, jl_get(env, rp, 4), jl_get(env, rp, 5), b,
			jl_get(env, rp, 1), pi);
}

JNIEXPORT jint JNI(sqlGetParameterInd)(JNIEnv *env, jobject self, jlong h, jint n, jlong ind, jlongArray v)
{
	if (ind == 0)
		return SQL_INVALID_HANDLE;
	jl_put(env, v, 0, *(SQLLEN *)PTR(ind));
	return SQL_SUCCESS;
}

JNIEXPORT jint JNI(sqlGetParameterDatabuf)(JNIEnv *env, jobject self, jlong h, jint n, jlong data, jbyteArray v, jint len)
{
	if (data == 0)
		return SQL_INVALID_HANDLE;
	jb_put(env, v, PTR(data), len);
	return SQL_SUCCESS;
}

JNIEXPORT void JNI(ReleaseGlobalPtr)(JNIEnv *env, jobject self, jlong p, jlong size)
{
	free(PTR(p));
}

/*
 * SQLDescribeParam. A parameter the driver cannot describe is of unknown type, which PostgreSQL's
 * driver takes as characters (SQL_VARCHAR of its MaxVarcharSize): it cannot describe those of a
 * {call} with output parameters, since it would pass those to the function as arguments.
 */
static SQLRETURN describe(jlong h, jint n, SQLSMALLINT *type, SQLULEN *size, SQLSMALLINT *digits, SQLSMALLINT *nullable,
		jlong fn)
{
	SQLSMALLINT count = 0;
	SQLRETURN r = CALL(SQLDescribeParam, fn)(HDL(h), n, type, size, digits, nullable);
	if (r == SQL_ERROR && SQL_SUCCEEDED(SQLNumParams(HDL(h), &count)) && n >= 1 && n <= count) {
		*type = SQL_VARCHAR;
		*size = UNKNOWN_SIZE;
		*digits = 0;
		*nullable = SQL_NULLABLE_UNKNOWN;
		r = SQL_SUCCESS;
	}
	return r;
}

JNIEXPORT jint JNI(sqlDescribeParam)(JNIEnv *env, jobject self, jlong h, jint n, jintArray type, jlongArray size,
		jintArray digits, jintArray nullable, jlong fn)
{
	SQLSMALLINT t = 0, d = 0, nul = 0;
	SQLULEN sz = 0;
	SQLRETURN r = describe(h, n, &t, &sz, &d, &nul, fn);
	ji_put(env, type, t);
	jl_put(env, size, 0, sz);
	ji_put(env, digits, d);
	ji_put(env, nullable, nul);
	return r;
}

JNIEXPORT jint JNI(sqlGetParamPrec)(JNIEnv *env, jobject self, jlong h, jint n, jintArray v, jlong fn)
{
	SQLSMALLINT t, d, nul;
	SQLULEN sz = 0;
	SQLRETURN r = describe(h, n, &t, &sz, &d, &nul, fn);
	ji_put(env, v, (jint)sz);
	return r;
}

JNIEXPORT jint JNI(sqlGetParamType)(JNIEnv *env, jobject self, jlong h, jint n, jintArray v, jlong fn)
{
	SQLSMALLINT t = 0, d, nul;
	SQLULEN sz;
	SQLRETURN r = describe(h, n, &t, &sz, &d, &nul, fn);
	ji_put(env, v, t);
	return r;
}

/* the type name of the parameter's record in the statement's parameter descriptor (slots 86 and 80); its length in bytes */
JNIEXPORT jint JNI(sqlDescribeParamTypeName)(JNIEnv *env, jobject self, jlong h, jint n, jbyteArray v, jintArray l,
		jlong fn86, jlong fn80)
{
	SQLHDESC ipd = NULL;
	SQLINTEGER len = 0;
	jsize size = jlen(env, v);
	SQLWCHAR *buf = calloc(1, size + sizeof(SQLWCHAR));
	SQLRETURN r = CALL(SQLGetStmtAttrW, fn86)(HDL(h), SQL_ATTR_IMP_PARAM_DESC, &ipd, 0, NULL);
	if (SQL_SUCCEEDED(r))
		r = CALL(SQLGetDescFieldW, fn80)(ipd, n, SQL_DESC_TYPE_NAME, buf, size, &len);
	if (!SQL_SUCCEEDED(r)) {
		/* PostgreSQL's driver names no parameter type: the database's name of its SQL type serves */
		SQLSMALLINT type, digits, nullable;
		SQLULEN psize;
		SQLHSTMT s;
		SQLLEN ind = 0;
		if (SQL_SUCCEEDED(SQLDescribeParam(HDL(h), n, &type, &psize, &digits, &nullable))
				&& SQL_SUCCEEDED(SQLAllocHandle(SQL_HANDLE_STMT, dm_stmt_dbc(HDL(h)), &s))) {
			if (SQL_SUCCEEDED(r = SQLGetTypeInfoW(s, type)) && SQL_SUCCEEDED(r = SQLFetch(s)))
				r = SQLGetData(s, 1, SQL_C_WCHAR, buf, size, &ind);
			len = ind;
			SQLFreeHandle(SQL_HANDLE_STMT, s);
		}
	}
	ji_put(env, l, len < size ? len : size & ~1);
	jb_put(env, v, buf, size);
	free(buf);
	return r;
}

/*
 * Columns bound for SQLSetPos and SQLBulkOperations: each in one native block, its indicator (which
 * PostgreSQL's driver needs even for numbers: a column without one it leaves out) followed by its
 * data; out[0] gets its address and out[1] its size.
 */

/* binds column col to a copy of the len bytes at val, of C type ctype, with indicator ind */
static SQLRETURN bind_col(JNIEnv *env, jlong h, jint col, SQLSMALLINT ctype, const void *val, SQLLEN len, SQLLEN ind,
		jlongArray out, jlong fn)
{
	SQLLEN *pi = held(env, out, 0, sizeof(SQLLEN) + MAX(len, 1));
	*pi = ind;
	if (val != NULL)
		memcpy(pi + 1, val, len);
	return CALL(SQLBindCol, fn)(HDL(h), col, ctype, pi + 1, len, pi);
}

JNIEXPORT jint JNI(sqlBindColInt)(JNIEnv *env, jobject self, jlong h, jint col, jint ctype, jint v, jbyteArray buf,
		jlongArray out, jlong fn)
{
	SQLINTEGER x = v;
	return bind_col(env, h, col, ctype, &x, sizeof x, sizeof x, out, fn);
}

JNIEXPORT jint JNI(sqlBindColLong)(JNIEnv *env, jobject self, jlong h, jint col, jint ctype, jlong v, jbyteArray buf,
		jlongArray out, jlong fn)
{
	SQLBIGINT x = v;
	return bind_col(env, h, col, ctype, &x, sizeof x, sizeof x, out, fn);
}

JNIEXPORT jint JNI(sqlBindColShort)(JNIEnv *env, jobject self, jlong h, jint col, jint ctype, jshort v, jbyteArray buf,
		jlongArray out, jlong fn)
{
	SQLSMALLINT x = v;
	return bind_col(env, h, col, ctype, &x, sizeof x, sizeof x, out, fn);
}

JNIEXPORT jint JNI(sqlBindColDouble)(JNIEnv *env, jobject self, jlong h, jint col, jdouble v, jbyteArray buf,
		jlongArray out, jlong fn)
{
	SQLDOUBLE x = v;
	return bind_col(env, h, col, SQL_C_DOUBLE, &x, sizeof x, sizeof x, out, fn);
}

JNIEXPORT jint JNI(sqlBindColFloat)(JNIEnv *env, jobject self, jlong h, jint col, jfloat v, jbyteArray buf,
		jlongArray out, jlong fn)
{
	SQLREAL x = v;
	return bind_col(env, h, col, SQL_C_FLOAT, &x, sizeof x, sizeof x, out, fn);
}

/* value: a wide string with its terminator */
JNIEXPORT jint JNI(sqlBindColStr)(JNIEnv *env, jobject self, jlong h, jint col, jbyteArray value, jbyteArray buf,
		jlongArray lens, jlongArray out, jlong fn)
{
	jsize len = 0;
	void *s = jb_bytes(env, value, &len);
	SQLRETURN r = bind_col(env, h, col, SQL_C_WCHAR, s, len, SQL_NTS, out, fn);
	free(s);
	return r;
}

JNIEXPORT jint JNI(sqlBindColBinary)(JNIEnv *env, jobject self, jlong h, jint col, jint type, jbyteArray value,
		jbyteArray buf, jlongArray lens, jlongArray out, jlong fn)
{
	jsize len = 0;
	void *b = jb_bytes(env, value, &len);
	SQLRETURN r = bind_col(env, h, col, SQL_C_BINARY, b, len, len, out, fn);
	free(b);
	return r;
}

JNIEXPORT jint JNI(sqlBindColNull)(JNIEnv *env, jobject self, jlong h, jint col, jbyteArray buf, jlongArray lens,
		jlongArray out, jlong fn)
{
	return bind_col(env, h, col, SQL_C_CHAR, NULL, 1, SQL_NULL_DATA, out, fn);
}

/* a column the operation leaves as it is */
JNIEXPORT jint JNI(sqlBindColIgnore)(JNIEnv *env, jobject self, jlong h, jint col, jbyteArray buf, jlongArray lens,
		jlongArray out, jlong fn)
{
	return bind_col(env, h, col, SQL_C_CHAR, NULL, 1, SQL_COLUMN_IGNORE, out, fn);
}

/*
 * A value sent at execution, of lens[0] bytes, as type says: binary, wide (a reader's) or plain
 * characters; the block holds the indicator alone, and the column number stands for the data.
 */
JNIEXPORT jint JNI(sqlBindColAtExec)(JNIEnv *env, jobject self, jlong h, jint col, jint type, jbyteArray buf,
		jlongArray lens, jlongArray out, jlong fn)
{
	SQLLEN *pi = held(env, out, 0, sizeof(SQLLEN));
	SQLSMALLINT ctype = type == SQL_BINARY || type == SQL_VARBINARY || type == SQL_LONGVARBINARY ? SQL_C_BINARY
			: type == SQL_WCHAR || type == SQL_WVARCHAR || type == SQL_WLONGVARCHAR ? SQL_C_WCHAR : SQL_C_CHAR;
	*pi = SQL_LEN_DATA_AT_EXEC(jl_get(env, lens, 0));
	return CALL(SQLBindCol, fn)(HDL(h), col, ctype, (SQLPOINTER)(intptr_t)col, 0, pi);
}

JNIEXPORT void JNI(releaseStoredBytes)(JNIEnv *env, jobject self, jlong p, jlong size)
{
	free(PTR(p));
}

/*
 * SQL_REFRESH: PostgreSQL's driver reads a row again only by its ctid, which an update from another
 * statement changes, so it hands back the values it fetched first. When the columns hold the primary
 * key of their table, the query runs again and the cursor goes to the row of the same key; else the
 * driver's refresh stands.
 */
static SQLRETURN refresh(SQLHSTMT h, jint row, jint lock, jlong fn)
{
	SQLCHAR schema[130] = "", table[130] = "", key[130], name[130];
	char old[8][256], now[256];
	SQLUSMALLINT on[8];
	SQLSMALLINT n = 0, m = 0, c, len;
	SQLLEN ind;
	SQLHSTMT k;
	SQLWCHAR *sql;
	SQLRETURN r;

	SQLNumResultCols(h, &n);
	SQLColAttribute(h, 1, SQL_DESC_SCHEMA_NAME, schema, sizeof schema, &len, NULL);
	SQLColAttribute(h, 1, SQL_DESC_BASE_TABLE_NAME, table, sizeof table, &len, NULL);
	if (table[0] && SQL_SUCCEEDED(SQLAllocHandle(SQL_HANDLE_STMT, dm_stmt_dbc(h), &k))) {
		if (SQL_SUCCEEDED(SQLPrimaryKeys(k, NULL, 0, schema, SQL_NTS, table, SQL_NTS)))
			while (SQL_SUCCEEDED(SQLFetch(k)) && SQL_SUCCEEDED(SQLGetData(k, 4, SQL_C_CHAR, key, sizeof key, &ind)))
				for (c = 1; c <= n && m < 8; c++)
					if (SQL_SUCCEEDED(SQLColAttribute(h, c, SQL_DESC_BASE_COLUMN_NAME, name, sizeof name, &len, NULL))
							&& !strcmp((char *)name, (char *)key)
							&& SQL_SUCCEEDED(dm_getdata(0, h, c, SQL_C_CHAR, old[m], sizeof old[m], &ind)))
						on[m++] = c;
		SQLFreeHandle(SQL_HANDLE_STMT, k);
	}
	if (m == 0)
		return CALL(SQLSetPos, fn)(h, row, SQL_REFRESH, lock);
	sql = dm_stmt_sql(h);
	SQLFreeStmt(h, SQL_CLOSE);
	r = sql != NULL ? SQLExecDirectW(h, sql, SQL_NTS) : SQLExecute(h);
	free(sql);
	while (SQL_SUCCEEDED(r) && SQL_SUCCEEDED(r = SQLFetch(h))) {
		for (c = 0; c < m && SQL_SUCCEEDED(dm_getdata(0, h, on[c], SQL_C_CHAR, now, sizeof now, &ind))
				&& !strcmp(now, old[c]); c++)
			;
		if (c == m)
			break;
	}
	return r;
}

/*
 * Java's rowsets hold one row, and it reads on after an operation on all of them (row 0), which
 * leaves PostgreSQL's driver on no row: the cursor is put back on the row.
 */
JNIEXPORT jint JNI(sqlSetPos)(JNIEnv *env, jobject self, jlong h, jint row, jint op, jint lock, jlong fn)
{
	SQLRETURN r = op == SQL_REFRESH ? refresh(HDL(h), row, lock, fn) : CALL(SQLSetPos, fn)(HDL(h), row, op, lock);
	if (row == 0 && SQL_SUCCEEDED(r))
		CALL(SQLSetPos, fn)(HDL(h), 1, SQL_POSITION, SQL_LOCK_NO_CHANGE);
	return r;
}

JNIEXPORT jint JNI(sqlBulkOperations)(JNIEnv *env, jobject self, jlong h, jint op, jlong fn)
{
	return CALL(SQLBulkOperations, fn)(HDL(h), op);
}

/* the next part of column col as C type ctype into len bytes; *pf_len the bytes the value still had (SQL_NO_TOTAL, SQL_NULL_DATA) */
JNIEXPORT jint JNI(sqlGetDataStream)(JNIEnv *env, jobject self, jlong h, jint col, jint ctype, jbyteArray v, jint len,
		jlongArray pf_len, jlong fn)
{
	SQLLEN ind = 0;
	void *buf = calloc(1, len + sizeof(SQLWCHAR));
	SQLRETURN r = dm_getdata(fn, HDL(h), col, ctype, buf, len, &ind);
	jl_put(env, pf_len, 0, ind);
	jb_put(env, v, buf, len);
	free(buf);
	return r;
}

/*
 * Locators (slots 25, 26, 94, 37): a copy of one long value of the current row, binary for a
 * binary column, else UTF-16 text, with its length in bytes (SQL_NULL_DATA for NULL). A locator
 * of 0 is an invalid handle, which Java reports without asking for diagnostics.
 */
struct locator {
	SQLLEN size;
	char data[];
};

/* slot 25: the value of column col of h, read whole */
static SQLRETURN loc_get(SQLHSTMT h, SQLUSMALLINT col, struct locator **out)
{
	SQLLEN type = 0, size = 0, cap = 4096, ind = 0, room;
	SQLSMALLINT ctype, t;
	struct locator *loc = malloc(sizeof *loc + cap), *p;
	SQLRETURN r = SQLColAttributeW(h, col, SQL_DESC_CONCISE_TYPE, NULL, 0, NULL, &type);
	ctype = type == SQL_BINARY || type == SQL_VARBINARY || type == SQL_LONGVARBINARY ? SQL_C_BINARY : SQL_C_WCHAR;
	t = ctype == SQL_C_WCHAR ? sizeof(SQLWCHAR) : 0;
	while (SQL_SUCCEEDED(r) && loc != NULL) {
		r = dm_getdata(0, h, col, ctype, loc->data + size, cap - size, &ind);
		if (r == SQL_NO_DATA || ind == SQL_NULL_DATA) {
			size = size > 0 ? size : ind == SQL_NULL_DATA ? SQL_NULL_DATA : 0;
			r = SQL_SUCCESS;
			break;
		}
		room = (cap - size - t) & ~(SQLLEN)(t / 2);
		if (ind != SQL_NO_TOTAL && ind <= room) {
			size += ind;
			break;
		}
		size += room;
		cap = ind == SQL_NO_TOTAL ? 2 * cap : size + ind - room + t;
		if ((p = realloc(loc, sizeof *loc + cap)) == NULL)
			free(loc);
		loc = p;
	}
	if (!SQL_SUCCEEDED(r) || loc == NULL) {
		free(loc);
		return SQL_SUCCEEDED(r) ? SQL_ERROR : r;
	}
	loc->size = size;
	*out = loc;
	return SQL_SUCCESS;
}

/* slot 26: up to len bytes from offset */
static SQLRETURN loc_bytes(struct locator *loc, SQLLEN offset, void *buf, SQLLEN len, SQLLEN *got)
{
	if (loc == NULL)
		return SQL_INVALID_HANDLE;
	*got = offset < 0 || offset >= loc->size ? 0 : len < loc->size - offset ? len : loc->size - offset;
	memcpy(buf, loc->data + (*got > 0 ? offset : 0), *got);
	return SQL_SUCCESS;
}

/* slot 94 */
static SQLRETURN loc_size(struct locator *loc, SQLLEN *size)
{
	if (loc == NULL)
		return SQL_INVALID_HANDLE;
	*size = loc->size;
	return SQL_SUCCESS;
}

/* slot 37 */
static SQLRETURN loc_drop(struct locator *loc)
{
	if (loc == NULL)
		return SQL_INVALID_HANDLE;
	free(loc);
	return SQL_SUCCESS;
}

__attribute__((constructor)) static void locator_slots(void)
{
	dm_own[25] = (void *)loc_get;
	dm_own[26] = (void *)loc_bytes;
	dm_own[94] = (void *)loc_size;
	dm_own[37] = (void *)loc_drop;
}

/* the locator type the Java side asks for is the column number */
JNIEXPORT jint JNI(sqlGetBlobHandle)(JNIEnv *env, jobject self, jlong h, jint col, jlongArray v, jlong fn)
{
	struct locator *loc = NULL;
	SQLRETURN r = SLOT(__typeof__(&loc_get), fn)(HDL(h), col, &loc);
	jl_put(env, v, 0, ADDR(loc));
	return r;
}

JNIEXPORT jint JNI(sqlGetBlobSize)(JNIEnv *env, jobject self, jlong loc, jlongArray v, jlong fn)
{
	SQLLEN size = 0;
	SQLRETURN r = SLOT(__typeof__(&loc_size), fn)(PTR(loc), &size);
	jl_put(env, v, 0, size);
	return r;
}

/* offset counts bytes from 0 */
JNIEXPORT jint JNI(sqlGetBlob)(JNIEnv *env, jobject self, jlong loc, jlong offset, jbyteArray v, jint len, jintArray got,
		jlong fn)
{
	SQLLEN n = 0;
	void *buf = malloc(len > 0 ? len : 1);
	SQLRETURN r = SLOT(__typeof__(&loc_bytes), fn)(PTR(loc), offset, buf, len, &n);
	jb_put(env, v, buf, n);
	ji_put(env, got, n);
	free(buf);
	return r;
}

JNIEXPORT jint JNI(sqlDropBlobHandle)(JNIEnv *env, jobject self, jlong loc, jlong fn)
{
	return SLOT(__typeof__(&loc_drop), fn)(PTR(loc));
}
