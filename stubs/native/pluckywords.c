/*
 * Stand-in for the game's native library (its engine and renderer are not rebuilt): the JNI
 * functions that the Java side calls. It keeps what Java hands it (the AssetManager, the screen
 * size in inches, the dictionary flags, the player's new name) and builds the stats page from it.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static jobject assetManager;
static float widthIn, heightIn;
static int hasEngDict, hasSpaDict;
static char playerName[256];

JNIEXPORT void JNICALL Java_uk_co_zalraren_pluckywords_PluckyAppActivity_loadAssetManager(
        JNIEnv *env, jclass cls, jobject assetMngr) {
    if (assetManager) (*env)->DeleteGlobalRef(env, assetManager);
    assetManager = (*env)->NewGlobalRef(env, assetMngr);
}

JNIEXPORT void JNICALL Java_uk_co_zalraren_pluckywords_PluckyAppActivity_nativeStoreStartupParams(
        JNIEnv *env, jclass cls, jfloat w, jfloat h, jboolean eng, jboolean spa) {
    widthIn = w;
    heightIn = h;
    hasEngDict = eng;
    hasSpaDict = spa;
}

JNIEXPORT void JNICALL Java_uk_co_zalraren_pluckywords_PluckyAppActivity_nativeReturnString(
        JNIEnv *env, jclass cls, jstring str) {
    const char *s = (*env)->GetStringUTFChars(env, str, NULL);
    snprintf(playerName, sizeof playerName, "%s", s);
    (*env)->ReleaseStringUTFChars(env, str, s);
}

JNIEXPORT jstring JNICALL Java_uk_co_zalraren_pluckywords_WebViewFromString_nativeGetHTMLStats(
        JNIEnv *env, jclass cls, jint playerID) {
    char html[1024];
    snprintf(html, sizeof html,
             "<html><body><h1>Player %d</h1><p>Name: %s</p><p>Screen: %.1f x %.1f in</p>"
             "<p>English dictionary: %s</p><p>Spanish dictionary: %s</p></body></html>",
             (int) playerID, playerName, widthIn, heightIn, hasEngDict ? "yes" : "no", hasSpaDict ? "yes" : "no");
    return (*env)->NewStringUTF(env, html);
}
