/*
 * Stand-in for the native reading engine libUiControl (loaded by com.torbedor.iReader.JNI.core).
 * It is not the engine: it renders nothing real. It opens TXT and EPUB books, cuts them into pages
 * of a fixed size and turns them, drawing each page as plain text (see "the reading engine" below).
 * This file also holds the natives the app calls at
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
#include <stdarg.h>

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

/* ================================================================ the reading engine
 *
 * One engine per core instance (Init returns its address as the handle). openBook reads the whole
 * book: a TXT file is decoded in Java by its guessed charset (GBK, UTF-8, UTF-16), an EPUB file is
 * unzipped (stored or deflated entries) and the text of its XHTML/HTML files is taken, one chapter
 * per file, in the order of the archive; a TXT book is cut into chapters at its heading lines
 * ("Chapter ...", "第...章"). Each chapter is cut into pages of up to PAGE_CHARS characters; the
 * engine keeps the current page, turns pages, jumps to positions, and draws the current page into
 * a bitmap as a plain fill of the background color with the page's text in the font color.
 *
 * A position is "<chapter>:<offset in the chapter>". Events go back to the JNIEventCallback
 * (onJNIEventBookOpenSuccess, onJNIEventDividePageStart/End, onJNIEventReachFirstPage/LastPage,
 * onJNIEventPageChange), and the MainView is invalidated whenever the page on screen changes.
 */

#define PAGE_CHARS 600

typedef struct {
    jobject view;            /* global ref: MainView */
    jobject callback;        /* global ref: JNIEventCallback */
    int opened;
    int open_error;
    char open_msg[128];
    char title[256];
    jchar *text;
    int len;
    int *chap_start;         /* chapters' first characters; chap_start[chaps] == len */
    int chaps;
    int *page_start;         /* pages' first characters; page_start[pages] == len */
    int page;                /* index of the page on screen */
    int pages;
    char pending_pos[64];    /* openPosition before openBook */
    int width, height;
    int bg_color, font_color;
    float font_size, def_font_size, line_space;
    int margin_l, margin_t, margin_r, margin_b;
    int effect_mode, enable_flag, scroll_mode, scroll_speed, language_mode;
    int key_touch_enabled;
    char **cat_names;        /* the catalog given by addCatalogItem (online books), else NULL */
    int cat_count;
    char **cat_new;          /* the catalog being given, between addCatalogStart and addCatalogOver */
    int cat_new_count, cat_new_cap;
    int auto_scroll;         /* 0 off, 1 running, 2 suspended */
    int ticking;             /* an EngineTicker step is scheduled */
    int pulling;             /* a vertical drag of the page is going on (bookmark / leave pull) */
    int sel_start, sel_end;  /* the selection [start, end) while selecting (sel_end > 0) */
    struct mark { jlong id; int type, start, end; } *marks;  /* highlights and notes handed in */
    int mark_count, mark_cap;
    jobject search_cb;       /* global ref: JNISearchCallback */
    char path[1024];         /* the book file */
    int serial;              /* a store book read chapter by chapter ("<book>_<chapter>.chap2" files) */
    int book_id;             /* its store id */
    int chap_base;           /* the store chapter index of the first chapter held */
    int waiting_next;        /* the reader was asked for the next chapter (90009) */
    struct obj { int start, end, kind; char url[512]; } *objs;  /* links, images, audio, video */
    int obj_count, obj_cap;
    float power;
    char time_text[16];
} engine_t;

/* A closed core passes handle 0: it reads as an engine with no book. */
static engine_t g_closed;
#define ENG(h) ((h) ? (engine_t *) (intptr_t) (h) : &g_closed)

/* The engines not closed yet: a clock step may come after its engine closed. */
#define MAX_ENGINES 64
static engine_t *g_live[MAX_ENGINES];

static int is_live(engine_t *e) {
    for (int i = 0; i < MAX_ENGINES; i++) if (g_live[i] == e) return 1;
    return 0;
}

static void set_live(engine_t *e, int live) {
    for (int i = 0; i < MAX_ENGINES; i++)
        if (live ? g_live[i] == NULL : g_live[i] == e) { g_live[i] = live ? e : NULL; return; }
}

static void call_void(JNIEnv *env, jobject obj, const char *name, const char *sig, ...) {
    if (obj == NULL || (*env)->ExceptionCheck(env)) return;
    jclass cls = (*env)->GetObjectClass(env, obj);
    jmethodID m = (*env)->GetMethodID(env, cls, name, sig);
    if (m == NULL) { (*env)->ExceptionClear(env); return; }
    va_list ap;
    va_start(ap, sig);
    (*env)->CallVoidMethodV(env, obj, m, ap);
    va_end(ap);
}

/* Posts message `what` (arg1, arg2, obj) on the current activity's handler (APP.getCurrHandler):
 * the way the engine tells the reading screen of taps on the menu zone, selections and searches. */
static void post_msg(JNIEnv *env, int what, int arg1, int arg2, jobject obj) {
    if ((*env)->ExceptionCheck(env)) return;
    jclass app = (*env)->FindClass(env, "com/torbedor/iReader/app/APP");
    if (app == NULL) { (*env)->ExceptionClear(env); return; }
    jobject handler = (*env)->CallStaticObjectMethod(env, app,
            (*env)->GetStaticMethodID(env, app, "getCurrHandler", "()Landroid/os/Handler;"));
    jclass hc = (*env)->FindClass(env, "android/os/Handler");
    jobject msg = (*env)->CallObjectMethod(env, handler,
            (*env)->GetMethodID(env, hc, "obtainMessage", "(IIILjava/lang/Object;)Landroid/os/Message;"), what, arg1, arg2, obj);
    (*env)->CallBooleanMethod(env, handler, (*env)->GetMethodID(env, hc, "sendMessage", "(Landroid/os/Message;)Z"), msg);
}

static void invalidate(JNIEnv *env, engine_t *e) {
    call_void(env, e->view, "postInvalidate", "()V");
}

static int page_of(engine_t *e, int offset) {
    int lo = 0, hi = e->pages - 1;
    while (lo < hi) {
        int mid = (lo + hi + 1) / 2;
        if (e->page_start[mid] <= offset) lo = mid; else hi = mid - 1;
    }
    return lo;
}

/* First character of the page on screen. */
#define CUR(e) ((e)->page_start[(e)->page])

static int chap_of(engine_t *e, int offset) {
    int c = 0;
    while (c + 1 < e->chaps && e->chap_start[c + 1] <= offset) c++;
    return c;
}

static void go_page(JNIEnv *env, engine_t *e, int page) {
    if (!e->opened) return;
    if (page < 0) page = 0;
    if (page >= e->pages) page = e->pages - 1;
    int changed = page != e->page;
    e->page = page;
    invalidate(env, e);
    if (changed) call_void(env, e->callback, "onJNIEventPageChange", "(II)V", chap_of(e, e->page_start[page]) + e->chap_base, page);
}

/* "c:o" to a character offset of the book; -1 when it is not a position. */
static int parse_position(engine_t *e, const char *pos) {
    int c, o;
    if (pos == NULL || sscanf(pos, "%d:%d", &c, &o) != 2) return -1;
    c -= e->chap_base;
    if (c < 0 || c >= e->chaps || o < 0) return -1;
    int off = e->chap_start[c] + o;
    return off < e->len ? off : e->len - 1;
}

static jstring position_of(JNIEnv *env, engine_t *e, int offset) {
    char buf[64];
    int c = chap_of(e, offset);
    snprintf(buf, sizeof buf, "%d:%d", c + e->chap_base, offset - e->chap_start[c]);
    return (*env)->NewStringUTF(env, buf);
}

static void free_book(engine_t *e) {
    free(e->text); e->text = NULL;
    free(e->chap_start); e->chap_start = NULL;
    free(e->page_start); e->page_start = NULL;
    free(e->marks); e->marks = NULL; e->mark_count = e->mark_cap = 0;
    free(e->objs); e->objs = NULL; e->obj_count = e->obj_cap = 0;
    e->serial = e->book_id = e->chap_base = e->waiting_next = 0;
    e->sel_start = e->sel_end = 0;
    for (int i = 0; i < e->cat_count; i++) free(e->cat_names[i]);
    free(e->cat_names); e->cat_names = NULL; e->cat_count = 0;
    e->len = e->chaps = e->pages = e->page = e->opened = 0;
}

static unsigned char *read_file(const char *path, long *size) {
    FILE *f = fopen(path, "rb");
    if (f == NULL) return NULL;
    fseek(f, 0, SEEK_END);
    long n = ftell(f);
    fseek(f, 0, SEEK_SET);
    unsigned char *data = malloc(n > 0 ? n + 1 : 1);
    if (n > 0 && fread(data, 1, n, f) != (size_t) n) { fclose(f); free(data); return NULL; }
    fclose(f);
    *size = n;
    return data;
}

/* ---------------------------------------------------------------- inflate (RFC 1951) */

typedef struct { const unsigned char *in; size_t inlen, pos; unsigned bitbuf; int bitcnt;
                 unsigned char *out; size_t outlen, outcap; } inf_t;
typedef struct { short count[16]; short symbol[288]; } huff_t;

static int inf_bits(inf_t *s, int n) {
    int v = 0;
    for (int i = 0; i < n; i++) {
        if (s->bitcnt == 0) {
            if (s->pos >= s->inlen) return -1;
            s->bitbuf = s->in[s->pos++];
            s->bitcnt = 8;
        }
        v |= (int) (s->bitbuf & 1) << i;
        s->bitbuf >>= 1;
        s->bitcnt--;
    }
    return v;
}

static void inf_build(huff_t *h, const short *len, int n) {
    short offs[16];
    memset(h->count, 0, sizeof h->count);
    for (int i = 0; i < n; i++) h->count[len[i]]++;
    h->count[0] = 0;
    offs[1] = 0;
    for (int i = 1; i < 15; i++) offs[i + 1] = offs[i] + h->count[i];
    for (int i = 0; i < n; i++) if (len[i]) h->symbol[offs[len[i]]++] = (short) i;
}

static int inf_decode(inf_t *s, const huff_t *h) {
    int code = 0, first = 0, index = 0;
    for (int len = 1; len < 16; len++) {
        int b = inf_bits(s, 1);
        if (b < 0) return -1;
        code |= b;
        int count = h->count[len];
        if (code - count < first) return h->symbol[index + (code - first)];
        index += count;
        first += count;
        first <<= 1;
        code <<= 1;
    }
    return -1;
}

static int inf_put(inf_t *s, unsigned char c) {
    if (s->outlen >= s->outcap) return -1;
    s->out[s->outlen++] = c;
    return 0;
}

static int inf_codes(inf_t *s, const huff_t *lencode, const huff_t *distcode) {
    static const short lbase[29] = {3, 4, 5, 6, 7, 8, 9, 10, 11, 13, 15, 17, 19, 23, 27, 31, 35, 43, 51, 59,
                                    67, 83, 99, 115, 131, 163, 195, 227, 258};
    static const short lext[29] = {0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3, 4, 4, 4, 4, 5, 5, 5, 5, 0};
    static const short dbase[30] = {1, 2, 3, 4, 5, 7, 9, 13, 17, 25, 33, 49, 65, 97, 129, 193, 257, 385, 513, 769,
                                    1025, 1537, 2049, 3073, 4097, 6145, 8193, 12289, 16385, 24577};
    static const short dext[30] = {0, 0, 0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7, 7, 8, 8, 9, 9, 10, 10, 11, 11, 12, 12, 13, 13};
    for (;;) {
        int sym = inf_decode(s, lencode);
        if (sym < 0) return -1;
        if (sym < 256) { if (inf_put(s, (unsigned char) sym)) return -1; continue; }
        if (sym == 256) return 0;
        sym -= 257;
        if (sym >= 29) return -1;
        int len = lbase[sym] + inf_bits(s, lext[sym]);
        int dsym = inf_decode(s, distcode);
        if (dsym < 0 || dsym >= 30) return -1;
        size_t dist = (size_t) (dbase[dsym] + inf_bits(s, dext[dsym]));
        if (dist > s->outlen) return -1;
        while (len--) if (inf_put(s, s->out[s->outlen - dist])) return -1;
    }
}

static int inflate_raw(const unsigned char *in, size_t inlen, unsigned char *out, size_t outcap, size_t *outlen) {
    inf_t s = {in, inlen, 0, 0, 0, out, 0, outcap};
    huff_t lencode, distcode;
    int last;
    do {
        last = inf_bits(&s, 1);
        int type = inf_bits(&s, 2);
        if (last < 0 || type < 0) return -1;
        if (type == 0) {
            s.bitbuf = 0; s.bitcnt = 0;
            if (s.pos + 4 > s.inlen) return -1;
            unsigned n = s.in[s.pos] | (s.in[s.pos + 1] << 8);
            s.pos += 4;
            if (s.pos + n > s.inlen || s.outlen + n > s.outcap) return -1;
            memcpy(s.out + s.outlen, s.in + s.pos, n);
            s.pos += n; s.outlen += n;
        } else if (type == 1) {
            short lengths[288];
            int i = 0;
            for (; i < 144; i++) lengths[i] = 8;
            for (; i < 256; i++) lengths[i] = 9;
            for (; i < 280; i++) lengths[i] = 7;
            for (; i < 288; i++) lengths[i] = 8;
            inf_build(&lencode, lengths, 288);
            for (i = 0; i < 30; i++) lengths[i] = 5;
            inf_build(&distcode, lengths, 30);
            if (inf_codes(&s, &lencode, &distcode)) return -1;
        } else if (type == 2) {
            static const short order[19] = {16, 17, 18, 0, 8, 7, 9, 6, 10, 5, 11, 4, 12, 3, 13, 2, 14, 1, 15};
            short lengths[320];
            int nlen = inf_bits(&s, 5) + 257, ndist = inf_bits(&s, 5) + 1, ncode = inf_bits(&s, 4) + 4;
            if (nlen > 286 || ndist > 30) return -1;
            int i = 0;
            for (; i < ncode; i++) lengths[order[i]] = (short) inf_bits(&s, 3);
            for (; i < 19; i++) lengths[order[i]] = 0;
            inf_build(&lencode, lengths, 19);
            i = 0;
            while (i < nlen + ndist) {
                int sym = inf_decode(&s, &lencode), len = 0, rep;
                if (sym < 0) return -1;
                if (sym < 16) { lengths[i++] = (short) sym; continue; }
                if (sym == 16) { if (i == 0) return -1; len = lengths[i - 1]; rep = 3 + inf_bits(&s, 2); }
                else if (sym == 17) rep = 3 + inf_bits(&s, 3);
                else rep = 11 + inf_bits(&s, 7);
                if (i + rep > nlen + ndist) return -1;
                while (rep--) lengths[i++] = (short) len;
            }
            inf_build(&lencode, lengths, nlen);
            inf_build(&distcode, lengths + nlen, ndist);
            if (inf_codes(&s, &lencode, &distcode)) return -1;
        } else return -1;
    } while (!last);
    *outlen = s.outlen;
    return 0;
}

/* ---------------------------------------------------------------- book text */

typedef struct { jchar *buf; int len, cap; } text_t;

static void text_put(text_t *t, jchar c) {
    if (t->len == t->cap) { t->cap = t->cap ? t->cap * 2 : 4096; t->buf = realloc(t->buf, sizeof(jchar) * t->cap); }
    t->buf[t->len++] = c;
}

static void text_put_cp(text_t *t, unsigned cp) {
    if (cp >= 0x10000) { cp -= 0x10000; text_put(t, (jchar) (0xD800 + (cp >> 10))); text_put(t, (jchar) (0xDC00 + (cp & 0x3FF))); }
    else text_put(t, (jchar) cp);
}

static int starts_ci(const unsigned char *p, const unsigned char *end, const char *word) {
    size_t n = strlen(word);
    if ((size_t) (end - p) < n) return 0;
    for (size_t i = 0; i < n; i++) {
        unsigned char c = p[i];
        if (c >= 'A' && c <= 'Z') c += 32;
        if (c != (unsigned char) word[i]) return 0;
    }
    return 1;
}

/* The text of an XHTML/HTML document (UTF-8): tags dropped, blocks ended with a line break, the
 * head, styles and scripts skipped, the common entities decoded. */
#define OBJ_LINK 1
#define OBJ_IMAGE 2
#define OBJ_AUDIO 3
#define OBJ_VIDEO 4
#define OBJ_MARK 0xFFFC  /* the character that stands for an image, audio or video in the text */

static void add_obj(engine_t *e, int start, int end, int kind, const char *url) {
    if (e->obj_count == e->obj_cap) {
        e->obj_cap = e->obj_cap ? e->obj_cap * 2 : 16;
        e->objs = realloc(e->objs, sizeof(struct obj) * e->obj_cap);
    }
    struct obj *o = &e->objs[e->obj_count++];
    o->start = start;
    o->end = end;
    o->kind = kind;
    snprintf(o->url, sizeof o->url, "%s", url);
}

/* The value of attribute `name` in the tag [p, q) into out (empty when absent). */
static void tag_attr(const unsigned char *p, const unsigned char *q, const char *name, char *out, size_t cap) {
    size_t n = strlen(name);
    out[0] = 0;
    for (const unsigned char *a = p; a + n + 2 < q; a++) {
        if ((a[-1] != ' ' && a[-1] != '\t' && a[-1] != '\n') || !starts_ci(a, q, name) || a[n] != '=') continue;
        const unsigned char *v = a + n + 1;
        unsigned char quote = (*v == '"' || *v == '\'') ? *v++ : ' ';
        size_t k = 0;
        while (v < q && *v != quote && *v != '>' && k + 1 < cap) out[k++] = (char) *v++;
        out[k] = 0;
        return;
    }
}

/* A link or source of the document doc (a path in the archive) as a path in the archive; a URL
 * with a scheme stays as it is. The fragment (#...) is dropped. */
static void resolve_href(const char *doc, const char *href, char *out, size_t cap) {
    if (strstr(href, "://") || strncmp(href, "mailto:", 7) == 0) { snprintf(out, cap, "%s", href); return; }
    char buf[1024];
    const char *slash = strrchr(doc, '/');
    snprintf(buf, sizeof buf, "%.*s%s", slash ? (int) (slash - doc + 1) : 0, doc, href);
    char *hash = strchr(buf, '#');
    if (hash) *hash = 0;
    /* drop "x/../" and "./" segments */
    char *segs[64];
    int n = 0;
    for (char *tok = strtok(buf, "/"); tok && n < 64; tok = strtok(NULL, "/")) {
        if (strcmp(tok, ".") == 0) continue;
        if (strcmp(tok, "..") == 0) { if (n > 0) n--; continue; }
        segs[n++] = tok;
    }
    out[0] = 0;
    for (int i = 0; i < n; i++) {
        size_t len = strlen(out);
        snprintf(out + len, cap - len, "%s%s", i ? "/" : "", segs[i]);
    }
}

/* The text of an XHTML/HTML document (UTF-8): tags dropped, blocks ended with a line break, the
 * head, styles and scripts skipped, the common entities decoded. With an engine, its links,
 * images, audio and video are kept as objects at their place in the text (an image, audio or
 * video stands there as one OBJ_MARK character); doc is the document's path in the archive. */
static void html_text(const unsigned char *p, const unsigned char *end, text_t *t, engine_t *e, const char *doc) {
    int skip = 0, link_start = -1, media = 0;
    char link[512] = "", attr[512], url[512];
    while (p < end) {
        if (*p == '<') {
            const unsigned char *q = memchr(p, '>', end - p);
            if (q == NULL) break;
            int closing = p + 1 < end && p[1] == '/';
            const unsigned char *name = p + 1 + closing;
            if (e && !skip && !closing) {
                int kind = starts_ci(name, q, "img ") ? OBJ_IMAGE : starts_ci(name, q, "audio") ? OBJ_AUDIO
                         : starts_ci(name, q, "video") ? OBJ_VIDEO : starts_ci(name, q, "source ") ? media : 0;
                if (kind == OBJ_AUDIO || kind == OBJ_VIDEO) media = kind;
                tag_attr(name, q, kind ? "src" : "href", attr, sizeof attr);
                if (kind && attr[0]) {
                    resolve_href(doc, attr, url, sizeof url);
                    add_obj(e, t->len, t->len + 1, kind, url);
                    text_put(t, OBJ_MARK);
                    if (kind != OBJ_IMAGE) media = 0;
                } else if (starts_ci(name, q, "a ") && attr[0]) {
                    resolve_href(doc, attr, link, sizeof link);
                    link_start = t->len;
                }
            }
            if (e && closing && starts_ci(name, q, "a") && link_start >= 0) {
                if (t->len > link_start) add_obj(e, link_start, t->len, OBJ_LINK, link);
                link_start = -1;
            }
            if (starts_ci(name, q, "head") || starts_ci(name, q, "style") || starts_ci(name, q, "script")) skip = !closing;
            else if (!skip && (starts_ci(name, q, "br") || (closing && (starts_ci(name, q, "p") || starts_ci(name, q, "div")
                     || (name[0] == 'h' && name[1] >= '1' && name[1] <= '6') || starts_ci(name, q, "li")))))
                if (t->len > 0 && t->buf[t->len - 1] != '\n') text_put(t, '\n');
            p = q + 1;
            continue;
        }
        if (skip) { p++; continue; }
        if (*p == '&') {
            const unsigned char *q = memchr(p, ';', end - p < 10 ? end - p : 10);
            if (q != NULL) {
                unsigned cp = 0;
                if (p[1] == '#') cp = (unsigned) (p[2] == 'x' || p[2] == 'X' ? strtoul((const char *) p + 3, NULL, 16) : strtoul((const char *) p + 2, NULL, 10));
                else if (starts_ci(p + 1, q, "amp")) cp = '&';
                else if (starts_ci(p + 1, q, "lt")) cp = '<';
                else if (starts_ci(p + 1, q, "gt")) cp = '>';
                else if (starts_ci(p + 1, q, "quot")) cp = '"';
                else if (starts_ci(p + 1, q, "apos")) cp = '\'';
                else if (starts_ci(p + 1, q, "nbsp")) cp = ' ';
                if (cp) { text_put_cp(t, cp); p = q + 1; continue; }
            }
        }
        unsigned cp;
        int n;
        if (*p < 0x80) { cp = *p; n = 1; }
        else if ((*p & 0xE0) == 0xC0 && p + 1 < end) { cp = ((*p & 0x1F) << 6) | (p[1] & 0x3F); n = 2; }
        else if ((*p & 0xF0) == 0xE0 && p + 2 < end) { cp = ((*p & 0x0F) << 12) | ((p[1] & 0x3F) << 6) | (p[2] & 0x3F); n = 3; }
        else if ((*p & 0xF8) == 0xF0 && p + 3 < end) { cp = ((*p & 0x07) << 18) | ((p[1] & 0x3F) << 12) | ((p[2] & 0x3F) << 6) | (p[3] & 0x3F); n = 4; }
        else { cp = 0xFFFD; n = 1; }
        if (cp == '\r' || cp == '\t') cp = ' ';
        if (cp == '\n' || (cp == ' ' && t->len > 0 && (t->buf[t->len - 1] == ' ' || t->buf[t->len - 1] == '\n'))) { p += n; continue; }
        text_put_cp(t, cp);
        p += n;
    }
    if (t->len > 0 && t->buf[t->len - 1] != '\n') text_put(t, '\n');
}

static unsigned rd16(const unsigned char *p) { return p[0] | (p[1] << 8); }
static unsigned rd32(const unsigned char *p) { return p[0] | (p[1] << 8) | (p[2] << 16) | ((unsigned) p[3] << 24); }

/* The entry `want` of the zip archive, unpacked (malloc'd, its size in *len); NULL if missing. */
static unsigned char *zip_entry(const unsigned char *zip, long size, const char *want, size_t *len) {
    long eocd = -1;
    for (long i = size - 22; i >= 0 && i >= size - 65557; i--)
        if (rd32(zip + i) == 0x06054b50) { eocd = i; break; }
    if (eocd < 0) return NULL;
    unsigned entries = rd16(zip + eocd + 10), cd = rd32(zip + eocd + 16);
    size_t wlen = strlen(want);
    for (unsigned k = 0; k < entries && cd + 46 <= (unsigned long) size; k++) {
        const unsigned char *h = zip + cd;
        if (rd32(h) != 0x02014b50) break;
        unsigned method = rd16(h + 10), csize = rd32(h + 20), usize = rd32(h + 24);
        unsigned nlen = rd16(h + 28), xlen = rd16(h + 30), clen = rd16(h + 32), local = rd32(h + 42);
        cd += 46 + nlen + xlen + clen;
        if (nlen != wlen || memcmp(h + 46, want, wlen) != 0 || local + 30 > (unsigned long) size) continue;
        const unsigned char *data = zip + local + 30 + rd16(zip + local + 26) + rd16(zip + local + 28);
        if (data + csize > zip + size) return NULL;
        unsigned char *out = malloc(usize + 1);
        *len = 0;
        if (method == 0 && csize == usize) { memcpy(out, data, usize); *len = usize; }
        else if (method != 8 || inflate_raw(data, csize, out, usize, len)) { free(out); return NULL; }
        return out;
    }
    return NULL;
}

/* Reads the chapters of an EPUB; 0, or 4 when the archive cannot be read. */
static int load_epub(engine_t *e, const unsigned char *zip, long size) {
    long eocd = -1;
    for (long i = size - 22; i >= 0 && i >= size - 65557; i--)
        if (rd32(zip + i) == 0x06054b50) { eocd = i; break; }
    if (eocd < 0) return 4;
    unsigned entries = rd16(zip + eocd + 10), cd = rd32(zip + eocd + 16);
    text_t t = {0};
    int cap = 16;
    e->chap_start = malloc(sizeof(int) * (cap + 1));
    e->chaps = 0;
    for (unsigned k = 0; k < entries && cd + 46 <= (unsigned long) size; k++) {
        const unsigned char *h = zip + cd;
        if (rd32(h) != 0x02014b50) break;
        unsigned method = rd16(h + 10), csize = rd32(h + 20), usize = rd32(h + 24);
        unsigned nlen = rd16(h + 28), xlen = rd16(h + 30), clen = rd16(h + 32), local = rd32(h + 42);
        const char *name = (const char *) h + 46;
        cd += 46 + nlen + xlen + clen;
        const char *dot = NULL;
        for (unsigned i = 0; i < nlen; i++) if (name[i] == '.') dot = name + i;
        if (dot == NULL) continue;
        int html = (name + nlen - dot == 6 && starts_ci((const unsigned char *) dot, (const unsigned char *) name + nlen, ".xhtml"))
                   || (name + nlen - dot == 5 && starts_ci((const unsigned char *) dot, (const unsigned char *) name + nlen, ".html"))
                   || (name + nlen - dot == 4 && starts_ci((const unsigned char *) dot, (const unsigned char *) name + nlen, ".htm"));
        if (!html || local + 30 > (unsigned long) size) continue;
        const unsigned char *data = zip + local + 30 + rd16(zip + local + 26) + rd16(zip + local + 28);
        if (data + csize > zip + size) continue;
        unsigned char *doc = malloc(usize + 1);
        size_t got = 0;
        if (method == 0 && csize == usize) { memcpy(doc, data, usize); got = usize; }
        else if (method != 8 || inflate_raw(data, csize, doc, usize, &got)) { free(doc); continue; }
        int before = t.len;
        char docname[512];
        snprintf(docname, sizeof docname, "%.*s", (int) nlen, name);
        html_text(doc, doc + got, &t, e, docname);
        free(doc);
        if (t.len == before) continue;
        if (e->chaps == cap) { cap *= 2; e->chap_start = realloc(e->chap_start, sizeof(int) * (cap + 1)); }
        e->chap_start[e->chaps++] = before;
    }
    e->text = t.buf;
    e->len = t.len;
    return e->chaps > 0 ? 0 : 4;
}

/* A heading line: "Chapter x..." (any case) or "第...章/回/节/卷" within its first ten characters. */
static int is_heading(const jchar *p, int n) {
    while (n > 0 && (*p == ' ' || *p == 0x3000 || *p == '\t')) { p++; n--; }
    if (n == 0 || n > 60) return 0;
    static const char word[] = "chapter ";
    if (n > 8) {
        int k = 0;
        while (k < 8 && (p[k] | (p[k] < 0x80 ? 0x20 : 0)) == (jchar) word[k]) k++;
        if (k == 8) return 1;
    }
    if (p[0] == 0x7B2C) /* 第 */
        for (int k = 2; k < n && k < 10; k++)
            if (p[k] == 0x7AE0 || p[k] == 0x56DE || p[k] == 0x8282 || p[k] == 0x5377) return 1;
    return 0;
}

/* Chapters of a TXT book: one at each heading line; text before the first heading is a chapter
 * of its own. A book without headings is one chapter. */
static void split_chapters(engine_t *e) {
    int cap = 16;
    e->chap_start = malloc(sizeof(int) * (cap + 1));
    e->chaps = 0;
    for (int i = 0; i < e->len;) {
        int end = i;
        while (end < e->len && e->text[end] != '\n') end++;
        if (e->chaps == 0 || is_heading(e->text + i, end - i)) {
            if (e->chaps == cap) { cap *= 2; e->chap_start = realloc(e->chap_start, sizeof(int) * (cap + 1)); }
            e->chap_start[e->chaps++] = i;
        }
        i = end + 1;
    }
    if (e->chaps == 0) { e->chap_start[0] = 0; e->chaps = 1; }
}

/* Cuts every chapter into pages of up to PAGE_CHARS characters, a page ending after a line
 * break where one falls in its last quarter. */
static void paginate(engine_t *e) {
    int cap = e->len / (PAGE_CHARS / 2) + e->chaps + 2;
    e->page_start = malloc(sizeof(int) * cap);
    e->pages = 0;
    for (int c = 0; c < e->chaps; c++) {
        int p = e->chap_start[c], end = e->chap_start[c + 1];
        while (p < end) {
            e->page_start[e->pages++] = p;
            int stop = p + PAGE_CHARS < end ? p + PAGE_CHARS : end;
            if (stop < end)
                for (int k = stop; k > p + PAGE_CHARS * 3 / 4; k--)
                    if (e->text[k - 1] == '\n') { stop = k; break; }
            p = stop;
        }
    }
    e->page_start[e->pages] = e->len;
}

/* Reads a text file, decoded by Java in the charset guessed for it; 0, or 4 when it cannot be. */
static int load_txt(JNIEnv *env, engine_t *e, const unsigned char *data, long size) {
    static const char *charsets[] = {"GBK", "UTF-8", "UTF-16LE", "UTF-16BE"};
    int enc = 0, skip = 0;
    if (size >= 3 && data[0] == 0xEF && data[1] == 0xBB && data[2] == 0xBF) { enc = 1; skip = 3; }
    else if (size >= 2 && data[0] == 0xFF && data[1] == 0xFE) { enc = 2; skip = 2; }
    else if (size >= 2 && data[0] == 0xFE && data[1] == 0xFF) { enc = 3; skip = 2; }
    else if (valid_utf8(data, size)) enc = 1;
    jbyteArray bytes = (*env)->NewByteArray(env, (jsize) (size - skip));
    (*env)->SetByteArrayRegion(env, bytes, 0, (jsize) (size - skip), (const jbyte *) data + skip);
    jclass strCls = (*env)->FindClass(env, "java/lang/String");
    jmethodID ctor = (*env)->GetMethodID(env, strCls, "<init>", "([BLjava/lang/String;)V");
    jstring str = (*env)->NewObject(env, strCls, ctor, bytes, (*env)->NewStringUTF(env, charsets[enc]));
    if (str == NULL) { (*env)->ExceptionClear(env); return 4; }
    e->len = (*env)->GetStringLength(env, str);
    e->text = malloc(sizeof(jchar) * (e->len ? e->len : 1));
    (*env)->GetStringRegion(env, str, 0, e->len, e->text);
    split_chapters(e);
    return 0;
}

/* ---------------------------------------------------------------- store books read online
 *
 * A store book comes as chapter files "<book id>_<chapter index>.chap2" (UTF-8: the chapter's
 * name on its first line, then its text). Opening one opens the book at that chapter, with the
 * chapters that follow it in the same folder; positions count chapters as the store does. */

/* Appends a chapter file's text as the next chapter; 0, or 4 when it cannot be read. */
static int append_chapter_file(JNIEnv *env, engine_t *e, const char *file) {
    long size = 0;
    unsigned char *data = read_file(file, &size);
    if (data == NULL) return 4;
    int skip = size >= 3 && data[0] == 0xEF && data[1] == 0xBB && data[2] == 0xBF ? 3 : 0;
    jbyteArray bytes = (*env)->NewByteArray(env, (jsize) (size - skip));
    (*env)->SetByteArrayRegion(env, bytes, 0, (jsize) (size - skip), (const jbyte *) data + skip);
    free(data);
    jclass strCls = (*env)->FindClass(env, "java/lang/String");
    jstring str = (*env)->NewObject(env, strCls, (*env)->GetMethodID(env, strCls, "<init>", "([BLjava/lang/String;)V"),
                                    bytes, (*env)->NewStringUTF(env, "UTF-8"));
    if (str == NULL) { (*env)->ExceptionClear(env); return 4; }
    int n = (*env)->GetStringLength(env, str);
    if (n == 0) return 4;
    e->text = realloc(e->text, sizeof(jchar) * (e->len + n + 1));
    (*env)->GetStringRegion(env, str, 0, n, e->text + e->len);
    e->chap_start = realloc(e->chap_start, sizeof(int) * (e->chaps + 2));
    e->chap_start[e->chaps++] = e->len;
    e->len += n;
    if (e->text[e->len - 1] != '\n') e->text[e->len++] = '\n';
    e->chap_start[e->chaps] = e->len;
    return 0;
}

/* "<dir>/<book>_<chapter>.chap2": the store book id and chapter; 0 when the name is not one. */
static int chapter_file(const char *path, char *dir, size_t cap, int *book, int *chapter) {
    const char *name = strrchr(path, '/');
    name = name ? name + 1 : path;
    size_t n = strlen(name);
    if (n < 7 || strcmp(name + n - 6, ".chap2") != 0 || sscanf(name, "%d_%d.chap2", book, chapter) != 2) return 0;
    snprintf(dir, cap, "%.*s", (int) (name - path), path);
    return 1;
}

static int load_serial(JNIEnv *env, engine_t *e, const char *dir, int book, int first) {
    e->serial = 1;
    e->book_id = book;
    e->chap_base = first;
    char file[1100];
    for (int c = first;; c++) {
        snprintf(file, sizeof file, "%s%d_%d.chap2", dir, book, c);
        if (append_chapter_file(env, e, file)) break;
    }
    return e->chaps > 0 ? 0 : 4;
}

/* Takes a downloaded chapter file of the book: the one after the chapters held is appended
 * (true); one already held is true as well. */
JNIEXPORT jboolean JNICALL JNIFN(appendChap)(JNIEnv *env, jobject self, jlong h, jstring jpath, jobject err) {
    engine_t *e = ENG(h);
    char path[1024], dir[1024];
    int book, chapter;
    copy_jstring(env, jpath, path, sizeof path);
    if (!e->opened || !e->serial || !chapter_file(path, dir, sizeof dir, &book, &chapter) || book != e->book_id) return JNI_FALSE;
    if (chapter >= e->chap_base && chapter < e->chap_base + e->chaps) return JNI_TRUE;
    if (chapter != e->chap_base + e->chaps || append_chapter_file(env, e, path)) return JNI_FALSE;
    free(e->page_start);
    paginate(e);
    invalidate(env, e);
    return JNI_TRUE;
}

/* The reader's answer to a chapter request: the page turns into the chapter when it came. */
JNIEXPORT void JNICALL JNIFN(notifyDownloadChapFinish)(JNIEnv *env, jobject self, jlong h, jboolean ok) {
    engine_t *e = ENG(h);
    int waiting = e->waiting_next;
    e->waiting_next = 0;
    if (waiting && ok && e->page + 1 < e->pages) go_page(env, e, e->page + 1);
}

JNIEXPORT jboolean JNICALL JNIFN(isMissingChap)(JNIEnv *env, jobject self, jlong h, jint chapter) {
    engine_t *e = ENG(h);
    return chapter < e->chap_base || chapter >= e->chap_base + e->chaps ? JNI_TRUE : JNI_FALSE;
}

/* ---------------------------------------------------------------- engine natives */

JNIEXPORT jlong JNICALL JNIFN(Init)(JNIEnv *env, jobject self) {
    engine_t *e = calloc(1, sizeof(engine_t));
    e->bg_color = (jint) 0xFFF6F0E0;
    e->font_color = (jint) 0xFF202020;
    e->font_size = 40;
    e->key_touch_enabled = 1;
    set_live(e, 1);
    return (jlong) (intptr_t) e;
}

JNIEXPORT jlong JNICALL JNIFN(createMainView)(JNIEnv *env, jobject self, jlong h, jobject view) {
    engine_t *e = ENG(h);
    if (e->view) (*env)->DeleteGlobalRef(env, e->view);
    e->view = view ? (*env)->NewGlobalRef(env, view) : NULL;
    return h;
}

JNIEXPORT void JNICALL JNIFN(setEventCallback)(JNIEnv *env, jobject self, jlong h, jobject cb) {
    engine_t *e = ENG(h);
    if (e->callback) (*env)->DeleteGlobalRef(env, e->callback);
    e->callback = cb ? (*env)->NewGlobalRef(env, cb) : NULL;
}

/* The stand-in reads no DRM book, so it never asks for a token; drawing and ad callbacks are
 * served by the Java side. */
JNIEXPORT void JNICALL JNIFN(setTokenLoader)(JNIEnv *env, jobject self, jlong h, jobject loader) {}
JNIEXPORT void JNICALL JNIFN(setCoreDrawCallback)(JNIEnv *env, jobject self, jlong h, jobject cb) {}
JNIEXPORT void JNICALL JNIFN(setAdItemCallback)(JNIEnv *env, jobject self, jlong h, jobject cb) {}

JNIEXPORT jint JNICALL JNIFN(openBook)(JNIEnv *env, jobject self, jlong h, jstring jpath, jstring user) {
    engine_t *e = ENG(h);
    char path[1024];
    copy_jstring(env, jpath, path, sizeof path);
    free_book(e);
    long size = 0;
    unsigned char *data = read_file(path, &size);
    if (data == NULL) {
        e->open_error = 1;
        snprintf(e->open_msg, sizeof e->open_msg, "cannot read %s", path);
        return e->open_error;
    }
    snprintf(e->path, sizeof e->path, "%s", path);
    size_t n = strlen(path);
    int epub = n > 5 && starts_ci((const unsigned char *) path + n - 5, (const unsigned char *) path + n, ".epub");
    char dir[1024];
    int book, chapter;
    if (chapter_file(path, dir, sizeof dir, &book, &chapter)) e->open_error = load_serial(env, e, dir, book, chapter);
    else e->open_error = epub ? load_epub(e, data, size) : load_txt(env, e, data, size);
    free(data);
    if (e->open_error == 0 && e->len == 0) e->open_error = 9;
    if (e->open_error) {
        snprintf(e->open_msg, sizeof e->open_msg, e->open_error == 9 ? "empty book" : "unreadable book");
        free_book(e);
        return e->open_error;
    }
    e->open_msg[0] = 0;
    e->chap_start[e->chaps] = e->len;
    const char *base = strrchr(path, '/');
    snprintf(e->title, sizeof e->title, "%s", base ? base + 1 : path);
    char *dot = strrchr(e->title, '.');
    if (dot) *dot = 0;
    paginate(e);
    e->opened = 1;
    int start = parse_position(e, e->pending_pos);
    e->page = start < 0 ? 0 : page_of(e, start);
    e->pending_pos[0] = 0;
    call_void(env, e->callback, "onJNIEventBookOpenSuccess", "()V");
    call_void(env, e->callback, "onJNIEventDividePageStart", "()V");
    call_void(env, e->callback, "onJNIEventDividePageEnd", "()V");
    invalidate(env, e);
    return 0;
}

JNIEXPORT jboolean JNICALL JNIFN(openPosition)(JNIEnv *env, jobject self, jlong h, jstring pos, jboolean flag) {
    engine_t *e = ENG(h);
    char buf[64];
    copy_jstring(env, pos, buf, sizeof buf);
    if (!e->opened) { snprintf(e->pending_pos, sizeof e->pending_pos, "%s", buf); return JNI_TRUE; }
    int off = parse_position(e, buf);
    if (off < 0) return JNI_FALSE;
    go_page(env, e, page_of(e, off));
    return JNI_TRUE;
}

JNIEXPORT void JNICALL JNIFN(close)(JNIEnv *env, jobject self, jlong h) {
    engine_t *e = ENG(h);
    if (e == &g_closed) return;
    set_live(e, 0);
    free_book(e);
    if (e->view) (*env)->DeleteGlobalRef(env, e->view);
    if (e->callback) (*env)->DeleteGlobalRef(env, e->callback);
    if (e->search_cb) (*env)->DeleteGlobalRef(env, e->search_cb);
    free(e);
}

/* openBook finishes before it returns, so there is never an open to cancel. */
JNIEXPORT void JNICALL JNIFN(cancelOpen)(JNIEnv *env, jobject self, jlong h) {}

JNIEXPORT jboolean JNICALL JNIFN(getBookOpened)(JNIEnv *env, jobject self, jlong h) {
    return h != 0 && ENG(h)->opened ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jint JNICALL JNIFN(getBookPageCount)(JNIEnv *env, jobject self, jlong h) { return h ? ENG(h)->pages : 0; }
JNIEXPORT jint JNICALL JNIFN(getPageIndexCur)(JNIEnv *env, jobject self, jlong h) { return ENG(h)->page; }

JNIEXPORT jint JNICALL JNIFN(getChapIndexCur)(JNIEnv *env, jobject self, jlong h) {
    engine_t *e = ENG(h);
    return e->opened ? chap_of(e, CUR(e)) + e->chap_base : 0;
}

JNIEXPORT jstring JNICALL JNIFN(getPosition)(JNIEnv *env, jobject self, jlong h, jboolean offset) {
    engine_t *e = ENG(h);
    return e->opened ? position_of(env, e, CUR(e)) : NULL;
}

JNIEXPORT jfloat JNICALL JNIFN(getPositionPercent)(JNIEnv *env, jobject self, jlong h) {
    engine_t *e = ENG(h);
    return e->pages > 0 ? (float) (e->page + 1) / e->pages : 0;
}

JNIEXPORT jstring JNICALL JNIFN(createPosition)(JNIEnv *env, jclass cls, jint chap, jint offset, jboolean infobar) {
    char buf[64];
    snprintf(buf, sizeof buf, "%d:%d", chap, offset);
    return (*env)->NewStringUTF(env, buf);
}

JNIEXPORT jint JNICALL JNIFN(getPositionChapIndex)(JNIEnv *env, jclass cls, jstring pos) {
    char buf[64];
    int c = 0;
    copy_jstring(env, pos, buf, sizeof buf);
    return sscanf(buf, "%d:", &c) == 1 ? c : 0;
}

JNIEXPORT jint JNICALL JNIFN(comparePosition)(JNIEnv *env, jclass cls, jstring p1, jstring p2) {
    char a[64], b[64];
    int c1 = 0, o1 = 0, c2 = 0, o2 = 0;
    copy_jstring(env, p1, a, sizeof a);
    copy_jstring(env, p2, b, sizeof b);
    sscanf(a, "%d:%d", &c1, &o1);
    sscanf(b, "%d:%d", &c2, &o2);
    return c1 != c2 ? (c1 < c2 ? -1 : 1) : (o1 < o2 ? -1 : o1 > o2);
}

JNIEXPORT jboolean JNICALL JNIFN(isPositionInCurPage)(JNIEnv *env, jobject self, jlong h, jstring pos) {
    engine_t *e = ENG(h);
    char buf[64];
    copy_jstring(env, pos, buf, sizeof buf);
    int off = parse_position(e, buf);
    return off >= 0 && e->opened && page_of(e, off) == e->page ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL JNIFN(onGotoPosition)(JNIEnv *env, jobject self, jlong h, jstring pos) {
    engine_t *e = ENG(h);
    char buf[64];
    copy_jstring(env, pos, buf, sizeof buf);
    int off = parse_position(e, buf);
    if (!e->opened || off < 0) return JNI_FALSE;
    go_page(env, e, page_of(e, off));
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL JNIFN(onGotoPage)(JNIEnv *env, jobject self, jlong h, jint page) {
    engine_t *e = ENG(h);
    if (!e->opened || page < 0 || page >= e->pages) return JNI_FALSE;
    go_page(env, e, page);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL JNIFN(onGotoPercent)(JNIEnv *env, jobject self, jlong h, jfloat percent) {
    engine_t *e = ENG(h);
    if (!e->opened) return JNI_FALSE;
    go_page(env, e, (int) (percent * e->pages));
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL JNIFN(onGotoChap)(JNIEnv *env, jobject self, jlong h, jint chap) {
    engine_t *e = ENG(h);
    chap -= e->chap_base;
    if (!e->opened || chap < 0 || chap >= e->chaps) return JNI_FALSE;
    go_page(env, e, page_of(e, e->chap_start[chap]));
    return JNI_TRUE;
}

/* Past the last page of a store book the reader is asked for the next chapter (90009 with the
 * book id and the chapter); the page turns when it is handed in (appendChap, then
 * notifyDownloadChapFinish). */
static void next_page(JNIEnv *env, engine_t *e) {
    if (!e->opened) return;
    if (e->page + 1 < e->pages) go_page(env, e, e->page + 1);
    else if (e->serial) { e->waiting_next = 1; post_msg(env, 90009, e->book_id, e->chap_base + e->chaps, NULL); }
    else call_void(env, e->callback, "onJNIEventReachLastPage", "()V");
}

static void prev_page(JNIEnv *env, engine_t *e) {
    if (!e->opened) return;
    if (e->page == 0) call_void(env, e->callback, "onJNIEventReachFirstPage", "()V");
    else go_page(env, e, e->page - 1);
}

JNIEXPORT void JNICALL JNIFN(onNextPage)(JNIEnv *env, jobject self, jlong h, jint dir, jint dist) { next_page(env, ENG(h)); }
JNIEXPORT void JNICALL JNIFN(onPrePage)(JNIEnv *env, jobject self, jlong h, jint dir, jint dist) { prev_page(env, ENG(h)); }

JNIEXPORT jboolean JNICALL JNIFN(hasNextPage)(JNIEnv *env, jobject self, jlong h) {
    engine_t *e = ENG(h);
    return e->opened && e->page + 1 < e->pages ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL JNIFN(hasPrevPage)(JNIEnv *env, jobject self, jlong h) {
    engine_t *e = ENG(h);
    return e->opened && e->page > 0 ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL JNIFN(hasNextChap)(JNIEnv *env, jobject self, jlong h) {
    engine_t *e = ENG(h);
    return e->opened && chap_of(e, CUR(e)) + 1 < e->chaps ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL JNIFN(hasPrevChap)(JNIEnv *env, jobject self, jlong h) {
    engine_t *e = ENG(h);
    return e->opened && chap_of(e, CUR(e)) > 0 ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL JNIFN(onNextChap)(JNIEnv *env, jobject self, jlong h) {
    engine_t *e = ENG(h);
    if (!e->opened) return;
    int c = chap_of(e, CUR(e));
    if (c + 1 < e->chaps) go_page(env, e, page_of(e, e->chap_start[c + 1]));
}

JNIEXPORT void JNICALL JNIFN(onPreChap)(JNIEnv *env, jobject self, jlong h) {
    engine_t *e = ENG(h);
    if (!e->opened) return;
    int c = chap_of(e, CUR(e));
    if (c > 0) go_page(env, e, page_of(e, e->chap_start[c - 1]));
}

static int tap_mark(JNIEnv *env, engine_t *e, int y);
static int tap_object(JNIEnv *env, engine_t *e, int y);

/* A tap in the left third of the page turns back, in the right third forward; one in the middle
 * asks the reading screen for its menu (message 90001). */
JNIEXPORT jboolean JNICALL JNIFN(onSingleTap)(JNIEnv *env, jobject self, jlong h, jint x, jint y) {
    engine_t *e = ENG(h);
    if (!e->opened || !e->key_touch_enabled || e->width <= 0) return JNI_FALSE;
    if (e->auto_scroll) { post_msg(env, 90014, 0, 0, NULL); return JNI_TRUE; }
    if (tap_mark(env, e, y) || tap_object(env, e, y)) return JNI_TRUE;
    if (x < e->width / 3) { prev_page(env, e); return JNI_TRUE; }
    if (x > e->width * 2 / 3) { next_page(env, e); return JNI_TRUE; }
    post_msg(env, 90001, 0, 0, NULL);
    return JNI_TRUE;
}

/* A horizontal fling turns the page: to the left forward, to the right back. */
JNIEXPORT jboolean JNICALL JNIFN(onFliping)(JNIEnv *env, jobject self, jlong h, jint sx, jint sy, jint ex, jint ey,
                                            jfloat vx, jfloat vy) {
    engine_t *e = ENG(h);
    if (!e->opened || !e->key_touch_enabled || abs(ex - sx) < abs(ey - sy)) return JNI_FALSE;
    if (ex < sx) next_page(env, e); else prev_page(env, e);
    return JNI_TRUE;
}

/* A vertical drag pulls the page: each move is told to the reader (90059 with the finger's y and
 * the step down, in pixels) and the lift ends the pull (90060 with the finger's y); the reader
 * sets or removes a bookmark (pulled down) or leaves (pulled up). Horizontal drags are left to
 * the fling. */
JNIEXPORT jboolean JNICALL JNIFN(onScroll)(JNIEnv *env, jobject self, jlong h, jint sx, jint sy, jint ex, jint ey,
                                           jfloat dx, jfloat dy) {
    engine_t *e = ENG(h);
    if (!e->opened || !e->key_touch_enabled || e->auto_scroll || (!e->pulling && abs(ey - sy) <= abs(ex - sx)))
        return JNI_FALSE;
    e->pulling = 1;
    post_msg(env, 90059, ey, (int) -dy, NULL);
    return JNI_TRUE;
}
JNIEXPORT jboolean JNICALL JNIFN(onTwoFingerPress)(JNIEnv *env, jobject self, jlong h, jint x1, jint y1, jint x2, jint y2) {
    return JNI_FALSE;
}
/* The arguments are the touch (x, y), the touch inside the page and JNIEnum.TouchAction (1 down,
 * 2 up). A new touch starts no pull; a lift after one ends it. */
JNIEXPORT jboolean JNICALL JNIFN(onTouchEventBeforeGST)(JNIEnv *env, jobject self, jlong h, jint x, jint y, jint ix, jint iy, jint action) {
    if (action == 1) ENG(h)->pulling = 0;
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL JNIFN(onTouchEventAfterGST)(JNIEnv *env, jobject self, jlong h, jint x, jint y, jint ix, jint iy, jint action) {
    engine_t *e = ENG(h);
    if (action == 2 && e->pulling) {
        e->pulling = 0;
        post_msg(env, 90060, y, 0, NULL);
    }
    return JNI_FALSE;
}

/* JNIEnum.KeyCode: 3 volume up (back a page), 4 volume down (forward a page); JNIEnum.KeyAction:
 * 1 down turns, 2 up is consumed as well so the volume does not change. */
JNIEXPORT jboolean JNICALL JNIFN(onKey)(JNIEnv *env, jobject self, jlong h, jint code, jint action, jint arg) {
    engine_t *e = ENG(h);
    if (e->opened && e->auto_scroll && code >= 1 && code <= 4) {
        if (action == 1) post_msg(env, code == 1 ? 90018 : code == 3 ? 90019 : code == 4 ? 90020 : 90014, 0, 0, NULL);
        return JNI_TRUE;
    }
    if (!e->opened || !e->key_touch_enabled || (code != 3 && code != 4)) return JNI_FALSE;
    if (action == 1) { if (code == 4) next_page(env, e); else prev_page(env, e); }
    return JNI_TRUE;
}

JNIEXPORT void JNICALL JNIFN(onSurfaceChange)(JNIEnv *env, jobject self, jlong h, jint w, jint hh) {
    engine_t *e = ENG(h);
    e->width = w;
    e->height = hh;
    invalidate(env, e);
}

JNIEXPORT void JNICALL JNIFN(onRefreshPage)(JNIEnv *env, jobject self, jlong h, jboolean init) { invalidate(env, ENG(h)); }
JNIEXPORT void JNICALL JNIFN(onRefreshInfobar)(JNIEnv *env, jobject self, jlong h) { invalidate(env, ENG(h)); }
JNIEXPORT void JNICALL JNIFN(applyConfigChange)(JNIEnv *env, jobject self, jlong h) { invalidate(env, ENG(h)); }
JNIEXPORT void JNICALL JNIFN(reloadTurnEffect)(JNIEnv *env, jobject self, jlong h) { invalidate(env, ENG(h)); }
JNIEXPORT void JNICALL JNIFN(reloadScrollEffect)(JNIEnv *env, jobject self, jlong h) { invalidate(env, ENG(h)); }
JNIEXPORT jboolean JNICALL JNIFN(reloadPage)(JNIEnv *env, jobject self, jlong h) {
    invalidate(env, ENG(h));
    return ENG(h)->opened ? JNI_TRUE : JNI_FALSE;
}

/* The page on screen: a fill of the background color and its text in the font color, line by
 * line within the margins (Paint.breakText finds where a line ends). */
JNIEXPORT void JNICALL JNIFN(drawPageToCanvas)(JNIEnv *env, jobject self, jlong h, jobject bitmap) {
    engine_t *e = ENG(h);
    jclass bmpCls = (*env)->GetObjectClass(env, bitmap);
    (*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, bmpCls, "eraseColor", "(I)V"), e->bg_color);
    if (!e->opened || (*env)->ExceptionCheck(env)) return;
    jint w = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, bmpCls, "getWidth", "()I"));
    jint hh = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, bmpCls, "getHeight", "()I"));
    jclass canvasCls = (*env)->FindClass(env, "android/graphics/Canvas");
    jobject canvas = (*env)->NewObject(env, canvasCls, (*env)->GetMethodID(env, canvasCls, "<init>", "(Landroid/graphics/Bitmap;)V"), bitmap);
    jclass paintCls = (*env)->FindClass(env, "android/graphics/Paint");
    jobject paint = (*env)->NewObject(env, paintCls, (*env)->GetMethodID(env, paintCls, "<init>", "(I)V"), 1 /* ANTI_ALIAS */);
    if ((*env)->ExceptionCheck(env)) return;
    float size = e->font_size > 0 ? e->font_size : 40;
    (*env)->CallVoidMethod(env, paint, (*env)->GetMethodID(env, paintCls, "setColor", "(I)V"), e->font_color);
    (*env)->CallVoidMethod(env, paint, (*env)->GetMethodID(env, paintCls, "setTextSize", "(F)V"), size);
    jmethodID breakText = (*env)->GetMethodID(env, paintCls, "breakText", "(Ljava/lang/String;ZF[F)I");
    jmethodID drawText = (*env)->GetMethodID(env, canvasCls, "drawText", "(Ljava/lang/String;FFLandroid/graphics/Paint;)V");
    float left = (float) e->margin_l, right = (float) (w - e->margin_r), line = size * (1.2f + e->line_space);
    float y = (float) e->margin_t + size;
    int start = CUR(e), end = e->page_start[e->page + 1];
    if (right - left < size) { left = 0; right = (float) w; }
    while (start < end && y <= hh - e->margin_b && !(*env)->ExceptionCheck(env)) {
        int stop = start;
        while (stop < end && e->text[stop] != '\n') stop++;
        jstring rest = (*env)->NewString(env, e->text + start, stop - start);
        jint n = stop > start ? (*env)->CallIntMethod(env, paint, breakText, rest, JNI_TRUE, right - left, NULL) : 0;
        if (n <= 0 || n > stop - start) n = stop - start;
        jstring piece = (*env)->NewString(env, e->text + start, n);
        (*env)->CallVoidMethod(env, canvas, drawText, piece, left, y, paint);
        (*env)->DeleteLocalRef(env, piece);
        (*env)->DeleteLocalRef(env, rest);
        start += n;
        if (start < end && e->text[start] == '\n') start++;
        y += line;
    }
}

/* ---------------------------------------------------------------- catalog
 *
 * The catalog has one entry per chapter, named by the catalog given with addCatalogItem (online
 * books) or else by the chapter's first line (its heading). A one-chapter book is named by its
 * title. */

static jstring chapter_name(JNIEnv *env, engine_t *e, int c) {
    if (c < e->cat_count) return (*env)->NewStringUTF(env, e->cat_names[c]);
    int start = e->chap_start[c], end = start;
    while (end < e->chap_start[c + 1] && e->text[end] != '\n' && end - start < 100) end++;
    if (e->chaps == 1 && !e->serial && !is_heading(e->text + start, end - start)) return (*env)->NewStringUTF(env, e->title);
    while (start < end && (e->text[start] == ' ' || e->text[start] == 0x3000)) start++;
    while (end > start && e->text[end - 1] == ' ') end--;
    return (*env)->NewString(env, e->text + start, end - start);
}

JNIEXPORT jint JNICALL JNIFN(getCatalogCount)(JNIEnv *env, jobject self, jlong h) {
    return ENG(h)->opened ? ENG(h)->chaps : 0;
}

/* Catalog entry i as a JNI.parser.ChapterItem (id = chapter index), null past the end. */
JNIEXPORT jobject JNICALL JNIFN(getCatalogItemByPosition)(JNIEnv *env, jobject self, jlong h, jint i) {
    engine_t *e = ENG(h);
    if (!e->opened || i < 0 || i >= e->chaps) return NULL;
    jclass cls = (*env)->FindClass(env, "com/torbedor/iReader/JNI/parser/ChapterItem");
    return (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "(ILjava/lang/String;)V"),
                             i + e->chap_base, chapter_name(env, e, i));
}

JNIEXPORT jstring JNICALL JNIFN(getChapterNameCur)(JNIEnv *env, jobject self, jlong h) {
    engine_t *e = ENG(h);
    if (!e->opened) return (*env)->NewStringUTF(env, "");
    return chapter_name(env, e, chap_of(e, CUR(e)));
}

JNIEXPORT jstring JNICALL JNIFN(getChapterNameByPosition)(JNIEnv *env, jobject self, jlong h, jstring pos) {
    engine_t *e = ENG(h);
    char buf[64];
    copy_jstring(env, pos, buf, sizeof buf);
    int off = parse_position(e, buf);
    return off < 0 ? NULL : chapter_name(env, e, chap_of(e, off));
}

/* The text of the page on screen. */
JNIEXPORT jstring JNICALL JNIFN(getPageContent)(JNIEnv *env, jobject self, jlong h) {
    engine_t *e = ENG(h);
    if (!e->opened) return NULL;
    return (*env)->NewString(env, e->text + CUR(e), e->page_start[e->page + 1] - CUR(e));
}

/* A catalog given by the reader (online books): addCatalogStart, one addCatalogItem per chapter,
 * addCatalogOver; it names the chapters once it holds any. clearCatalogList drops it. */
static void free_names(char **names, int n) {
    for (int i = 0; i < n; i++) free(names[i]);
    free(names);
}

JNIEXPORT void JNICALL JNIFN(clearCatalogList)(JNIEnv *env, jobject self, jlong h) {
    engine_t *e = ENG(h);
    free_names(e->cat_names, e->cat_count);
    e->cat_names = NULL;
    e->cat_count = 0;
}

JNIEXPORT void JNICALL JNIFN(addCatalogStart)(JNIEnv *env, jobject self, jlong h, jint count, jint innerType) {
    engine_t *e = ENG(h);
    free_names(e->cat_new, e->cat_new_count);
    e->cat_new_cap = count > 0 ? count : 16;
    e->cat_new = malloc(sizeof(char *) * e->cat_new_cap);
    e->cat_new_count = 0;
}

JNIEXPORT void JNICALL JNIFN(addCatalogItem)(JNIEnv *env, jobject self, jlong h, jstring name, jint chapterIdx,
                                             jint catalogLv, jint subPageIdx, jboolean isLoaded) {
    engine_t *e = ENG(h);
    if (e->cat_new == NULL) return;
    if (e->cat_new_count == e->cat_new_cap) {
        e->cat_new_cap *= 2;
        e->cat_new = realloc(e->cat_new, sizeof(char *) * e->cat_new_cap);
    }
    char *buf = malloc(256);
    copy_jstring(env, name, buf, 256);
    e->cat_new[e->cat_new_count++] = buf;
}

JNIEXPORT void JNICALL JNIFN(addCatalogOver)(JNIEnv *env, jobject self, jlong h) {
    engine_t *e = ENG(h);
    if (e->cat_new == NULL) return;
    if (e->cat_new_count > 0) {
        free_names(e->cat_names, e->cat_count);
        e->cat_names = e->cat_new;
        e->cat_count = e->cat_new_count;
    } else {
        free_names(e->cat_new, 0);
    }
    e->cat_new = NULL;
    e->cat_new_count = 0;
}

/* The book's details: its title (the file name) in a JNI.parser.BookInfo. */
JNIEXPORT jobject JNICALL JNIFN(getBookInfo)(JNIEnv *env, jobject self, jlong h) {
    engine_t *e = ENG(h);
    if (!e->opened) return NULL;
    jclass cls = (*env)->FindClass(env, "com/torbedor/iReader/JNI/parser/BookInfo");
    jmethodID ctor = cls ? (*env)->GetMethodID(env, cls, "<init>", "()V") : NULL;
    if (ctor == NULL) { (*env)->ExceptionClear(env); return NULL; }
    jobject info = (*env)->NewObject(env, cls, ctor);
    (*env)->SetObjectField(env, info, (*env)->GetFieldID(env, cls, "mName", "Ljava/lang/String;"), (*env)->NewStringUTF(env, e->title));
    return info;
}

JNIEXPORT void JNICALL JNIFN(getOpenError)(JNIEnv *env, jobject self, jlong h, jobject err) {
    engine_t *e = ENG(h);
    jclass cls = (*env)->GetObjectClass(env, err);
    (*env)->SetIntField(env, err, (*env)->GetFieldID(env, cls, "code", "I"), e->open_error);
    (*env)->SetObjectField(env, err, (*env)->GetFieldID(env, cls, "msg", "Ljava/lang/String;"), (*env)->NewStringUTF(env, e->open_msg));
}

/* The stand-in draws every page with the platform font, so no font is ever missing. */
JNIEXPORT jobjectArray JNICALL JNIFN(getUnSupportFonts)(JNIEnv *env, jobject self, jlong h) { return NULL; }

/* Plain text and XHTML only: no fee, temporary or two-page layouts. */
JNIEXPORT jboolean JNICALL JNIFN(isHtmlFeePageCur)(JNIEnv *env, jobject self, jlong h) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL JNIFN(isTwoPage)(JNIEnv *env, jobject self, jlong h) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL JNIFN(isTempChapterCur)(JNIEnv *env, jobject self, jlong h) { return JNI_FALSE; }

/* The stand-in has no fee pages, so there is no fee page to load again. */
JNIEXPORT jboolean JNICALL JNIFN(reloadFeeHtml)(JNIEnv *env, jobject self, jlong h, jintArray chapters) { return JNI_FALSE; }
/* Nor chapter patch (ad) items, so there are none to load again. */
JNIEXPORT void JNICALL JNIFN(reloadChapterPatchItem)(JNIEnv *env, jobject self, jlong h, jboolean clearOld) { }

/* ---------------------------------------------------------------- search
 *
 * searchText goes through the text from a position for at most maxLen characters, ignoring case
 * (ASCII), and hands each place found to the JNISearchCallback (its start and end positions and a
 * summary: the words around it within its paragraph), then ends the pass (onSearchEnd, true when
 * it went to the end of the book). It finishes before it returns, so exitSearch has nothing to
 * stop. */

JNIEXPORT void JNICALL JNIFN(setSearchCallback)(JNIEnv *env, jobject self, jlong h, jobject cb) {
    engine_t *e = ENG(h);
    if (e->search_cb) (*env)->DeleteGlobalRef(env, e->search_cb);
    e->search_cb = cb ? (*env)->NewGlobalRef(env, cb) : NULL;
}

static jchar fold(jchar c) { return c >= 'A' && c <= 'Z' ? (jchar) (c + 32) : c; }

JNIEXPORT void JNICALL JNIFN(searchText)(JNIEnv *env, jobject self, jlong h, jstring word, jstring from, jint maxLen) {
    engine_t *e = ENG(h);
    if (e->search_cb == NULL) return;
    jsize n = word ? (*env)->GetStringLength(env, word) : 0;
    char buf[64];
    copy_jstring(env, from, buf, sizeof buf);
    int start = parse_position(e, buf);
    if (start < 0) start = 0;
    int stop = maxLen > 0 && start + maxLen < e->len ? start + maxLen : e->len;
    if (e->opened && n > 0) {
        jchar *key = malloc(sizeof(jchar) * n);
        (*env)->GetStringRegion(env, word, 0, n, key);
        jmethodID found = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, e->search_cb), "onSearchResult",
                                              "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
        for (int i = start; i + n <= stop && !(*env)->ExceptionCheck(env); i++) {
            int k = 0;
            while (k < n && fold(e->text[i + k]) == fold(key[k])) k++;
            if (k < n) continue;
            int a = i, b = i + n;
            while (a > 0 && i - a < 20 && e->text[a - 1] != '\n') a--;
            while (b < e->len && b - i < 40 && e->text[b] != '\n') b++;
            jstring ps = position_of(env, e, i), pe = position_of(env, e, i + n);
            jstring sum = (*env)->NewString(env, e->text + a, b - a);
            (*env)->CallVoidMethod(env, e->search_cb, found, ps, pe, sum);
            (*env)->DeleteLocalRef(env, ps);
            (*env)->DeleteLocalRef(env, pe);
            (*env)->DeleteLocalRef(env, sum);
            i += n - 1;
        }
        free(key);
    }
    call_void(env, e->search_cb, "onSearchEnd", "(Z)V", (jboolean) (stop >= e->len));
}

JNIEXPORT void JNICALL JNIFN(exitSearch)(JNIEnv *env, jobject self, jlong h) {}

/* The keyword would be marked on the pages: the stand-in draws no marks, it redraws the page. */
JNIEXPORT void JNICALL JNIFN(enterSearchHighlight)(JNIEnv *env, jobject self, jlong h, jstring keyword) {
    invalidate(env, ENG(h));
}

JNIEXPORT void JNICALL JNIFN(exitSearchHighlight)(JNIEnv *env, jobject self, jlong h) {
    invalidate(env, ENG(h));
}

/* ---------------------------------------------------------------- selection and highlights
 *
 * The page is taken as its paragraphs (text between line breaks) stacked evenly down the page. A
 * long press selects the paragraph under the finger and tells the reader: 8000 (lay the selection
 * view over the page), 90036 (the selection's rectangle: left, top, then right and bottom in a
 * JNIMessageInts) and 2000 (the selection menu, with the selection's corners in a TwoPointF).
 * Dragging a handle (highlightTo) stretches the selection to the paragraph under the finger
 * (7007 with the new corners). exitHighlight drops the selection (8001 takes the view away).
 * Highlights and notes the reader keeps are handed in with addHighlightItem; a tap on one tells
 * the reader its id (90036, then 90023). */

/* The page's paragraphs; returns how many, filling starts/ends up to cap. */
static int page_paras(engine_t *e, int *starts, int *ends, int cap) {
    int p = CUR(e), end = e->page_start[e->page + 1], n = 0;
    while (p < end && n < cap) {
        int q = p;
        while (q < end && e->text[q] != '\n') q++;
        if (q > p) { starts[n] = p; ends[n] = q; n++; }
        p = q + 1;
    }
    return n;
}

#define MAX_PARAS 256

/* The paragraph at height y of the page: its index, and its range in *ps, *pe; -1 if none. */
static int para_at(engine_t *e, int y, int *ps, int *pe) {
    int starts[MAX_PARAS], ends[MAX_PARAS];
    int n = page_paras(e, starts, ends, MAX_PARAS);
    if (n == 0 || e->height <= 0) return -1;
    int i = (int) ((long long) y * n / e->height);
    if (i < 0) i = 0;
    if (i >= n) i = n - 1;
    *ps = starts[i];
    *pe = ends[i];
    return i;
}

/* The rectangle of the page that the range [s, t) covers (whole paragraphs, clipped to the page). */
static void range_rect(engine_t *e, int s, int t, int *left, int *top, int *right, int *bottom) {
    int starts[MAX_PARAS], ends[MAX_PARAS];
    int n = page_paras(e, starts, ends, MAX_PARAS), first = 0, last = n - 1;
    for (int i = 0; i < n; i++) {
        if (ends[i] <= s) first = i + 1;
        if (starts[i] < t) last = i;
    }
    if (n == 0) n = 1;
    if (first > last) first = last;
    *left = e->margin_l;
    *right = e->width - e->margin_r;
    *top = e->height * first / n;
    *bottom = e->height * (last + 1) / n;
}

static jobject two_points(JNIEnv *env, int x1, int y1, int x2, int y2) {
    jclass tc = (*env)->FindClass(env, "com/torbedor/iReader/read/Core/Class/TwoPointF");
    jclass pc = (*env)->FindClass(env, "android/graphics/PointF");
    jmethodID pctor = (*env)->GetMethodID(env, pc, "<init>", "(FF)V");
    jobject two = (*env)->NewObject(env, tc, (*env)->GetMethodID(env, tc, "<init>", "()V"));
    (*env)->SetObjectField(env, two, (*env)->GetFieldID(env, tc, "mPoint1", "Landroid/graphics/PointF;"),
                           (*env)->NewObject(env, pc, pctor, (jfloat) x1, (jfloat) y1));
    (*env)->SetObjectField(env, two, (*env)->GetFieldID(env, tc, "mPoint2", "Landroid/graphics/PointF;"),
                           (*env)->NewObject(env, pc, pctor, (jfloat) x2, (jfloat) y2));
    return two;
}

/* Tells the reader where the range lies (90036) and, with what != 0, sends what with its corners. */
static void post_range(JNIEnv *env, engine_t *e, int s, int t, int what) {
    int l, tp, r, b;
    range_rect(e, s, t, &l, &tp, &r, &b);
    jclass ic = (*env)->FindClass(env, "com/torbedor/iReader/JNI/ui/JNIMessageInts");
    jobject ints = (*env)->NewObject(env, ic, (*env)->GetMethodID(env, ic, "<init>", "()V"));
    (*env)->SetIntField(env, ints, (*env)->GetFieldID(env, ic, "x", "I"), r);
    (*env)->SetIntField(env, ints, (*env)->GetFieldID(env, ic, "y", "I"), b);
    post_msg(env, 90036, l, tp, ints);
    if (what) post_msg(env, what, 0, 0, two_points(env, l, tp, r, b));
}

JNIEXPORT jboolean JNICALL JNIFN(onLongPress)(JNIEnv *env, jobject self, jlong h, jint x, jint y) {
    engine_t *e = ENG(h);
    int ps, pe;
    if (!e->opened || e->auto_scroll || para_at(e, y, &ps, &pe) < 0) return JNI_FALSE;
    e->sel_start = ps;
    e->sel_end = pe;
    post_msg(env, 8000, 0, 0, NULL);
    post_range(env, e, ps, pe, 2000);
    return JNI_TRUE;
}

/* Stretches the selection to the paragraph at (x, y): its end when below the start, else its start. */
JNIEXPORT jboolean JNICALL JNIFN(highlightTo)(JNIEnv *env, jobject self, jlong h, jfloat y, jfloat x, jboolean refresh) {
    engine_t *e = ENG(h);
    int ps, pe;
    if (e->sel_end <= 0 || para_at(e, (int) y, &ps, &pe) < 0) return JNI_FALSE;
    if (ps >= e->sel_start) e->sel_end = pe; else e->sel_start = ps;
    int l, t, r, b;
    range_rect(e, e->sel_start, e->sel_end, &l, &t, &r, &b);
    post_msg(env, 7007, 0, 0, two_points(env, l, t, r, b));
    return JNI_TRUE;
}

/* 3 (selecting), 2 (auto scroll) or 0 (reading). */
JNIEXPORT jint JNICALL JNIFN(getReadStatus)(JNIEnv *env, jobject self, jlong h) {
    engine_t *e = ENG(h);
    return e->sel_end > 0 ? 3 : e->auto_scroll ? 2 : 0;
}

JNIEXPORT void JNICALL JNIFN(exitHighlight)(JNIEnv *env, jobject self, jlong h) {
    engine_t *e = ENG(h);
    if (e->sel_end <= 0) return;
    e->sel_start = e->sel_end = 0;
    post_msg(env, 8001, 0, 0, NULL);
}

/* The selection's start (isStart) or end as a position; null without a selection. */
JNIEXPORT jstring JNICALL JNIFN(getHighlightPosition)(JNIEnv *env, jobject self, jlong h, jboolean isStart) {
    engine_t *e = ENG(h);
    if (e->sel_end <= 0) return NULL;
    return position_of(env, e, isStart ? e->sel_start : e->sel_end);
}

static struct mark *find_mark(engine_t *e, jlong id) {
    for (int i = 0; i < e->mark_count; i++) if (e->marks[i].id == id) return &e->marks[i];
    return NULL;
}

/* The text of the highlight with that id, or of the selection (id -1); null if there is none. */
JNIEXPORT jstring JNICALL JNIFN(getHighlightContent)(JNIEnv *env, jobject self, jlong h, jlong id, jint type) {
    engine_t *e = ENG(h);
    struct mark *m = id == -1 ? NULL : find_mark(e, id);
    int s = m ? m->start : e->sel_start, t = m ? m->end : e->sel_end;
    if (!e->opened || t <= s) return NULL;
    return (*env)->NewString(env, e->text + s, t - s);
}

JNIEXPORT void JNICALL JNIFN(addHighlightItem)(JNIEnv *env, jobject self, jlong h, jlong id, jint type, jstring sp, jstring ep) {
    engine_t *e = ENG(h);
    char a[64], b[64];
    copy_jstring(env, sp, a, sizeof a);
    copy_jstring(env, ep, b, sizeof b);
    int s = parse_position(e, a), t = parse_position(e, b);
    if (s < 0 || t <= s) return;
    struct mark *m = find_mark(e, id);
    if (m == NULL) {
        if (e->mark_count == e->mark_cap) {
            e->mark_cap = e->mark_cap ? e->mark_cap * 2 : 16;
            e->marks = realloc(e->marks, sizeof(struct mark) * e->mark_cap);
        }
        m = &e->marks[e->mark_count++];
    }
    m->id = id;
    m->type = type;
    m->start = s;
    m->end = t;
}

JNIEXPORT void JNICALL JNIFN(deleteHighlightItem)(JNIEnv *env, jobject self, jlong h, jlong id, jint type) {
    engine_t *e = ENG(h);
    struct mark *m = find_mark(e, id);
    if (m) *m = e->marks[--e->mark_count];
}

/* The type (highlight or note) of an item may change; its color is not drawn by the stand-in. */
JNIEXPORT void JNICALL JNIFN(editHighlightItem)(JNIEnv *env, jobject self, jlong h, jlong id, jint type, jint color) {
    struct mark *m = find_mark(ENG(h), id);
    if (m) m->type = type;
}

JNIEXPORT void JNICALL JNIFN(clearHighlightItems)(JNIEnv *env, jobject self, jlong h) { ENG(h)->mark_count = 0; }
/* A tap on a kept highlight of the page: the reader is told its id (90023); false if none is there. */
static int tap_mark(JNIEnv *env, engine_t *e, int y) {
    int ps, pe;
    if (para_at(e, y, &ps, &pe) < 0) return 0;
    for (int i = 0; i < e->mark_count; i++) {
        struct mark *m = &e->marks[i];
        if (m->start < pe && m->end > ps) {
            post_range(env, e, m->start, m->end, 0);
            post_msg(env, 90023, (int) m->id, 0, NULL);
            return 1;
        }
    }
    return 0;
}

/* ---------------------------------------------------------------- links, images, audio, video
 *
 * A tap on a paragraph holding one of the book's objects opens it: a link goes to the reader's
 * link handling (90026 with the address), an image to the picture viewer (90036 with its place,
 * then 90030), audio to the player (90028) and video to the video window (90036, then 90029),
 * each with its path in the book in a JNIMessageStrs (an image is its own thumbnail).
 * createResStream reads such a path. */

static jobject message_strs(JNIEnv *env, const char *s1, const char *s2) {
    jclass c = (*env)->FindClass(env, "com/torbedor/iReader/JNI/ui/JNIMessageStrs");
    jobject m = (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "()V"));
    (*env)->SetObjectField(env, m, (*env)->GetFieldID(env, c, "str1", "Ljava/lang/String;"), (*env)->NewStringUTF(env, s1));
    (*env)->SetObjectField(env, m, (*env)->GetFieldID(env, c, "str2", "Ljava/lang/String;"), (*env)->NewStringUTF(env, s2));
    return m;
}

static int tap_object(JNIEnv *env, engine_t *e, int y) {
    int ps, pe;
    int para = para_at(e, y, &ps, &pe);
    if (para < 0) return 0;
    for (int i = 0; i < e->obj_count; i++) {
        struct obj *o = &e->objs[i];
        if (o->start >= pe || o->end <= ps) continue;
        jobject strs = message_strs(env, o->url, o->kind == OBJ_IMAGE ? o->url : "");
        switch (o->kind) {
            case OBJ_LINK: post_msg(env, 90026, 0, 0, strs); break;
            case OBJ_IMAGE: post_range(env, e, o->start, o->end, 0); post_msg(env, 90030, para, 0, strs); break;
            case OBJ_AUDIO: post_msg(env, 90028, 0, 0, strs); break;
            default: post_range(env, e, o->start, o->end, 0); post_msg(env, 90029, 0, 0, strs); break;
        }
        return 1;
    }
    return 0;
}

/* The file at path in the book (an EPUB entry) as a java.io.ByteArrayInputStream; null if none. */
JNIEXPORT jobject JNICALL JNIFN(createResStream)(JNIEnv *env, jobject self, jlong h, jstring jpath) {
    engine_t *e = ENG(h);
    char want[512];
    copy_jstring(env, jpath, want, sizeof want);
    long size = 0;
    unsigned char *zip = e->opened ? read_file(e->path, &size) : NULL;
    if (zip == NULL) return NULL;
    size_t len = 0;
    unsigned char *data = zip_entry(zip, size, want, &len);
    free(zip);
    if (data == NULL) return NULL;
    jbyteArray bytes = (*env)->NewByteArray(env, (jsize) len);
    (*env)->SetByteArrayRegion(env, bytes, 0, (jsize) len, (const jbyte *) data);
    free(data);
    jclass c = (*env)->FindClass(env, "java/io/ByteArrayInputStream");
    return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "([B)V"), bytes);
}

/* ---------------------------------------------------------------- auto scroll
 *
 * While auto scroll runs, the engine turns a page every scroll_speed / 10 seconds (speed 1 to
 * 100, 100 when unset), on the clock of EngineTicker. At the last page it tells the reader it
 * reached the end (message 90070 with the chapter) and stops turning. A tap shows the auto-scroll
 * panel (90014); volume up and down make it faster (90019) and slower (90020); back stops it
 * (90018). */

static void schedule_tick(JNIEnv *env, engine_t *e) {
    if (e->ticking || e->auto_scroll != 1) return;
    jclass t = (*env)->FindClass(env, "com/torbedor/iReader/JNI/engine/EngineTicker");
    if (t == NULL) { (*env)->ExceptionClear(env); return; }
    e->ticking = 1;
    long ms = (long) (e->scroll_speed > 0 ? e->scroll_speed : 100) * 100;
    (*env)->CallStaticVoidMethod(env, t, (*env)->GetStaticMethodID(env, t, "schedule", "(JJ)V"), (jlong) (intptr_t) e, (jlong) ms);
}

JNIEXPORT void JNICALL Java_com_torbedor_iReader_JNI_engine_EngineTicker_tick(JNIEnv *env, jclass cls, jlong h) {
    engine_t *e = (engine_t *) (intptr_t) h;
    if (!is_live(e)) return;
    e->ticking = 0;
    if (e->auto_scroll != 1 || !e->opened) return;
    if (e->page + 1 >= e->pages) {
        post_msg(env, 90070, chap_of(e, CUR(e)) + e->chap_base, 0, NULL);
        return;
    }
    go_page(env, e, e->page + 1);
    schedule_tick(env, e);
}

JNIEXPORT void JNICALL JNIFN(onTryStartAutoScroll)(JNIEnv *env, jobject self, jlong h) {
    engine_t *e = ENG(h);
    e->auto_scroll = e->opened ? 1 : 0;
    schedule_tick(env, e);
}
JNIEXPORT void JNICALL JNIFN(onStopAutoScroll)(JNIEnv *env, jobject self, jlong h) { ENG(h)->auto_scroll = 0; }
JNIEXPORT void JNICALL JNIFN(onSuspendAutoScroll)(JNIEnv *env, jobject self, jlong h) {
    if (ENG(h)->auto_scroll == 1) ENG(h)->auto_scroll = 2;
}
JNIEXPORT void JNICALL JNIFN(onResumeAutoScroll)(JNIEnv *env, jobject self, jlong h) {
    engine_t *e = ENG(h);
    if (e->auto_scroll == 2) e->auto_scroll = 1;
    schedule_tick(env, e);
}

JNIEXPORT void JNICALL JNIFN(setConfigEnableKeyTouchEvent)(JNIEnv *env, jobject self, jlong h, jboolean on) { ENG(h)->key_touch_enabled = on; }
JNIEXPORT void JNICALL JNIFN(setInformationTime)(JNIEnv *env, jobject self, jlong h, jstring t) {
    copy_jstring(env, t, ENG(h)->time_text, sizeof ENG(h)->time_text);
}
JNIEXPORT void JNICALL JNIFN(setInformationPower)(JNIEnv *env, jobject self, jlong h, jfloat p) { ENG(h)->power = p; }

/* ---------------------------------------------------------------- reading config */

JNIEXPORT void JNICALL JNIFN(setConfigBg)(JNIEnv *env, jobject self, jlong h, jint color, jstring file, jboolean tile) {
    ENG(h)->bg_color = color;
}
JNIEXPORT void JNICALL JNIFN(setConfigFontColor)(JNIEnv *env, jobject self, jlong h, jint color) { ENG(h)->font_color = color; }
JNIEXPORT void JNICALL JNIFN(setConfigFontSize)(JNIEnv *env, jobject self, jlong h, jfloat size) { ENG(h)->font_size = size; }
JNIEXPORT void JNICALL JNIFN(setConfigDefFontSize)(JNIEnv *env, jobject self, jlong h, jfloat size) { ENG(h)->def_font_size = size; }
JNIEXPORT void JNICALL JNIFN(setConfigLineSpacePer)(JNIEnv *env, jobject self, jlong h, jfloat per) { ENG(h)->line_space = per; }
JNIEXPORT void JNICALL JNIFN(setConfigMargin)(JNIEnv *env, jobject self, jlong h, jint l, jint t, jint r, jint b) {
    engine_t *e = ENG(h);
    e->margin_l = l; e->margin_t = t; e->margin_r = r; e->margin_b = b;
}
JNIEXPORT void JNICALL JNIFN(setConfigEffectMode)(JNIEnv *env, jobject self, jlong h, jint mode) { ENG(h)->effect_mode = mode; }
JNIEXPORT void JNICALL JNIFN(setConfigEnableFlag)(JNIEnv *env, jobject self, jlong h, jint flag) { ENG(h)->enable_flag = flag; }
JNIEXPORT void JNICALL JNIFN(setConfigScrollMode)(JNIEnv *env, jobject self, jlong h, jint mode) { ENG(h)->scroll_mode = mode; }
JNIEXPORT void JNICALL JNIFN(setConfigScrollSpeed)(JNIEnv *env, jobject self, jlong h, jint speed) { ENG(h)->scroll_speed = speed; }
JNIEXPORT void JNICALL JNIFN(setConfigLanguageMode)(JNIEnv *env, jobject self, jlong h, jint mode) { ENG(h)->language_mode = mode; }
JNIEXPORT jint JNICALL JNIFN(getLanguageMode)(JNIEnv *env, jobject self, jlong h) { return ENG(h)->language_mode; }

/* Settings the plain drawing of the stand-in has no use for (fonts, spacing inside lines and
 * paragraphs, the information bar, layout and language switches): taken and not applied. */
JNIEXPORT void JNICALL JNIFN(setConfigLineSpaceInnerPer)(JNIEnv *env, jobject self, jlong h, jfloat v) {}
JNIEXPORT void JNICALL JNIFN(setConfigSectSpacePer)(JNIEnv *env, jobject self, jlong h, jfloat v) {}
JNIEXPORT void JNICALL JNIFN(setConfigSectSpaceInnerPer)(JNIEnv *env, jobject self, jlong h, jfloat v) {}
JNIEXPORT void JNICALL JNIFN(setConfigFontFamily)(JNIEnv *env, jobject self, jlong h, jstring f) {}
JNIEXPORT void JNICALL JNIFN(setConfigFontFamilyWestern)(JNIEnv *env, jobject self, jlong h, jstring f) {}
JNIEXPORT void JNICALL JNIFN(setConfigInfobarH)(JNIEnv *env, jobject self, jlong h, jint screenH, jint twoPageW) {}
JNIEXPORT void JNICALL JNIFN(setConfigInfobarFontSize)(JNIEnv *env, jobject self, jlong h, jfloat v) {}
JNIEXPORT void JNICALL JNIFN(setConfigActiveImageBorder)(JNIEnv *env, jobject self, jlong h, jfloat v) {}
JNIEXPORT void JNICALL JNIFN(setConfigMiddleRidge)(JNIEnv *env, jobject self, jlong h, jfloat v) {}
JNIEXPORT void JNICALL JNIFN(setConfigLowMemory)(JNIEnv *env, jobject self, jlong h, jboolean v) {}
JNIEXPORT void JNICALL JNIFN(setConfigTextIndent)(JNIEnv *env, jobject self, jlong h, jfloat v) {}
JNIEXPORT void JNICALL JNIFN(setConfigVerticalLayoutMode)(JNIEnv *env, jobject self, jlong h, jboolean v) {}
JNIEXPORT void JNICALL JNIFN(setEnableLanguageDetect)(JNIEnv *env, jobject self, jlong h, jboolean v) {}
JNIEXPORT void JNICALL JNIFN(setThaiBook)(JNIEnv *env, jobject self, jlong h) {}
JNIEXPORT void JNICALL JNIFN(setIsMainTextUseSystemFont)(JNIEnv *env, jobject self, jlong h, jboolean v) {}
JNIEXPORT void JNICALL JNIFN(setForceFullscreenBgContainLayout)(JNIEnv *env, jobject self, jlong h, jboolean v) {}
JNIEXPORT void JNICALL JNIFN(setCatalogStatus)(JNIEnv *env, jobject self, jlong h, jboolean v) {}
