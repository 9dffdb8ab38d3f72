/* Native pixel operations for com.zomato.photofilters.imageprocessors.ImageProcessor (pixels are ARGB ints). */
#include <jni.h>

static int clamp(int v) { return v < 0 ? 0 : (v > 255 ? 255 : v); }

JNIEXPORT void JNICALL
Java_com_zomato_photofilters_imageprocessors_ImageProcessor_brightness(JNIEnv *env, jclass cls, jintArray pixels, jint value)
{
    jsize n = (*env)->GetArrayLength(env, pixels);
    jint *p = (*env)->GetIntArrayElements(env, pixels, NULL);
    for (jsize i = 0; i < n; i++) {
        unsigned int c = (unsigned int) p[i];
        p[i] = (jint) ((c & 0xFF000000u)
                | (unsigned int) clamp((int) ((c >> 16) & 255) + value) << 16
                | (unsigned int) clamp((int) ((c >> 8) & 255) + value) << 8
                | (unsigned int) clamp((int) (c & 255) + value));
    }
    (*env)->ReleaseIntArrayElements(env, pixels, p, 0);
}

JNIEXPORT void JNICALL
Java_com_zomato_photofilters_imageprocessors_ImageProcessor_curves(JNIEnv *env, jclass cls, jintArray pixels,
        jintArray rgb, jintArray red, jintArray green, jintArray blue)
{
    jint t[4][256];
    unsigned int m[3][256];
    jintArray ch[3] = {red, green, blue};
    (*env)->GetIntArrayRegion(env, rgb, 0, 256, t[3]);
    for (int c = 0; c < 3; c++)
        (*env)->GetIntArrayRegion(env, ch[c], 0, 256, t[c]);
    if ((*env)->ExceptionCheck(env))
        return;
    /* channel table first, then the rgb table */
    for (int c = 0; c < 3; c++)
        for (int i = 0; i < 256; i++)
            m[c][i] = (unsigned int) clamp(t[3][clamp(t[c][i])]);

    jsize n = (*env)->GetArrayLength(env, pixels);
    jint *p = (*env)->GetIntArrayElements(env, pixels, NULL);
    for (jsize i = 0; i < n; i++) {
        unsigned int c = (unsigned int) p[i];
        p[i] = (jint) ((c & 0xFF000000u)
                | m[0][(c >> 16) & 255] << 16
                | m[1][(c >> 8) & 255] << 8
                | m[2][c & 255]);
    }
    (*env)->ReleaseIntArrayElements(env, pixels, p, 0);
}
