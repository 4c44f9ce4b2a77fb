/*
 * Stand-in for librtsp_cpp, the app's native C++ RTSP client and NDK video decoder: a device's
 * decoder and a network engine that this machine can't have. prepare-android.sh builds it with gcc
 * into target/native, which is on the java.library.path of the tests and of the start, so that
 * System.loadLibrary("rtsp_cpp") loads it.
 *
 * - Replay decoder (ReplayDecoderJni): decodes nothing; it inspects each NAL fed to it and, on an
 *   IDR (H.264 type 5; HEVC types 19 and 20, by the mime given to create), records the
 *   feed-to-done latency in last/count/min/max/sum and calls LatencyCallback.onLatency.
 * - RTSP client (CppRtspClientJni): each start runs a thread that reports connecting; a URL that is
 *   not rtsp://host... fails, then disconnects. Otherwise it reports connected and, about 25 times
 *   a second until stopped, hands on one generated H.264 NAL unit and, with the frame callback, a
 *   generated YUV 4:2:0 frame converted to RGBA, the conversion time and the stream stats.
 */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

static int64_t now_us(void) {
    struct timespec t;
    clock_gettime(CLOCK_MONOTONIC, &t);
    return (int64_t) t.tv_sec * 1000000 + t.tv_nsec / 1000;
}

/* A Java exception thrown by a callback is printed and cleared, so the next JNI call is legal. */
static void clear_exception(JNIEnv *env) {
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
    }
}

/* ── Replay decoder ─────────────────────────────────────────────────────── */

#define REPLAY(name) Java_com_dalralix_rtsp_demo_replay_ReplayDecoderJni_##name

typedef struct {
    int hevc;
    int started;
    jint last, count, min, max;
    int64_t sum;
    jobject callback;
    pthread_mutex_t lock;
} Decoder;

static int is_idr(const Decoder *d, const jbyte *nal, jint size) {
    if (size <= 0) return 0;
    int b = (uint8_t) nal[0];
    if (!d->hevc) return (b & 0x1F) == 5;
    int type = (b >> 1) & 0x3F;
    return type == 19 || type == 20;
}

JNIEXPORT jlong JNICALL REPLAY(nativeCreate)(JNIEnv *env, jobject thiz, jstring mime,
                                             jint width, jint height, jobject surface) {
    Decoder *d = calloc(1, sizeof *d);
    const char *m = (*env)->GetStringUTFChars(env, mime, NULL);
    d->hevc = strcmp(m, "video/hevc") == 0;
    (*env)->ReleaseStringUTFChars(env, mime, m);
    pthread_mutex_init(&d->lock, NULL);
    return (jlong) (intptr_t) d;
}

JNIEXPORT jboolean JNICALL REPLAY(nativeStart)(JNIEnv *env, jobject thiz, jlong handle) {
    Decoder *d = (Decoder *) (intptr_t) handle;
    d->started = 1;
    return JNI_TRUE;
}

JNIEXPORT void JNICALL REPLAY(nativeStop)(JNIEnv *env, jobject thiz, jlong handle) {
    ((Decoder *) (intptr_t) handle)->started = 0;
}

JNIEXPORT void JNICALL REPLAY(nativeDestroy)(JNIEnv *env, jobject thiz, jlong handle) {
    Decoder *d = (Decoder *) (intptr_t) handle;
    if (d->callback) (*env)->DeleteGlobalRef(env, d->callback);
    pthread_mutex_destroy(&d->lock);
    free(d);
}

JNIEXPORT jstring JNICALL REPLAY(nativeGetDecoderName)(JNIEnv *env, jobject thiz, jlong handle) {
    return (*env)->NewStringUTF(env, "rtsp_cpp stand-in (no decoding)");
}

JNIEXPORT void JNICALL REPLAY(nativeSetLatencyCallback)(JNIEnv *env, jobject thiz, jlong handle,
                                                        jobject callback) {
    Decoder *d = (Decoder *) (intptr_t) handle;
    pthread_mutex_lock(&d->lock);
    if (d->callback) (*env)->DeleteGlobalRef(env, d->callback);
    d->callback = callback ? (*env)->NewGlobalRef(env, callback) : NULL;
    pthread_mutex_unlock(&d->lock);
}

JNIEXPORT void JNICALL REPLAY(nativeFeedNal)(JNIEnv *env, jobject thiz, jlong handle,
                                             jbyteArray nal, jint size, jlong pts) {
    Decoder *d = (Decoder *) (intptr_t) handle;
    if (!d->started) return;
    int64_t fed = now_us();
    jbyte *bytes = (*env)->GetByteArrayElements(env, nal, NULL);
    int idr = is_idr(d, bytes, size);
    (*env)->ReleaseByteArrayElements(env, nal, bytes, JNI_ABORT);
    if (!idr) return;
    jint latency = (jint) ((now_us() - fed) / 1000);

    pthread_mutex_lock(&d->lock);
    d->last = latency;
    if (d->count == 0 || latency < d->min) d->min = latency;
    if (latency > d->max) d->max = latency;
    d->count++;
    d->sum += latency;
    jobject callback = d->callback ? (*env)->NewLocalRef(env, d->callback) : NULL;
    pthread_mutex_unlock(&d->lock);

    if (callback) {
        jclass cls = (*env)->GetObjectClass(env, callback);
        (*env)->CallVoidMethod(env, callback, (*env)->GetMethodID(env, cls, "onLatency", "(I)V"), latency);
        clear_exception(env);
    }
}

/* last, count, min, max, then the 64-bit sum as two ints, low word first. */
JNIEXPORT jintArray JNICALL REPLAY(nativeGetStats)(JNIEnv *env, jobject thiz, jlong handle) {
    Decoder *d = (Decoder *) (intptr_t) handle;
    pthread_mutex_lock(&d->lock);
    jint stats[6] = { d->last, d->count, d->min, d->max,
                      (jint) (uint32_t) d->sum, (jint) (uint32_t) ((uint64_t) d->sum >> 32) };
    pthread_mutex_unlock(&d->lock);
    jintArray out = (*env)->NewIntArray(env, 6);
    (*env)->SetIntArrayRegion(env, out, 0, 6, stats);
    return out;
}

/* ── RTSP client ────────────────────────────────────────────────────────── */

#define CLIENT(name) Java_com_dalralix_rtsp_demo_live_client_CppRtspClientJni_##name

enum { FRAME_W = 320, FRAME_H = 240, FRAME_INTERVAL_US = 40000, GOP = 25 };

typedef struct {
    char *url;
    volatile int stop;
    int frame_callback;
    jobject callback;
    JavaVM *vm;
} Client;

/* rtsp:// followed by a host: user info may come first, a port or path after it. */
static int valid_url(const char *url) {
    if (strncmp(url, "rtsp://", 7) != 0) return 0;
    const char *host = url + 7, *at = strchr(host, '@'), *slash = strchr(host, '/');
    if (at && (!slash || at < slash)) host = at + 1;
    return *host && *host != '/' && *host != ':';
}

/* A moving gradient in Y with fixed chroma, converted to RGBA with BT.601 integer maths. */
static void make_frame(uint8_t *yuv, uint8_t *rgba, int n) {
    uint8_t *y = yuv, *u = yuv + FRAME_W * FRAME_H, *v = u + FRAME_W * FRAME_H / 4;
    for (int r = 0; r < FRAME_H; r++)
        for (int c = 0; c < FRAME_W; c++) y[r * FRAME_W + c] = (uint8_t) (16 + (c + r + 4 * n) % 220);
    memset(u, 90 + n % 60, FRAME_W * FRAME_H / 4);
    memset(v, 160 - n % 60, FRAME_W * FRAME_H / 4);
    for (int r = 0; r < FRAME_H; r++) {
        for (int c = 0; c < FRAME_W; c++) {
            int C = y[r * FRAME_W + c] - 16, i = (r / 2) * (FRAME_W / 2) + c / 2;
            int D = u[i] - 128, E = v[i] - 128;
            int rgb[3] = { (298 * C + 409 * E + 128) >> 8, (298 * C - 100 * D - 208 * E + 128) >> 8,
                           (298 * C + 516 * D + 128) >> 8 };
            uint8_t *p = rgba + 4 * (r * FRAME_W + c);
            for (int k = 0; k < 3; k++) p[k] = (uint8_t) (rgb[k] < 0 ? 0 : rgb[k] > 255 ? 255 : rgb[k]);
            p[3] = 255;
        }
    }
}

static void *client_thread(void *arg) {
    Client *c = arg;
    JavaVM *vm = c->vm;
    JNIEnv *env;
    (*vm)->AttachCurrentThread(vm, (void **) &env, NULL);
    jobject cb = c->callback;
    jclass cls = (*env)->GetObjectClass(env, cb);
#define ON(name, sig) (*env)->GetMethodID(env, cls, name, sig)
    jmethodID disconnected = ON("jniOnDisconnected", "()V");

    (*env)->CallVoidMethod(env, cb, ON("jniOnConnecting", "()V"));
    clear_exception(env);
    if (!valid_url(c->url)) {
        size_t len = strlen(c->url) + 32;
        char *msg = malloc(len);
        snprintf(msg, len, "Invalid RTSP URL: %s", c->url);
        jstring jmsg = (*env)->NewStringUTF(env, msg);
        free(msg);
        (*env)->CallVoidMethod(env, cb, ON("jniOnFailed", "(Ljava/lang/String;)V"), jmsg);
        clear_exception(env);
    } else {
        jmethodID nal_unit = ON("jniOnVideoNalUnit", "([BIIJ)V"), video_frame = ON("jniOnVideoFrame", "([BII)V"),
                  yuv_latency = ON("jniOnYuvToRgbLatency", "(I)V"),
                  stats = ON("jniOnStats", "(IIIILjava/lang/String;)V");
        jstring name = (*env)->NewStringUTF(env, "rtsp_cpp stand-in");
        (*env)->CallVoidMethod(env, cb, ON("jniOnConnected", "(Ljava/lang/String;)V"),
                               (*env)->NewStringUTF(env, "video/avc"));
        clear_exception(env);
        uint8_t *yuv = malloc(FRAME_W * FRAME_H * 3 / 2), *rgba = malloc(FRAME_W * FRAME_H * 4);
        int64_t start = now_us();
        for (int n = 0; !c->stop; n++) {
            int64_t received = now_us();
            /* One NAL unit a frame: an IDR (type 5) opens each GOP, non-IDR slices (type 1) follow. */
            jbyte nal[64];
            nal[0] = n % GOP == 0 ? 0x65 : 0x41;
            for (int k = 1; k < (int) sizeof nal; k++) nal[k] = (jbyte) (n + k);
            jbyteArray jnal = (*env)->NewByteArray(env, sizeof nal);
            (*env)->SetByteArrayRegion(env, jnal, 0, sizeof nal, nal);
            (*env)->CallVoidMethod(env, cb, nal_unit, jnal, 0, (jint) sizeof nal, (jlong) ((received - start) / 1000));
            clear_exception(env);
            (*env)->DeleteLocalRef(env, jnal);
            if (c->frame_callback) {
                int64_t t0 = now_us();
                make_frame(yuv, rgba, n);
                jint convert_ms = (jint) ((now_us() - t0) / 1000);
                jbyteArray jframe = (*env)->NewByteArray(env, FRAME_W * FRAME_H * 4);
                (*env)->SetByteArrayRegion(env, jframe, 0, FRAME_W * FRAME_H * 4, (jbyte *) rgba);
                (*env)->CallVoidMethod(env, cb, video_frame, jframe, FRAME_W, FRAME_H);
                clear_exception(env);
                (*env)->DeleteLocalRef(env, jframe);
                (*env)->CallVoidMethod(env, cb, yuv_latency, convert_ms);
                clear_exception(env);
                jint bitrate_kbps = (jint) (sizeof nal * 8 * 1000000 / FRAME_INTERVAL_US / 1000);
                (*env)->CallVoidMethod(env, cb, stats, (jint) ((now_us() - received) / 1000),
                                       FRAME_W, FRAME_H, bitrate_kbps, name);
                clear_exception(env);
            }
            int64_t sleep_us = received + FRAME_INTERVAL_US - now_us();
            if (sleep_us > 0) {
                struct timespec ts = { sleep_us / 1000000, (sleep_us % 1000000) * 1000 };
                nanosleep(&ts, NULL);
            }
        }
        free(yuv);
        free(rgba);
    }
    /* jniOnDisconnected frees the client through nativeDestroy: nothing of c is touched after it. */
    (*env)->CallVoidMethod(env, cb, disconnected);
    clear_exception(env);
#undef ON
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

JNIEXPORT jlong JNICALL CLIENT(nativeCreate)(JNIEnv *env, jclass cls, jstring url, jstring username,
                                             jstring password) {
    Client *c = calloc(1, sizeof *c);
    const char *u = (*env)->GetStringUTFChars(env, url, NULL);
    c->url = strdup(u);
    (*env)->ReleaseStringUTFChars(env, url, u);
    (*env)->GetJavaVM(env, &c->vm);
    return (jlong) (intptr_t) c;
}

JNIEXPORT void JNICALL CLIENT(nativeStartAsync)(JNIEnv *env, jclass cls, jlong handle, jobject callback,
                                                jobject surface, jboolean use_frame_callback) {
    Client *c = (Client *) (intptr_t) handle;
    c->callback = (*env)->NewGlobalRef(env, callback);
    c->frame_callback = use_frame_callback;
    pthread_t thread;
    pthread_create(&thread, NULL, client_thread, c);
    pthread_detach(thread);
}

JNIEXPORT void JNICALL CLIENT(nativeStop)(JNIEnv *env, jclass cls, jlong handle) {
    ((Client *) (intptr_t) handle)->stop = 1;
}

JNIEXPORT void JNICALL CLIENT(nativeDestroy)(JNIEnv *env, jclass cls, jlong handle) {
    Client *c = (Client *) (intptr_t) handle;
    (*env)->DeleteGlobalRef(env, c->callback);
    free(c->url);
    free(c);
}
