/*
 * Stand-in for the Go core's native library (gomobile's JNI side): forwards the natives the app
 * calls on org.galrevo.mobilecore to static methods of org.galrevo.gocore.GoCore, objects as refnums.
 */
#include <jni.h>

#define F(ret, cls, name) JNIEXPORT ret JNICALL Java_org_galrevo_mobilecore_##cls##_##name
#define S "Ljava/lang/String;"
#define CALL(kind, name, sig, ...) (*env)->CallStatic##kind##Method(env, go, \
    (*env)->GetStaticMethodID(env, go, name, sig), ##__VA_ARGS__)

/* org.galrevo.gocore.GoCore, found by Mobilecore._init through the class loader of this copy. */
static jclass go;

/* The refnum that a Core or Response proxy holds. */
static jint ref(JNIEnv *env, jobject proxy) {
    jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, proxy), "refnum", "I");
    return (*env)->GetIntField(env, proxy, f);
}

/* A new proxy of class cls for refnum, or NULL while the call before it threw. */
static jobject proxy(JNIEnv *env, const char *cls, jint refnum) {
    if ((*env)->ExceptionCheck(env)) return NULL;
    jclass c = (*env)->FindClass(env, cls);
    return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "(I)V"), refnum);
}

F(void, Mobilecore, _1init)(JNIEnv *env, jclass cls) {
    go = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "org/galrevo/gocore/GoCore"));
}

F(jstring, Mobilecore, version)(JNIEnv *env, jclass cls) {
    return CALL(Object, "version", "()" S);
}

F(jstring, Mobilecore, certificateFingerprint)(JNIEnv *env, jclass cls, jstring url) {
    return CALL(Object, "certificateFingerprint", "(" S ")" S, url);
}

F(jobject, Mobilecore, open)(JNIEnv *env, jclass cls, jstring dir, jstring key, jobject log) {
    jint r = CALL(Int, "open", "(" S S "Lorg/galrevo/mobilecore/Logger;)I", dir, key, log);
    return proxy(env, "org/galrevo/mobilecore/Core", r);
}

F(void, Core, configure)(JNIEnv *env, jobject self, jstring url, jstring adapter, jstring pin) {
    CALL(Void, "configure", "(I" S S S ")V", ref(env, self), url, adapter, pin);
}

F(void, Core, note)(JNIEnv *env, jobject self, jstring level, jstring message) {
    CALL(Void, "note", "(I" S S ")V", ref(env, self), level, message);
}

F(jobject, Core, request)(JNIEnv *env, jobject self, jstring method, jstring path, jstring body) {
    jint r = CALL(Int, "request", "(I" S S S ")I", ref(env, self), method, path, body);
    return proxy(env, "org/galrevo/mobilecore/Response", r);
}

F(jstring, Core, relayFindBox)(JNIEnv *env, jobject self, jstring candidates) {
    return CALL(Object, "relayFindBox", "(I" S ")" S, ref(env, self), candidates);
}

F(jboolean, Core, relayRunning)(JNIEnv *env, jobject self) {
    return CALL(Boolean, "relayRunning", "(I)Z", ref(env, self));
}

F(void, Core, relayStart)(JNIEnv *env, jobject self, jobject network) {
    CALL(Void, "relayStart", "(ILorg/galrevo/mobilecore/RelayNetwork;)V", ref(env, self), network);
}

F(jstring, Core, relayStatus)(JNIEnv *env, jobject self) {
    return CALL(Object, "relayStatus", "(I)" S, ref(env, self));
}

F(void, Core, relayStop)(JNIEnv *env, jobject self) {
    CALL(Void, "relayStop", "(I)V", ref(env, self));
}

/* The replacement has no demo mode (startDemo is not replaced), so there is no demo to stop. */
F(void, Core, stopDemo)(JNIEnv *env, jobject self) {}

F(jlong, Response, getStatus)(JNIEnv *env, jobject self) {
    return CALL(Long, "status", "(I)J", ref(env, self));
}

F(jstring, Response, getBody)(JNIEnv *env, jobject self) {
    return CALL(Object, "body", "(I)" S, ref(env, self));
}
