/*
 * Stand-in for the native reading engine libUiControl (loaded by com.torbedor.iReader.JNI.core).
 * It is not the engine: it renders nothing real. This file holds the natives the app calls at
 * start (edition switch, simplified/traditional table, Thai line-break and other resource paths,
 * server time) and the plain utilities, which do their work: MD5 of a file, the first letters of
 * a GBK string, a guess of a text file's encoding, HTML escaping, simplified/traditional
 * conversion.
 *
 * Simplified/traditional table: the file "mb_dissymmertic.txt" in the directory given by
 * setJianFanDir, UTF-8 text, one pair a line: a simplified character followed by its traditional
 * character (the first two characters of the line; characters outside the BMP and shorter lines
 * are skipped).
 *
 * guessTxtFileEncoding returns 0 for GBK, 1 for UTF-8, 2 for UTF-16LE, 3 for UTF-16BE.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define JNIFN(name) Java_com_torbedor_iReader_JNI_core_##name

/* ---------------------------------------------------------------- state set at start */

static int g_edition;            /* 1 publish, 2 eink, 3 kewaishu, 4 haiwai, 5 dejian */
static char g_jianfan_dir[1024];
static char g_thai_path[1024];
static char g_dict_path[1024];
static char g_serial_epub_data_path[1024];
static char g_serial_epub_token_path[1024];
static int g_min_move_distance;
static float g_info_power;
static char g_info_time[64];
static int64_t g_phone_time;     /* phone time (s) when the server time was taken */
static int64_t g_server_time;    /* server time (s), 0 when unknown */

static void copy_jstring(JNIEnv *env, jstring s, char *dst, size_t cap) {
    dst[0] = 0;
    if (s == NULL) return;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    if (c == NULL) return;
    strncpy(dst, c, cap - 1);
    dst[cap - 1] = 0;
    (*env)->ReleaseStringUTFChars(env, s, c);
}

JNIEXPORT void JNICALL JNIFN(enablePublishEdition)(JNIEnv *env, jclass cls) { g_edition = 1; }
JNIEXPORT void JNICALL JNIFN(enableEinkEdition)(JNIEnv *env, jclass cls) { g_edition = 2; }
JNIEXPORT void JNICALL JNIFN(enableKeWaiShuEdition)(JNIEnv *env, jclass cls) { g_edition = 3; }
JNIEXPORT void JNICALL JNIFN(enableHaiWaiEdition)(JNIEnv *env, jclass cls) { g_edition = 4; }
JNIEXPORT void JNICALL JNIFN(enableDeJianEdition)(JNIEnv *env, jclass cls) { g_edition = 5; }

JNIEXPORT void JNICALL JNIFN(setThaiLineBreakResPath)(JNIEnv *env, jclass cls, jstring path) {
    copy_jstring(env, path, g_thai_path, sizeof g_thai_path);
}
JNIEXPORT void JNICALL JNIFN(setDictPath)(JNIEnv *env, jclass cls, jstring path) {
    copy_jstring(env, path, g_dict_path, sizeof g_dict_path);
}
JNIEXPORT void JNICALL JNIFN(setSerialEpubDataPath)(JNIEnv *env, jclass cls, jstring path) {
    copy_jstring(env, path, g_serial_epub_data_path, sizeof g_serial_epub_data_path);
}
JNIEXPORT void JNICALL JNIFN(setSerialEpubTokenPath)(JNIEnv *env, jclass cls, jstring path) {
    copy_jstring(env, path, g_serial_epub_token_path, sizeof g_serial_epub_token_path);
}
JNIEXPORT void JNICALL JNIFN(setMinMoveDistance)(JNIEnv *env, jclass cls, jint d) { g_min_move_distance = d; }
JNIEXPORT void JNICALL JNIFN(setInformationPowerStatic)(JNIEnv *env, jclass cls, jfloat p) { g_info_power = p; }
JNIEXPORT void JNICALL JNIFN(setInformationTimeStatic)(JNIEnv *env, jclass cls, jstring t) {
    copy_jstring(env, t, g_info_time, sizeof g_info_time);
}

/* ---------------------------------------------------------------- time */

JNIEXPORT jint JNICALL JNIFN(setPhoneCurtTime)(JNIEnv *env, jclass cls, jlong t) {
    g_phone_time = t;
    return 0;
}

/* memTime: the server time in seconds, as decimal text. Returns 0, or -1 if it is not a number. */
JNIEXPORT jint JNICALL JNIFN(setMemTime)(JNIEnv *env, jclass cls, jstring memTime) {
    char buf[64];
    char *end;
    copy_jstring(env, memTime, buf, sizeof buf);
    long long v = strtoll(buf, &end, 10);
    if (buf[0] == 0 || *end != 0 || v <= 0) return -1;
    g_server_time = v;
    if (g_phone_time == 0) g_phone_time = (int64_t) time(NULL);
    return 0;
}

/* Seconds now, on the server's clock once setMemTime has given it. */
JNIEXPORT jlong JNICALL JNIFN(getTimeStamp)(JNIEnv *env, jclass cls) {
    int64_t now = (int64_t) time(NULL);
    if (g_server_time == 0) return now;
    return g_server_time + (now - g_phone_time);
}

/* ---------------------------------------------------------------- simplified / traditional */

typedef struct { jchar from, to; } pair_t;
static pair_t *g_j2f, *g_f2j;
static int g_pairs;

static int cmp_pair(const void *a, const void *b) {
    return (int) ((const pair_t *) a)->from - (int) ((const pair_t *) b)->from;
}

/* Decodes one UTF-8 character of the BMP; returns its length, 0 at the end or for anything else. */
static int utf8_char(const unsigned char *p, const unsigned char *end, jchar *out) {
    if (p >= end) return 0;
    if (p[0] < 0x80) { *out = p[0]; return 1; }
    if ((p[0] & 0xE0) == 0xC0 && p + 1 < end) { *out = (jchar) (((p[0] & 0x1F) << 6) | (p[1] & 0x3F)); return 2; }
    if ((p[0] & 0xF0) == 0xE0 && p + 2 < end) {
        *out = (jchar) (((p[0] & 0x0F) << 12) | ((p[1] & 0x3F) << 6) | (p[2] & 0x3F));
        return 3;
    }
    return 0;
}

JNIEXPORT void JNICALL JNIFN(setJianFanDir)(JNIEnv *env, jclass cls, jstring path) {
    copy_jstring(env, path, g_jianfan_dir, sizeof g_jianfan_dir);
}

JNIEXPORT jboolean JNICALL JNIFN(loadJianFanTableFromFile)(JNIEnv *env, jclass cls) {
    char path[1100];
    snprintf(path, sizeof path, "%s%smb_dissymmertic.txt", g_jianfan_dir,
             (g_jianfan_dir[0] && g_jianfan_dir[strlen(g_jianfan_dir) - 1] != '/') ? "/" : "");
    FILE *f = fopen(path, "rb");
    if (f == NULL) return JNI_FALSE;
    fseek(f, 0, SEEK_END);
    long size = ftell(f);
    fseek(f, 0, SEEK_SET);
    unsigned char *data = malloc(size > 0 ? size : 1);
    if (size > 0 && fread(data, 1, size, f) != (size_t) size) { fclose(f); free(data); return JNI_FALSE; }
    fclose(f);
    int cap = 256, n = 0;
    pair_t *pairs = malloc(sizeof(pair_t) * cap);
    const unsigned char *p = data, *end = data + size;
    if (size >= 3 && p[0] == 0xEF && p[1] == 0xBB && p[2] == 0xBF) p += 3;
    while (p < end) {
        const unsigned char *eol = memchr(p, '\n', end - p);
        if (eol == NULL) eol = end;
        jchar a, b;
        int la = utf8_char(p, eol, &a);
        int lb = la ? utf8_char(p + la, eol, &b) : 0;
        if (la && lb && a > 0x7F && b > 0x7F) {
            if (n == cap) { cap *= 2; pairs = realloc(pairs, sizeof(pair_t) * cap); }
            pairs[n].from = a; pairs[n].to = b; n++;
        }
        p = eol + 1;
    }
    free(data);
    free(g_j2f); free(g_f2j);
    g_j2f = pairs;
    g_f2j = malloc(sizeof(pair_t) * (n ? n : 1));
    for (int i = 0; i < n; i++) { g_f2j[i].from = pairs[i].to; g_f2j[i].to = pairs[i].from; }
    qsort(g_j2f, n, sizeof(pair_t), cmp_pair);
    qsort(g_f2j, n, sizeof(pair_t), cmp_pair);
    g_pairs = n;
    return n > 0 ? JNI_TRUE : JNI_FALSE;
}

/* Reports a table that could not be loaded; null when it is loaded. */
JNIEXPORT jobjectArray JNICALL JNIFN(nativeCompileJianFanTable)(JNIEnv *env, jclass cls) {
    if (g_pairs > 0) return NULL;
    jclass strCls = (*env)->FindClass(env, "java/lang/String");
    jobjectArray arr = (*env)->NewObjectArray(env, 1, strCls, NULL);
    (*env)->SetObjectArrayElement(env, arr, 0, (*env)->NewStringUTF(env, "simplified/traditional table not loaded"));
    return arr;
}

/* mode 1: simplified to traditional, 2: traditional to simplified, else unchanged. */
JNIEXPORT jstring JNICALL JNIFN(convertStrFanJian)(JNIEnv *env, jclass cls, jstring content, jint mode) {
    if (content == NULL) return NULL;
    if ((mode != 1 && mode != 2) || g_pairs == 0) return content;
    pair_t *table = mode == 1 ? g_j2f : g_f2j;
    jsize len = (*env)->GetStringLength(env, content);
    jchar *buf = malloc(sizeof(jchar) * (len ? len : 1));
    (*env)->GetStringRegion(env, content, 0, len, buf);
    for (jsize i = 0; i < len; i++) {
        pair_t key = { buf[i], 0 };
        pair_t *hit = bsearch(&key, table, g_pairs, sizeof(pair_t), cmp_pair);
        if (hit) buf[i] = hit->to;
    }
    jstring out = (*env)->NewString(env, buf, len);
    free(buf);
    return out;
}

/* ---------------------------------------------------------------- HTML escape */

JNIEXPORT jstring JNICALL JNIFN(escHtmlText)(JNIEnv *env, jclass cls, jstring content) {
    if (content == NULL) return NULL;
    jsize len = (*env)->GetStringLength(env, content);
    jchar *in = malloc(sizeof(jchar) * (len ? len : 1));
    (*env)->GetStringRegion(env, content, 0, len, in);
    jchar *out = malloc(sizeof(jchar) * (len * 6 + 1));
    jsize n = 0;
    for (jsize i = 0; i < len; i++) {
        const char *rep = NULL;
        switch (in[i]) {
            case '&': rep = "&amp;"; break;
            case '<': rep = "&lt;"; break;
            case '>': rep = "&gt;"; break;
            case '"': rep = "&quot;"; break;
            case '\'': rep = "&#39;"; break;
        }
        if (rep) { while (*rep) out[n++] = (jchar) *rep++; } else out[n++] = in[i];
    }
    jstring s = (*env)->NewString(env, out, n);
    free(in); free(out);
    return s;
}

/* ---------------------------------------------------------------- first letters */

/* GB2312 level-1 hanzi are ordered by pinyin; these are the area-position codes where each
 * initial starts (A B C D E F G H J K L M N O P Q R S T W X Y Z), and the end of level 1. */
static const int k_letter_start[] = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212, 3472,
                                     3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
static const char k_letters[] = "ABCDEFGHJKLMNOPQRSTWXYZ";

/* One letter per character of the GBK text: ASCII letters upper-cased, other ASCII kept, level-1
 * hanzi their pinyin initial, any other double-byte character '#'. */
JNIEXPORT jstring JNICALL JNIFN(getFirstLetter)(JNIEnv *env, jclass cls, jbyteArray str, jint len) {
    jbyte *b = (*env)->GetByteArrayElements(env, str, NULL);
    char *out = malloc(len + 1);
    int n = 0;
    for (int i = 0; i < len; i++) {
        unsigned char c = (unsigned char) b[i];
        if (c < 0x80) {
            out[n++] = (c >= 'a' && c <= 'z') ? (char) (c - 32) : (char) c;
            continue;
        }
        if (i + 1 >= len) break;
        unsigned char d = (unsigned char) b[++i];
        char letter = '#';
        if (c >= 0xA1 && d >= 0xA1) {
            int code = (c - 160) * 100 + (d - 160);
            for (int k = 0; k < 23; k++) {
                if (code >= k_letter_start[k] && code < k_letter_start[k + 1]) { letter = k_letters[k]; break; }
            }
        }
        out[n++] = letter;
    }
    out[n] = 0;
    (*env)->ReleaseByteArrayElements(env, str, b, JNI_ABORT);
    jstring s = (*env)->NewStringUTF(env, out);
    free(out);
    return s;
}

/* ---------------------------------------------------------------- encoding guess */

static int valid_utf8(const unsigned char *p, long n) {
    long i = 0;
    while (i < n) {
        unsigned char c = p[i];
        int extra = c < 0x80 ? 0 : (c & 0xE0) == 0xC0 ? 1 : (c & 0xF0) == 0xE0 ? 2 : (c & 0xF8) == 0xF0 ? 3 : -1;
        if (extra < 0) return 0;
        if (i + extra >= n) return 1; /* a character cut at the end of the sample */
        for (int k = 1; k <= extra; k++) if ((p[i + k] & 0xC0) != 0x80) return 0;
        i += extra + 1;
    }
    return 1;
}

JNIEXPORT jint JNICALL JNIFN(guessTxtFileEncoding)(JNIEnv *env, jclass cls, jstring path, jint len) {
    char file[1024];
    copy_jstring(env, path, file, sizeof file);
    FILE *f = fopen(file, "rb");
    if (f == NULL) return 0;
    unsigned char *buf = malloc(len > 0 ? len : 1);
    long n = (long) fread(buf, 1, len > 0 ? len : 0, f);
    fclose(f);
    int enc = 0;
    if (n >= 3 && buf[0] == 0xEF && buf[1] == 0xBB && buf[2] == 0xBF) enc = 1;
    else if (n >= 2 && buf[0] == 0xFF && buf[1] == 0xFE) enc = 2;
    else if (n >= 2 && buf[0] == 0xFE && buf[1] == 0xFF) enc = 3;
    else if (valid_utf8(buf, n)) enc = 1;
    free(buf);
    return enc;
}

/* ---------------------------------------------------------------- MD5 (RFC 1321) */

typedef struct { uint32_t s[4]; uint64_t len; unsigned char buf[64]; } md5_t;

static const uint32_t K[64] = {
    0xd76aa478, 0xe8c7b756, 0x242070db, 0xc1bdceee, 0xf57c0faf, 0x4787c62a, 0xa8304613, 0xfd469501,
    0x698098d8, 0x8b44f7af, 0xffff5bb1, 0x895cd7be, 0x6b901122, 0xfd987193, 0xa679438e, 0x49b40821,
    0xf61e2562, 0xc040b340, 0x265e5a51, 0xe9b6c7aa, 0xd62f105d, 0x02441453, 0xd8a1e681, 0xe7d3fbc8,
    0x21e1cde6, 0xc33707d6, 0xf4d50d87, 0x455a14ed, 0xa9e3e905, 0xfcefa3f8, 0x676f02d9, 0x8d2a4c8a,
    0xfffa3942, 0x8771f681, 0x6d9d6122, 0xfde5380c, 0xa4beea44, 0x4bdecfa9, 0xf6bb4b60, 0xbebfbc70,
    0x289b7ec6, 0xeaa127fa, 0xd4ef3085, 0x04881d05, 0xd9d4d039, 0xe6db99e5, 0x1fa27cf8, 0xc4ac5665,
    0xf4292244, 0x432aff97, 0xab9423a7, 0xfc93a039, 0x655b59c3, 0x8f0ccc92, 0xffeff47d, 0x85845dd1,
    0x6fa87e4f, 0xfe2ce6e0, 0xa3014314, 0x4e0811a1, 0xf7537e82, 0xbd3af235, 0x2ad7d2bb, 0xeb86d391};
static const int R[64] = {7, 12, 17, 22, 7, 12, 17, 22, 7, 12, 17, 22, 7, 12, 17, 22,
                          5, 9, 14, 20, 5, 9, 14, 20, 5, 9, 14, 20, 5, 9, 14, 20,
                          4, 11, 16, 23, 4, 11, 16, 23, 4, 11, 16, 23, 4, 11, 16, 23,
                          6, 10, 15, 21, 6, 10, 15, 21, 6, 10, 15, 21, 6, 10, 15, 21};

static void md5_block(md5_t *m, const unsigned char *p) {
    uint32_t w[16], a = m->s[0], b = m->s[1], c = m->s[2], d = m->s[3];
    for (int i = 0; i < 16; i++)
        w[i] = (uint32_t) p[i * 4] | ((uint32_t) p[i * 4 + 1] << 8) | ((uint32_t) p[i * 4 + 2] << 16) | ((uint32_t) p[i * 4 + 3] << 24);
    for (int i = 0; i < 64; i++) {
        uint32_t f; int g;
        if (i < 16) { f = (b & c) | (~b & d); g = i; }
        else if (i < 32) { f = (d & b) | (~d & c); g = (5 * i + 1) % 16; }
        else if (i < 48) { f = b ^ c ^ d; g = (3 * i + 5) % 16; }
        else { f = c ^ (b | ~d); g = (7 * i) % 16; }
        uint32_t t = d; d = c; c = b;
        uint32_t x = a + f + K[i] + w[g];
        b = b + ((x << R[i]) | (x >> (32 - R[i])));
        a = t;
    }
    m->s[0] += a; m->s[1] += b; m->s[2] += c; m->s[3] += d;
}

static void md5_init(md5_t *m) {
    m->s[0] = 0x67452301; m->s[1] = 0xefcdab89; m->s[2] = 0x98badcfe; m->s[3] = 0x10325476; m->len = 0;
}

static void md5_update(md5_t *m, const unsigned char *p, size_t n) {
    size_t have = (size_t) (m->len % 64);
    m->len += n;
    while (n > 0) {
        size_t take = 64 - have < n ? 64 - have : n;
        memcpy(m->buf + have, p, take);
        have += take; p += take; n -= take;
        if (have == 64) { md5_block(m, m->buf); have = 0; }
    }
}

static void md5_final(md5_t *m, unsigned char out[16]) {
    uint64_t bits = m->len * 8;
    unsigned char pad = 0x80, zero = 0, lenb[8];
    md5_update(m, &pad, 1);
    while (m->len % 64 != 56) md5_update(m, &zero, 1);
    for (int i = 0; i < 8; i++) lenb[i] = (unsigned char) (bits >> (8 * i));
    md5_update(m, lenb, 8);
    for (int i = 0; i < 4; i++)
        for (int k = 0; k < 4; k++) out[i * 4 + k] = (unsigned char) (m->s[i] >> (8 * k));
}

/* Lower-case hex MD5 of a file's bytes, or null if it cannot be read. */
JNIEXPORT jstring JNICALL JNIFN(getFileMD5)(JNIEnv *env, jclass cls, jstring path) {
    char file[1024];
    copy_jstring(env, path, file, sizeof file);
    FILE *f = fopen(file, "rb");
    if (f == NULL) return NULL;
    md5_t m;
    unsigned char buf[8192], digest[16];
    size_t n;
    md5_init(&m);
    while ((n = fread(buf, 1, sizeof buf, f)) > 0) md5_update(&m, buf, n);
    fclose(f);
    md5_final(&m, digest);
    char hex[33];
    for (int i = 0; i < 16; i++) sprintf(hex + i * 2, "%02x", digest[i]);
    return (*env)->NewStringUTF(env, hex);
}
