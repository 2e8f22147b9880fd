/*
 * Stand-in for the app's native layer (the cloud XR streaming client, its renderer and the glasses'
 * device layer), which is not part of this tree and is not rebuilt here. It implements every native
 * method of NativeThread, SurfaceListener and ImageListener, keeps what each call hands it and
 * answers from that, and writes one line per call to stderr so that a run shows what reached it.
 * It streams, renders and tracks nothing.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <string.h>

#define JNI_THREAD(name) JNICALL Java_com_evvirex_larkxr_1app_1nreal_NativeThread_##name
#define INPUTS 512

enum { STOPPED, INITIALISED, RESUMED, PAUSED };

static struct {
    int state;
    char internal_path[512], external_path[512];
    int driver_mode;
    float render_scale;
    char server_ip[256];
    int server_port;
    char appli[256];
    float pose_offset[3];
    float hmd_height;
    jboolean buttons[INPUTS];
    float float_inputs[INPUTS], analog_inputs[INPUTS];
    int world_recenters, controller_recentered;
} context;

struct listener_events { jlong handle, user_data; int events; };
static struct listener_events surface_frames, images;

static void copy_string(JNIEnv *env, jstring from, char *to, size_t size) {
    to[0] = '\0';
    if (from == NULL) return;
    const char *chars = (*env)->GetStringUTFChars(env, from, NULL);
    snprintf(to, size, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, from, chars);
}

static void keep_event(struct listener_events *events, const char *name, jlong listener, jlong user_data) {
    events->handle = listener;
    events->user_data = user_data;
    events->events++;
    fprintf(stderr, "native: %s listener=%lld userData=%lld\n", name, (long long) listener, (long long) user_data);
}

static int input_index(int id) { return id >= 0 && id < INPUTS; }

JNIEXPORT jlong JNI_THREAD(contextInit)(JNIEnv *env, jobject thiz, jobject assets, jobject activity,
        jstring internal_path, jstring external_path, jint driver_mode, jfloat render_scale) {
    copy_string(env, internal_path, context.internal_path, sizeof context.internal_path);
    copy_string(env, external_path, context.external_path, sizeof context.external_path);
    context.driver_mode = driver_mode;
    context.render_scale = render_scale;
    context.state = INITIALISED;
    fprintf(stderr, "native: contextInit internal=%s external=%s driverMode=%d renderScale=%.2f\n",
            context.internal_path, context.external_path, driver_mode, render_scale);
    return (jlong) (intptr_t) &context;
}

JNIEXPORT void JNI_THREAD(contextResume)(JNIEnv *env, jobject thiz) {
    context.state = RESUMED;
    fprintf(stderr, "native: contextResume\n");
}

JNIEXPORT void JNI_THREAD(contextPause)(JNIEnv *env, jobject thiz) {
    context.state = PAUSED;
    fprintf(stderr, "native: contextPause\n");
}

JNIEXPORT void JNI_THREAD(contextStop)(JNIEnv *env, jobject thiz) {
    context.state = STOPPED;
    fprintf(stderr, "native: contextStop\n");
}

JNIEXPORT void JNI_THREAD(nativeEnterAppli)(JNIEnv *env, jobject thiz, jstring appli_name) {
    copy_string(env, appli_name, context.appli, sizeof context.appli);
    fprintf(stderr, "native: enterAppli %s\n", context.appli);
}

JNIEXPORT void JNI_THREAD(nativeClose)(JNIEnv *env, jobject thiz) {
    fprintf(stderr, "native: close %s\n", context.appli);
    context.appli[0] = '\0';
}

JNIEXPORT void JNI_THREAD(nativeSetButtonState)(JNIEnv *env, jobject thiz, jint id, jboolean state) {
    if (input_index(id)) context.buttons[id] = state;
    fprintf(stderr, "native: setButtonState id=%d state=%d\n", id, state);
}

JNIEXPORT void JNI_THREAD(nativeSetFloatInput)(JNIEnv *env, jobject thiz, jint id, jfloat value) {
    if (input_index(id)) context.float_inputs[id] = value;
    fprintf(stderr, "native: setFloatInput id=%d value=%.3f\n", id, value);
}

JNIEXPORT void JNI_THREAD(nativeRecenterWorld)(JNIEnv *env, jobject thiz) {
    context.world_recenters++;
    fprintf(stderr, "native: recenterWorld count=%d\n", context.world_recenters);
}

JNIEXPORT void JNI_THREAD(nativeRecenterController)(JNIEnv *env, jobject thiz, jint type) {
    context.controller_recentered = type;
    fprintf(stderr, "native: recenterController type=%d\n", type);
}

JNIEXPORT jint JNI_THREAD(setPoseOffset)(JNIEnv *env, jobject thiz, jfloat rightwards, jfloat upwards,
        jfloat backwards) {
    context.pose_offset[0] = rightwards;
    context.pose_offset[1] = upwards;
    context.pose_offset[2] = backwards;
    fprintf(stderr, "native: setPoseOffset %.2f %.2f %.2f\n", rightwards, upwards, backwards);
    return 0;
}

JNIEXPORT void JNI_THREAD(resetPoseOffset)(JNIEnv *env, jobject thiz) {
    memset(context.pose_offset, 0, sizeof context.pose_offset);
    fprintf(stderr, "native: resetPoseOffset\n");
}

JNIEXPORT void JNI_THREAD(updateButtonDown)(JNIEnv *env, jobject thiz, jint id) {
    if (input_index(id)) context.buttons[id] = JNI_TRUE;
    fprintf(stderr, "native: updateButtonDown id=%d\n", id);
}

JNIEXPORT void JNI_THREAD(updateButtonUp)(JNIEnv *env, jobject thiz, jint id) {
    if (input_index(id)) context.buttons[id] = JNI_FALSE;
    fprintf(stderr, "native: updateButtonUp id=%d\n", id);
}

JNIEXPORT void JNI_THREAD(updateAnalogInput)(JNIEnv *env, jobject thiz, jint id, jfloat value) {
    if (input_index(id)) context.analog_inputs[id] = value;
    fprintf(stderr, "native: updateAnalogInput id=%d value=%.3f\n", id, value);
}

JNIEXPORT void JNI_THREAD(nativeUpdateServerIp)(JNIEnv *env, jobject thiz) {
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jfieldID field = (*env)->GetFieldID(env, cls, "nativeServerIp", "Ljava/lang/String;");
    (*env)->SetObjectField(env, thiz, field, (*env)->NewStringUTF(env, context.server_ip));
    fprintf(stderr, "native: updateServerIp %s\n", context.server_ip);
}

JNIEXPORT jint JNI_THREAD(nativeGetServerPort)(JNIEnv *env, jobject thiz) {
    fprintf(stderr, "native: getServerPort %d\n", context.server_port);
    return context.server_port;
}

JNIEXPORT void JNI_THREAD(nativeSetServerAddr)(JNIEnv *env, jobject thiz, jstring ip, jint port) {
    copy_string(env, ip, context.server_ip, sizeof context.server_ip);
    context.server_port = port;
    fprintf(stderr, "native: setServerAddr %s:%d\n", context.server_ip, port);
}

JNIEXPORT void JNI_THREAD(nativeSetInitialHMDHeight)(JNIEnv *env, jobject thiz, jfloat height) {
    context.hmd_height = height;
    fprintf(stderr, "native: setInitialHMDHeight %.2f\n", height);
}

JNIEXPORT void JNICALL Java_ai_nreal_sparrow_util_SurfaceListener_nativeOnSurfaceFrameAvailale(
        JNIEnv *env, jobject thiz, jlong listener, jlong user_data, jobject surface) {
    keep_event(&surface_frames, "onSurfaceFrameAvailable", listener, user_data);
}

JNIEXPORT void JNICALL Java_ai_nreal_sparrow_util_ImageListener_nativeOnImageAvailale(
        JNIEnv *env, jobject thiz, jlong listener, jlong user_data, jobject reader) {
    keep_event(&images, "onImageAvailable", listener, user_data);
}
