/*
 * Stand-in for the native library dmjdbc52: XA (slots 27 to 35 of JdbcOdbcDriver.SQLFunc_t) over
 * PostgreSQL's two-phase commit on the connection a resource is built on. A branch is a transaction
 * of that connection; prepared, it is named "dmxa_<format id>_<gtrid>_<bqual>" in hex, since
 * PREPARE TRANSACTION and its kin take no parameters. Failures are javax.transaction.xa.XAException codes.
 */
#include <stdio.h>
#include "dmjdbc52.h"

#define XAER_RMERR (-3)
#define XAER_NOTA (-4)
#define XAER_INVAL (-5)
#define XAER_PROTO (-6)
#define TMJOIN 0x00200000
#define TMRESUME 0x08000000

/* a resource: its connection, the branch on it, the connection's autocommit before that branch */
typedef struct {
	SQLHDBC dbc;
	int state;		/* 0 no branch, 1 active, 2 ended */
	SQLULEN autocommit;
	char gid[300];
	char rm[300];		/* database, server address and port */
} DMXA;

typedef int (*xa_fn)(DMXA *xa, const char *gid, int flag);
typedef int (*xa_recover_fn)(DMXA *xa, int max, jint *num, jint *fmt, jbyte *g, jint *gl, jbyte *b, jint *bl);

/* runs sql on dbc; with keep, hands back the statement to fetch from; an unknown prepared xid is XAER_NOTA */
static int xa_exec(SQLHDBC dbc, const char *sql, SQLHSTMT *keep)
{
	SQLHSTMT st;
	SQLCHAR state[6] = "";
	SQLINTEGER nat;
	SQLSMALLINT len;
	SQLRETURN rc;

	if (!SQL_SUCCEEDED(SQLAllocHandle(SQL_HANDLE_STMT, dbc, &st)))
		return XAER_RMERR;
	rc = SQLExecDirect(st, (SQLCHAR *)sql, SQL_NTS);
	if (SQL_SUCCEEDED(rc) && keep) {
		*keep = st;
		return 0;
	}
	if (!SQL_SUCCEEDED(rc) && rc != SQL_NO_DATA)
		SQLGetDiagRec(SQL_HANDLE_STMT, st, 1, state, &nat, NULL, 0, &len);
	SQLFreeHandle(SQL_HANDLE_STMT, st);
	if (SQL_SUCCEEDED(rc) || rc == SQL_NO_DATA)
		return 0;
	return strcmp((char *)state, "42704") ? XAER_RMERR : XAER_NOTA;
}

static void xa_autocommit(DMXA *xa, SQLULEN on)
{
	SQLSetConnectAttr(xa->dbc, SQL_ATTR_AUTOCOMMIT, (SQLPOINTER)(uintptr_t)on, SQL_IS_UINTEGER);
}

/* whether gid is the branch this resource holds */
static int xa_mine(DMXA *xa, const char *gid)
{
	return xa->state && !strcmp(xa->gid, gid);
}

/* the branch on the resource is over: the connection gets back its autocommit */
static int xa_done(DMXA *xa, int rc)
{
	xa->state = 0;
	xa_autocommit(xa, xa->autocommit);
	return rc;
}

/* COMMIT PREPARED or ROLLBACK PREPARED, outside any transaction of the connection */
static int xa_resolve(DMXA *xa, const char *verb, const char *gid)
{
	char sql[340];
	SQLULEN ac = SQL_AUTOCOMMIT_ON;
	int rc;

	if (xa->state)
		return XAER_PROTO;
	snprintf(sql, sizeof sql, "%s '%s'", verb, gid);
	SQLGetConnectAttr(xa->dbc, SQL_ATTR_AUTOCOMMIT, &ac, 0, NULL);
	xa_autocommit(xa, SQL_AUTOCOMMIT_ON);
	rc = xa_exec(xa->dbc, sql, NULL);
	xa_autocommit(xa, ac);
	return rc;
}

static int xa_open(SQLHDBC dbc, DMXA **out)
{
	DMXA *xa = calloc(1, sizeof *xa);
	SQLHSTMT st;
	SQLLEN ind;
	int rc;

	xa->dbc = dbc;
	rc = xa_exec(dbc, "SELECT concat_ws(' ', current_database(), inet_server_addr(), current_setting('port'))", &st);
	if (rc == 0) {
		if (!SQL_SUCCEEDED(SQLFetch(st)) || !SQL_SUCCEEDED(SQLGetData(st, 1, SQL_C_CHAR, xa->rm, sizeof xa->rm, &ind)))
			rc = XAER_RMERR;
		SQLFreeHandle(SQL_HANDLE_STMT, st);
	}
	if (rc) {
		free(xa);
		return rc;
	}
	*out = xa;
	return 0;
}

static int xa_close(DMXA *xa)
{
	free(xa);
	return 0;
}

static int xa_start(DMXA *xa, const char *gid, int flag)
{
	if (flag & (TMJOIN | TMRESUME)) {
		if (xa->state != 2 || strcmp(xa->gid, gid))
			return xa->state == 1 ? XAER_PROTO : XAER_NOTA;
		xa->state = 1;
		return 0;
	}
	if (xa->state)
		return XAER_PROTO;
	SQLGetConnectAttr(xa->dbc, SQL_ATTR_AUTOCOMMIT, &xa->autocommit, 0, NULL);
	/* the ODBC driver begins the transaction before the branch's first statement */
	if (!SQL_SUCCEEDED(SQLSetConnectAttr(xa->dbc, SQL_ATTR_AUTOCOMMIT, (SQLPOINTER)SQL_AUTOCOMMIT_OFF, SQL_IS_UINTEGER)))
		return XAER_RMERR;
	strcpy(xa->gid, gid);
	xa->state = 1;
	return 0;
}

static int xa_end(DMXA *xa, const char *gid, int flag)
{
	if (!xa_mine(xa, gid))
		return XAER_NOTA;
	if (xa->state != 1)
		return XAER_PROTO;
	xa->state = 2;
	return 0;
}

static int xa_prepare(DMXA *xa, const char *gid, int flag)
{
	char sql[340];

	if (!xa_mine(xa, gid))
		return XAER_NOTA;
	if (xa->state != 2)
		return XAER_PROTO;
	snprintf(sql, sizeof sql, "PREPARE TRANSACTION '%s'", gid);
	return xa_done(xa, xa_exec(xa->dbc, sql, NULL) ? XAER_RMERR : 0);
}

/* flag 1: one-phase commit of the branch on this resource, else COMMIT PREPARED */
static int xa_commit(DMXA *xa, const char *gid, int flag)
{
	if (!flag)
		return xa_mine(xa, gid) ? XAER_PROTO : xa_resolve(xa, "COMMIT PREPARED", gid);
	if (!xa_mine(xa, gid))
		return XAER_NOTA;
	if (xa->state != 2)
		return XAER_PROTO;
	return xa_done(xa, SQL_SUCCEEDED(SQLEndTran(SQL_HANDLE_DBC, xa->dbc, SQL_COMMIT)) ? 0 : XAER_RMERR);
}

static int xa_rollback(DMXA *xa, const char *gid, int flag)
{
	if (!xa_mine(xa, gid))
		return xa_resolve(xa, "ROLLBACK PREPARED", gid);
	return xa_done(xa, SQL_SUCCEEDED(SQLEndTran(SQL_HANDLE_DBC, xa->dbc, SQL_ROLLBACK)) ? 0 : XAER_RMERR);
}

static int xa_same(DMXA *a, DMXA *b)
{
	return !strcmp(a->rm, b->rm);
}

static int hexval(char c)
{
	return c >= '0' && c <= '9' ? c - '0' : c >= 'a' && c <= 'f' ? c - 'a' + 10 : -1;
}

/* bytes of the hex text at *s up to the character end (at most 64) into out, *s past end; -1 if none such */
static int xa_unhex(const char **s, char end, jbyte *out)
{
	int n, h, l;

	for (n = 0; **s != end; *s += 2, n++) {
		if (n == 64 || (h = hexval((*s)[0])) < 0 || (l = hexval((*s)[1])) < 0)
			return -1;
		out[n] = (jbyte)(h << 4 | l);
	}
	(*s)++;
	return n;
}

/* the xid in a prepared transaction's name; 0 for a name this library did not write */
static int xa_parse(const char *gid, jint *fmt, jbyte *g, jint *gl, jbyte *b, jint *bl)
{
	jbyte f[64];
	const char *s = gid + 5;

	if (strncmp(gid, "dmxa_", 5) || xa_unhex(&s, '_', f) != 4 || (*gl = xa_unhex(&s, '_', g)) < 0
			|| (*bl = xa_unhex(&s, 0, b)) < 0)
		return 0;
	*fmt = (jint)((uint32_t)(uint8_t)f[0] << 24 | (uint8_t)f[1] << 16 | (uint8_t)f[2] << 8 | (uint8_t)f[3]);
	return 1;
}

/* counts the branches prepared in the current database into *num, the first max of them into the arrays */
static int xa_recover(DMXA *xa, int max, jint *num, jint *fmt, jbyte *g, jint *gl, jbyte *b, jint *bl)
{
	SQLHSTMT st;
	SQLLEN ind;
	char gid[300];
	jint f, gtrid_len, bqual_len;
	jbyte gtrid[64], bqual[64];
	int rc = xa_exec(xa->dbc, "SELECT gid FROM pg_prepared_xacts WHERE database = current_database()", &st);

	*num = 0;
	if (rc)
		return rc;
	while (SQL_SUCCEEDED(SQLFetch(st))) {
		if (!SQL_SUCCEEDED(SQLGetData(st, 1, SQL_C_CHAR, gid, sizeof gid, &ind))
				|| !xa_parse(gid, &f, gtrid, &gtrid_len, bqual, &bqual_len))
			continue;
		if (*num < max) {
			fmt[*num] = f;
			gl[*num] = gtrid_len;
			bl[*num] = bqual_len;
			memcpy(g + 64 * *num, gtrid, gtrid_len);
			memcpy(b + 64 * *num, bqual, bqual_len);
		}
		(*num)++;
	}
	SQLFreeHandle(SQL_HANDLE_STMT, st);
	return 0;
}

__attribute__((constructor)) static void xa_own(void)
{
	dm_own[27] = (void *)xa_open;
	dm_own[28] = (void *)xa_close;
	dm_own[29] = (void *)xa_commit;
	dm_own[30] = (void *)xa_start;
	dm_own[31] = (void *)xa_end;
	dm_own[32] = (void *)xa_prepare;
	dm_own[33] = (void *)xa_rollback;
	dm_own[34] = (void *)xa_recover;
	dm_own[35] = (void *)xa_same;
}

static char *xa_hex(JNIEnv *env, char *p, jbyteArray a)
{
	jbyte v[64];
	jsize i, n = a == NULL ? 0 : (*env)->GetArrayLength(env, a);

	if (n)
		(*env)->GetByteArrayRegion(env, a, 0, n, v);
	for (i = 0; i < n; i++)
		p += sprintf(p, "%02x", (uint8_t)v[i]);
	return p;
}

/* names the xid and calls the slot function fn with it */
static jint xa_call(JNIEnv *env, jlong p, jint fmt, jbyteArray g, jbyteArray b, jint flag, jlong fn)
{
	char gid[300];
	char *q;

	if ((g && (*env)->GetArrayLength(env, g) > 64) || (b && (*env)->GetArrayLength(env, b) > 64))
		return XAER_INVAL;
	q = xa_hex(env, gid + sprintf(gid, "dmxa_%08x_", (unsigned)fmt), g);
	*q++ = '_';
	*xa_hex(env, q, b) = 0;
	return SLOT(xa_fn, fn)((DMXA *)(intptr_t)p, gid, flag);
}

JNIEXPORT jint JNI(sqlTXSOURCEConstructor)(JNIEnv *env, jobject self, jlong hdbc, jlongArray out, jlong fn)
{
	DMXA *xa = NULL;
	int rc = SLOT(int (*)(SQLHDBC, DMXA **), fn)((SQLHDBC)(intptr_t)hdbc, &xa);

	if (rc == 0)
		jl_put(env, out, 0, (jlong)(intptr_t)xa);
	return rc;
}

JNIEXPORT jint JNI(sqlTXSOURCEDestructor)(JNIEnv *env, jobject self, jlong p, jlong fn)
{
	return SLOT(int (*)(DMXA *), fn)((DMXA *)(intptr_t)p);
}

JNIEXPORT jint JNI(sqlTXSOURCEstart)(JNIEnv *env, jobject self, jlong p, jint fmt, jbyteArray g, jbyteArray b,
		jint flag, jlong fn)
{
	return xa_call(env, p, fmt, g, b, flag, fn);
}

JNIEXPORT jint JNI(sqlTXSOURCEend)(JNIEnv *env, jobject self, jlong p, jint fmt, jbyteArray g, jbyteArray b,
		jint flag, jlong fn)
{
	return xa_call(env, p, fmt, g, b, flag, fn);
}

JNIEXPORT jint JNI(sqlTXSOURCEprepare)(JNIEnv *env, jobject self, jlong p, jint fmt, jbyteArray g, jbyteArray b,
		jlong fn)
{
	return xa_call(env, p, fmt, g, b, 0, fn);
}

JNIEXPORT jint JNI(sqlTXSOURCEcommit)(JNIEnv *env, jobject self, jlong p, jint fmt, jbyteArray g, jbyteArray b,
		jint flag, jlong fn)
{
	return xa_call(env, p, fmt, g, b, flag, fn);
}

JNIEXPORT jint JNI(sqlTXSOURCErollback)(JNIEnv *env, jobject self, jlong p, jint fmt, jbyteArray g, jbyteArray b,
		jlong fn)
{
	return xa_call(env, p, fmt, g, b, 0, fn);
}

JNIEXPORT jint JNI(sqlTXSOURCErecoverNum)(JNIEnv *env, jobject self, jlong p, jint flag, jintArray num, jlong fn)
{
	jint n = 0;
	int rc = SLOT(xa_recover_fn, fn)((DMXA *)(intptr_t)p, 0, &n, NULL, NULL, NULL, NULL, NULL);

	ji_put(env, num, n);
	return rc;
}

/* the first num branches: format ids, and gtrid and bqual each in a 64-byte slot with its length */
JNIEXPORT jint JNI(sqlTXSOURCErecoverData)(JNIEnv *env, jobject self, jlong p, jint num, jintArray fmt,
		jbyteArray g, jintArray gl, jbyteArray b, jintArray bl, jint flag, jlong fn)
{
	jint n, *ints = calloc(3 * num + 1, sizeof *ints);
	jbyte *bytes = calloc(128 * num + 1, 1);
	int rc = SLOT(xa_recover_fn, fn)((DMXA *)(intptr_t)p, num, &n, ints, bytes, ints + num, bytes + 64 * num, ints + 2 * num);

	if (rc == 0 && num > 0) {
		(*env)->SetIntArrayRegion(env, fmt, 0, num, ints);
		(*env)->SetIntArrayRegion(env, gl, 0, num, ints + num);
		(*env)->SetIntArrayRegion(env, bl, 0, num, ints + 2 * num);
		jb_put(env, g, bytes, 64 * num);
		jb_put(env, b, bytes + 64 * num, 64 * num);
	}
	free(ints);
	free(bytes);
	return rc;
}

JNIEXPORT jint JNI(sqlTXSOURCEisSameRM)(JNIEnv *env, jobject self, jlong p1, jlong p2, jlong fn)
{
	return SLOT(int (*)(DMXA *, DMXA *), fn)((DMXA *)(intptr_t)p1, (DMXA *)(intptr_t)p2);
}
