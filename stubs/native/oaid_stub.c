/*
 * Stand-in for the native library behind com.bun.miitmdid.c.d.a (outside code over a device's ID
 * service, which can't be had here): this device has no such service, so the IDs are empty. The
 * other natives of the class are called by nothing here and stay unbound.
 */
#include <jni.h>

static void set_listener(JNIEnv *env, jobject self, jobject listener) {
    jclass cls = (*env)->GetObjectClass(env, self);
    jfieldID f = (*env)->GetFieldID(env, cls, "f", "Lcom/bun/supplier/SupplierListener;");
    (*env)->SetObjectField(env, self, f, listener);
}

JNIEXPORT jboolean JNICALL Java_com_bun_miitmdid_c_d_a_isSupported(JNIEnv *env, jobject self) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_bun_miitmdid_c_d_a_a__(JNIEnv *env, jobject self) {
    return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_bun_miitmdid_c_d_a_a__Lcom_bun_supplier_SupplierListener_2(
        JNIEnv *env, jobject self, jobject listener) {
    set_listener(env, self, listener);
}

JNIEXPORT void JNICALL Java_com_bun_miitmdid_c_d_a_shutDown(JNIEnv *env, jobject self) {
    set_listener(env, self, NULL);
}

JNIEXPORT jstring JNICALL Java_com_bun_miitmdid_c_d_a_getOAID(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_bun_miitmdid_c_d_a_getVAID(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_bun_miitmdid_c_d_a_getAAID(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_bun_miitmdid_c_d_a_getUDID(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "");
}
