/* Stand-in for the native library dmjdbc52: helpers for Java arrays (see dmjdbc52.h). */
#include "dmjdbc52.h"

void *dm_own[100];

void *jb_bytes(JNIEnv *env, jbyteArray a, jsize *len)
{
	jsize n;
	char *p;
	if (a == NULL)
		return NULL;
	n = (*env)->GetArrayLength(env, a);
	p = calloc(1, n + sizeof(SQLWCHAR));
	(*env)->GetByteArrayRegion(env, a, 0, n, (jbyte *)p);
	if (len)
		*len = n;
	return p;
}

SQLWCHAR *jb_wstr(JNIEnv *env, jbyteArray a)
{
	return jb_bytes(env, a, NULL);
}

SQLSMALLINT jb_wlen(JNIEnv *env, jbyteArray a)
{
	return a == NULL ? 0 : (SQLSMALLINT)((*env)->GetArrayLength(env, a) / sizeof(SQLWCHAR));
}

void jb_put(JNIEnv *env, jbyteArray a, const void *src, jsize n)
{
	jsize len;
	if (a == NULL || src == NULL)
		return;
	len = (*env)->GetArrayLength(env, a);
	(*env)->SetByteArrayRegion(env, a, 0, n < len ? n : len, (const jbyte *)src);
}

void ji_put(JNIEnv *env, jintArray a, jint v)
{
	if (a != NULL && (*env)->GetArrayLength(env, a) > 0)
		(*env)->SetIntArrayRegion(env, a, 0, 1, &v);
}

void jl_put(JNIEnv *env, jlongArray a, jsize i, jlong v)
{
	if (a != NULL && (*env)->GetArrayLength(env, a) > i)
		(*env)->SetLongArrayRegion(env, a, i, 1, &v);
}

jlong jl_get(JNIEnv *env, jlongArray a, jsize i)
{
	jlong v = 0;
	if (a != NULL && (*env)->GetArrayLength(env, a) > i)
		(*env)->GetLongArrayRegion(env, a, i, 1, &v);
	return v;
}
