/*
 * Stand-in for the licence library libcartoonfilterdecrypt that DecryptGpuImageFilter loads.
 * The real library checks the app's signing certificate and hands back the shader key; this
 * stand-in always refuses (returns null), so the encrypted shaders are never decrypted and the
 * filters keep their pass-through shader.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_valberex_photomaker_editor_android_filter_filters_artfilter_common_DecryptGpuImageFilter_checkSignInfoValidity(
        JNIEnv *env, jclass clazz, jstring signatureSha1) {
    (void) env;
    (void) clazz;
    (void) signatureSha1;
    return NULL;
}
