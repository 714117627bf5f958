/*
 * Stand-in for the closed native library "suport" (libsuport.so).
 * This is NOT the real library: it is a small replacement written for this project.
 * It only provides the one JNI function the app calls, and that function does nothing.
 */
#include <jni.h>

JNIEXPORT void JNICALL
Java_com_ellevan_game_SplashActivity_mimiminit(JNIEnv *env, jobject thiz)
{
    (void) env;
    (void) thiz;
}
