/*
 * Stand-in for the device's native controller (libcontroller.so), which cannot be had here.
 *
 * It implements every native of com.belvalix.android.controller.api.jni.controllerJNI:
 * - the constants, each with its own value; no message id repeats another;
 * - the structs as real C structs (new, delete, fields set and read back, strings bounded);
 * - messages in: MsgBufAPI.getTopMsg() returns the next unread line of the file that
 *   CONTROLLER_INBOX names, following it as lines are appended, or MSG_ID_DUMMY when none waits.
 *   A line is "NAME [param1 [param2 [data]]]"; blank and '#' lines are skipped;
 * - calls out: each call into the controller appends one line to the file that CONTROLLER_OUTBOX
 *   names, or to standard output when it is unset.
 */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define UPGRADE_FILE_NAME_LEN 256
#define PROCIDER_CODE_VALUE_SIZE 128
#define MSG_BUF_DATA_SIZE 1024

#define CONSTANTS(X) \
    X(CONTROLLER_RET_OK, 0) X(CONTROLLER_RET_ERR, -1) X(CONTROLLER_TRUE, 1) X(CONTROLLER_FALSE, 0) \
    X(CONTROLLER_ENABLE, 1) X(CONTROLLER_DISABLE, 0) X(CONTROLLER_BUF_SIZE, 64) \
    X(CONTROLLER_SUCCESS, 0) X(CONTROLLER_FAILED, -1) X(CONTROLLER_BADPARAMETERS, -2) \
    X(CONTROLLER_UNREALIZED, -3) X(CONTROLLER_NULL_POINTER, -4) X(CONTROLLER_NO_MATCHED, -5) \
    X(CONTROLLER_BUF_EMPTY, -6) X(CONTROLLER_BUF_FULL, -7) \
    X(ANDROID_IPC_ID_MIN, 0) X(ANDROID_IPC_ID_AUTOP, 1) X(ANDROID_IPC_ID_LIGHTTPD, 2) \
    X(ANDROID_IPC_ID_CONTROLLER, 3) X(ANDROID_IPC_ID_MAX, 4) \
    X(MSG_ANDROID_CONTROLLER, 0x100) X(MSG_INNER_MIN, 0x100) X(MSG_INNER_MAX, 0x2ff) X(MSG_INNER_MASK, 0xfff) \
    X(UPGRADE_TYPE_UNKNOWN, 0) X(UPGRADE_TYPE_NORMAL, 1) X(UPGRADE_TYPE_TR069, 2) \
    X(UPGRADE_TYPE_TR069_FIRMWARE, 3) X(UPGRADE_TYPE_REMOTE_RESTART, 4) \
    X(UPGRADE_TYPE_REDIRECT_CONTINUE, 5) X(UPGRADE_TYPE_TIPTEL_PRIVIDER_CODE, 6) X(UPGRADE_TYPE_MAX, 7) \
    X(UPGRADE_DOWNLOAD_PROTOCOL_NONE, 0) X(UPGRADE_DOWNLOAD_PROTOCOL_HTTPS, 1) \
    X(UPGRADE_DOWNLOAD_PROTOCOL_HTTP, 2) X(UPGRADE_DOWNLOAD_PROTOCOL_TFTP, 3) \
    X(UPGRADE_DOWNLOAD_PROTOCOL_FTP, 4) X(UPGRADE_DOWNLOAD_PROTOCOL_MAX, 5) \
    X(UPGRADE_FILE_NAME_LEN, UPGRADE_FILE_NAME_LEN) X(PROCIDER_CODE_VALUE_SIZE, PROCIDER_CODE_VALUE_SIZE) \
    X(MSG_BUF_DATA_SIZE, MSG_BUF_DATA_SIZE)

#define STATUSES(X) \
    X(UPGRADE_AUTOP_STATUS_UNKNOWN, 0) X(UPGRADE_AUTOP_STATUS_START, 1) X(UPGRADE_AUTOP_STATUS_FAILED, 2) \
    X(UPGRADE_AUTOP_STATUS_FINISHED, 3) X(UPGRADE_AUTOP_STATUS_UPDATE_FIRMWARE, 4) \
    X(UPGRADE_AUTOP_STATUS_UPDATE_FILE, 5) X(UPGRADE_AUTOP_STATUS_MAX, 6)

#define MESSAGES(X) \
    X(MSG_ID_DUMMY, 0x100) X(MSG_AUTOP2SRV_NOTIFY_UPGRADE_STATUS, 0x101) \
    X(MSG_AUTOP2SRV_NOTIFY_UPGRADE_INFO, 0x102) X(MSG_AUTOP2SRV_NOTIFY_UPGRADE_PROGRESS, 0x103) \
    X(MSG_AUTOP2SRV_NOTIFY_FIRMWARE_DOWNLOAD_FINISHED, 0x104) X(MSG_AUTOP2SRV_NOTIFY_UPGRADE_LAUNCHER, 0x105) \
    X(MSG_AUTOP2SRV_NOTIFY_PROVIDE_USERPW, 0x106) X(MSG_SRV2AUTOP_NOTIFY_PROVIDE_USERPW, 0x107) \
    X(MSG_WEB2SRV_NOTIFY_FIRMWARE_DOWNLOAD_PROGRESS, 0x108) X(MSG_WEB2SRV_NOTIFY_FIRMWARE_DOWNLOAD_FINISHED, 0x109) \
    X(MSG_WEB2SRV_NOTIFY_UPGRADE_START, 0x10a) X(MSG_SRV2WEB_NOTIFY_UPGRADE_COMPLETE, 0x10b) \
    X(MSG_WEB2SRV_NOTIFY_REBOOT, 0x10c) X(MSG_WEB2SRV_NOTIFY_RESET_FACTORY, 0x10d) \
    X(MSG_UI2SRV_GET_TIME_DIFF, 0x10e) X(MSG_AUTOP2SRV_NOTIFY_IMPORT_CONTACT, 0x10f) \
    X(MSG_SRV2AUTOP_NOTIFY_IMPORT_CONTACT, 0x110) X(MSG_AUTOP2SRV_NOTIFY_IMPORT_BLACKLIST, 0x111) \
    X(MSG_SRV2AUTOP_NOTIFY_IMPORT_BLACKLIST, 0x112) X(MSG_AUTOP2SRV_NOTIFY_IMPORT_DOORPHONE, 0x113) \
    X(MSG_SRV2AUTOP_NOTIFY_IMPORT_DOORPHONE, 0x114) X(MSG_SRV2AUTOP_NOTIFY_CHANGE_LANUAGE, 0x115) \
    X(MSG_AUTOP2SRV_NOTIFY_CHANGE_LANUAGE, 0x116) X(MSG_SRV2AUTOP_NOTIFY_CHANGE_TIMEZONE, 0x117) \
    X(MSG_AUTOP2SRV_NOTIFY_CHANGE_TIMEZONE, 0x118) X(MSG_SRV2AUTOP_NOTIFY_CHANGE_SNTP, 0x119) \
    X(MSG_AUTOP2SRV_NOTIFY_CHANGE_SNTP, 0x11a) \
    X(MSG_ANDROID_BROAD_ID_NONE, 0x200) X(MSG_ANDROID_BROAD_ID_CONFIG_CHANGED, 0x201) \
    X(MSG_ANDROID_BROAD_ID_NETWORK_CHANGED, 0x202) X(MSG_ANDROID_BROAD_ID_KILL_SELF, 0x203) \
    X(MSG_ANDROID_BROAD_ID_UPGRADER, 0x204) X(MSG_ANDROID_BROAD_ID_AUTOP, 0x205) \
    X(MSG_ANDROID_BROAD_ID_AUTOP_RESULT, 0x206) X(MSG_ANDROID_BROAD_ID_REBOOT, 0x207) \
    X(MSG_ANDROID_BROAD_ID_SET_LOGLEVEL, 0x208)

#define PKG "com/belvalix/android/controller/api/jni/"
#define T(S) "L" PKG #S ";"
#define STR "Ljava/lang/String;"
#define PTR(S, p) ((S *) (intptr_t) (p))

typedef struct { int unused; } ControlAPI;
typedef struct { int unused; } MsgBufAPI;
typedef struct { char user[PROCIDER_CODE_VALUE_SIZE]; char passwd[PROCIDER_CODE_VALUE_SIZE]; } AUTOP_PROVIDER_CODE_USERINFO;
typedef struct { int nType, nStatus, nNeedDisplay, nReboot, nResetFactory; } UPGRADE_DATA;
typedef struct { char name[UPGRADE_FILE_NAME_LEN]; } UPGRADE_WEB;
typedef struct { int nPrimaryKey, nMsgId, nParam1, nParam2, nDataLen; char data[MSG_BUF_DATA_SIZE]; } MSG_BUF_ITEM;
typedef struct MSG_BUF_LIST { MSG_BUF_ITEM *item; struct MSG_BUF_LIST *pNext; } MSG_BUF_LIST;

struct named { const char *name; int value; };
#define NAMED(n, v) { #n, v },
static const struct named messages[] = { MESSAGES(NAMED) { NULL, 0 } };
static const struct named statuses[] = { STATUSES(NAMED) { NULL, 0 } };

#define GETTER(n, v) static jint get_##n(JNIEnv *env, jclass cls) { return v; }
CONSTANTS(GETTER) STATUSES(GETTER) MESSAGES(GETTER)

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static long inbox_offset = 0;

static int lookup(const struct named *table, const char *name, int *value)
{
    for (; table->name; table++) {
        if (!strcmp(table->name, name)) {
            *value = table->value;
            return 1;
        }
    }
    return 0;
}

static void set_str(JNIEnv *env, char *dst, size_t size, jstring value)
{
    const char *src = value ? (*env)->GetStringUTFChars(env, value, NULL) : NULL;
    snprintf(dst, size, "%s", src ? src : "");
    if (src)
        (*env)->ReleaseStringUTFChars(env, value, src);
}

static jint outbox(const char *fmt, ...)
{
    const char *path = getenv("CONTROLLER_OUTBOX");
    va_list ap;
    pthread_mutex_lock(&lock);
    FILE *out = (path && *path) ? fopen(path, "a") : stdout;
    if (out) {
        va_start(ap, fmt);
        vfprintf(out, fmt, ap);
        va_end(ap);
        fputc('\n', out);
        if (out == stdout)
            fflush(out);
        else
            fclose(out);
    }
    pthread_mutex_unlock(&lock);
    return out ? 0 : -1;
}

/* One inbox line into the item; 0 for a blank, comment or unknown line. */
static int parse_line(char *line, MSG_BUF_ITEM *item)
{
    char name[128];
    int used = 0;
    line[strcspn(line, "\r\n")] = 0;
    if (sscanf(line, " %127s%n", name, &used) != 1 || name[0] == '#')
        return 0;
    if (!lookup(messages, name, &item->nMsgId)) {
        fprintf(stderr, "controller stand-in: unknown message %s\n", name);
        return 0;
    }
    char *rest = line + used;
    if (sscanf(rest, " %d%n", &item->nParam1, &used) == 1) {
        rest += used;
        if (sscanf(rest, " %d%n", &item->nParam2, &used) == 1) {
            rest += used + strspn(rest + used, " \t");
            snprintf(item->data, sizeof item->data, "%s", rest);
            item->nDataLen = (int) strlen(item->data);
        }
    }
    return 1;
}

static jlong MsgBufAPI_getTopMsg(JNIEnv *env, jclass cls, jlong self, jobject self_)
{
    MSG_BUF_ITEM *item = calloc(1, sizeof *item);
    const char *path = getenv("CONTROLLER_INBOX");
    char line[MSG_BUF_DATA_SIZE + 256];
    item->nMsgId = get_MSG_ID_DUMMY(env, cls);
    pthread_mutex_lock(&lock);
    FILE *in = path ? fopen(path, "r") : NULL;
    if (in) {
        fseek(in, 0, SEEK_END);
        if (ftell(in) < inbox_offset)
            inbox_offset = 0; /* the file was emptied: read it from its start again */
        fseek(in, inbox_offset, SEEK_SET);
        /* A line is taken only once its newline is written. */
        while (fgets(line, sizeof line, in) && strchr(line, '\n')) {
            inbox_offset = ftell(in);
            if (parse_line(line, item))
                break;
        }
        fclose(in);
    }
    pthread_mutex_unlock(&lock);
    return (jlong) (intptr_t) item;
}

/* UPGRADE_STATUS data: "STATUS display reboot resetFactory", STATUS a name or a number. */
static jlong MSG_BUF_ITEM_getUpgradeData(JNIEnv *env, jclass cls, jlong p, jobject o)
{
    UPGRADE_DATA *data = calloc(1, sizeof *data);
    char status[64] = "";
    data->nType = get_UPGRADE_TYPE_NORMAL(env, cls);
    sscanf(PTR(MSG_BUF_ITEM, p)->data, "%63s %d %d %d", status, &data->nNeedDisplay, &data->nReboot,
           &data->nResetFactory);
    if (!lookup(statuses, status, &data->nStatus))
        data->nStatus = atoi(status);
    return (jlong) (intptr_t) data;
}

static jlong MSG_BUF_ITEM_getUpgradeWeb(JNIEnv *env, jclass cls, jlong p, jobject o)
{
    UPGRADE_WEB *web = calloc(1, sizeof *web);
    snprintf(web->name, sizeof web->name, "%.*s", UPGRADE_FILE_NAME_LEN - 1, PTR(MSG_BUF_ITEM, p)->data);
    return (jlong) (intptr_t) web;
}

static jint MSG_BUF_ITEM_getUpgradeDownloadProtocol(JNIEnv *env, jclass cls, jlong p, jobject o)
{
    return get_UPGRADE_DOWNLOAD_PROTOCOL_NONE(env, cls);
}

/* An empty name reads back as null, as an unset name does on the device. */
static jstring UPGRADE_WEB_name_get(JNIEnv *env, jclass cls, jlong p, jobject o)
{
    return PTR(UPGRADE_WEB, p)->name[0] ? (*env)->NewStringUTF(env, PTR(UPGRADE_WEB, p)->name) : NULL;
}

static void UPGRADE_WEB_name_set(JNIEnv *env, jclass cls, jlong p, jobject o, jstring v)
{
    set_str(env, PTR(UPGRADE_WEB, p)->name, UPGRADE_FILE_NAME_LEN, v);
}

#define NEW_DELETE(S) \
    static jlong new_##S(JNIEnv *env, jclass cls) { return (jlong) (intptr_t) calloc(1, sizeof(S)); } \
    static void delete_##S(JNIEnv *env, jclass cls, jlong p) { free(PTR(S, p)); }
#define INT_FIELD(S, f) \
    static void S##_##f##_set(JNIEnv *env, jclass cls, jlong p, jobject o, jint v) { PTR(S, p)->f = v; } \
    static jint S##_##f##_get(JNIEnv *env, jclass cls, jlong p, jobject o) { return PTR(S, p)->f; }
#define STR_FIELD(S, f) \
    static void S##_##f##_set(JNIEnv *env, jclass cls, jlong p, jobject o, jstring v) \
    { set_str(env, PTR(S, p)->f, sizeof PTR(S, p)->f, v); } \
    static jstring S##_##f##_get(JNIEnv *env, jclass cls, jlong p, jobject o) \
    { return (*env)->NewStringUTF(env, PTR(S, p)->f); }
#define PTR_FIELD(S, f, F) \
    static void S##_##f##_set(JNIEnv *env, jclass cls, jlong p, jobject o, jlong v, jobject vo) \
    { PTR(S, p)->f = PTR(F, v); } \
    static jlong S##_##f##_get(JNIEnv *env, jclass cls, jlong p, jobject o) { return (jlong) (intptr_t) PTR(S, p)->f; }

NEW_DELETE(ControlAPI) NEW_DELETE(MsgBufAPI) NEW_DELETE(AUTOP_PROVIDER_CODE_USERINFO) NEW_DELETE(UPGRADE_DATA)
NEW_DELETE(UPGRADE_WEB) NEW_DELETE(MSG_BUF_ITEM) NEW_DELETE(MSG_BUF_LIST)
STR_FIELD(AUTOP_PROVIDER_CODE_USERINFO, user) STR_FIELD(AUTOP_PROVIDER_CODE_USERINFO, passwd)
INT_FIELD(UPGRADE_DATA, nType) INT_FIELD(UPGRADE_DATA, nStatus) INT_FIELD(UPGRADE_DATA, nNeedDisplay)
INT_FIELD(UPGRADE_DATA, nReboot) INT_FIELD(UPGRADE_DATA, nResetFactory)
INT_FIELD(MSG_BUF_ITEM, nPrimaryKey) INT_FIELD(MSG_BUF_ITEM, nMsgId) INT_FIELD(MSG_BUF_ITEM, nParam1)
INT_FIELD(MSG_BUF_ITEM, nParam2) INT_FIELD(MSG_BUF_ITEM, nDataLen) STR_FIELD(MSG_BUF_ITEM, data)
PTR_FIELD(MSG_BUF_LIST, item, MSG_BUF_ITEM) PTR_FIELD(MSG_BUF_LIST, pNext, MSG_BUF_LIST)

/* Calls into the controller: each one is a line in the outbox. */
static void ControlAPI_showVersion(JNIEnv *env, jclass cls, jlong p, jobject o) { outbox("showVersion"); }
static jint ControlAPI_runControl(JNIEnv *env, jclass cls, jlong p, jobject o) { return outbox("runControl"); }
static jint ControlAPI_unrunControl(JNIEnv *env, jclass cls, jlong p, jobject o) { return outbox("unrunControl"); }
static jint ControlAPI_addMsgToNotifySetTimeDiff(JNIEnv *env, jclass cls, jlong p, jobject o)
{ return outbox("addMsgToNotifySetTimeDiff"); }
static jint ControlAPI_addMsgToNotifySetLanguage(JNIEnv *env, jclass cls, jlong p, jobject o)
{ return outbox("addMsgToNotifySetLanguage"); }
static jint ControlAPI_addMsgToNotifySetTimeZone(JNIEnv *env, jclass cls, jlong p, jobject o)
{ return outbox("addMsgToNotifySetTimeZone"); }
static jint ControlAPI_addMsgToNotifyImportContactInfo(JNIEnv *env, jclass cls, jlong p, jobject o, jint v)
{ return outbox("addMsgToNotifyImportContactInfo %d", v); }
static jint ControlAPI_addMsgToNotifyImportBlacklistInfo(JNIEnv *env, jclass cls, jlong p, jobject o, jint v)
{ return outbox("addMsgToNotifyImportBlacklistInfo %d", v); }
static jint ControlAPI_addMsgToNotifyImportDoorphoneInfo(JNIEnv *env, jclass cls, jlong p, jobject o, jint v)
{ return outbox("addMsgToNotifyImportDoorphoneInfo %d", v); }

static jint ControlAPI_addMsgToNotifySetSntp(JNIEnv *env, jclass cls, jlong p, jobject o, jstring sntp, jint len)
{
    char server[MSG_BUF_DATA_SIZE];
    set_str(env, server, sizeof server, sntp);
    return outbox("addMsgToNotifySetSntp %s %d", server, len);
}

static jint ControlAPI_addMsgToNotifyUserInfo(JNIEnv *env, jclass cls, jlong p, jobject o, jint cancel, jlong info,
                                              jobject info_)
{
    if (!info)
        return get_CONTROLLER_NULL_POINTER(env, cls);
    return outbox("addMsgToNotifyUserInfo %d %s %s", cancel, PTR(AUTOP_PROVIDER_CODE_USERINFO, info)->user,
                  PTR(AUTOP_PROVIDER_CODE_USERINFO, info)->passwd);
}

#define GET_ENTRY(n, v) { #n "_get", "()I", (void *) get_##n },
#define NEW_DELETE_ENTRIES(S) { "new_" #S, "()J", (void *) new_##S }, { "delete_" #S, "(J)V", (void *) delete_##S },
#define FIELD_ENTRIES(S, f, sig) \
    { #S "_" #f "_set", "(J" T(S) sig ")V", (void *) S##_##f##_set }, \
    { #S "_" #f "_get", "(J" T(S) ")" sig, (void *) S##_##f##_get },
#define PTR_ENTRIES(S, f, F) \
    { #S "_" #f "_set", "(J" T(S) "J" T(F) ")V", (void *) S##_##f##_set }, \
    { #S "_" #f "_get", "(J" T(S) ")J", (void *) S##_##f##_get },
#define CALL(name, sig) { "ControlAPI_" #name, "(J" T(ControlAPI) sig, (void *) ControlAPI_##name },

static const JNINativeMethod methods[] = {
    CONSTANTS(GET_ENTRY) STATUSES(GET_ENTRY) MESSAGES(GET_ENTRY)
    NEW_DELETE_ENTRIES(ControlAPI) NEW_DELETE_ENTRIES(MsgBufAPI) NEW_DELETE_ENTRIES(AUTOP_PROVIDER_CODE_USERINFO)
    NEW_DELETE_ENTRIES(UPGRADE_DATA) NEW_DELETE_ENTRIES(UPGRADE_WEB) NEW_DELETE_ENTRIES(MSG_BUF_ITEM)
    NEW_DELETE_ENTRIES(MSG_BUF_LIST)
    FIELD_ENTRIES(AUTOP_PROVIDER_CODE_USERINFO, user, STR) FIELD_ENTRIES(AUTOP_PROVIDER_CODE_USERINFO, passwd, STR)
    FIELD_ENTRIES(UPGRADE_WEB, name, STR)
    FIELD_ENTRIES(UPGRADE_DATA, nType, "I") FIELD_ENTRIES(UPGRADE_DATA, nStatus, "I")
    FIELD_ENTRIES(UPGRADE_DATA, nNeedDisplay, "I") FIELD_ENTRIES(UPGRADE_DATA, nReboot, "I")
    FIELD_ENTRIES(UPGRADE_DATA, nResetFactory, "I")
    FIELD_ENTRIES(MSG_BUF_ITEM, nPrimaryKey, "I") FIELD_ENTRIES(MSG_BUF_ITEM, nMsgId, "I")
    FIELD_ENTRIES(MSG_BUF_ITEM, nParam1, "I") FIELD_ENTRIES(MSG_BUF_ITEM, nParam2, "I")
    FIELD_ENTRIES(MSG_BUF_ITEM, nDataLen, "I") FIELD_ENTRIES(MSG_BUF_ITEM, data, STR)
    PTR_ENTRIES(MSG_BUF_LIST, item, MSG_BUF_ITEM) PTR_ENTRIES(MSG_BUF_LIST, pNext, MSG_BUF_LIST)
    { "MSG_BUF_ITEM_getUpgradeData", "(J" T(MSG_BUF_ITEM) ")J", (void *) MSG_BUF_ITEM_getUpgradeData },
    { "MSG_BUF_ITEM_getUpgradeWeb", "(J" T(MSG_BUF_ITEM) ")J", (void *) MSG_BUF_ITEM_getUpgradeWeb },
    { "MSG_BUF_ITEM_getUpgradeDownloadProtocol", "(J" T(MSG_BUF_ITEM) ")I",
      (void *) MSG_BUF_ITEM_getUpgradeDownloadProtocol },
    { "MsgBufAPI_getTopMsg", "(J" T(MsgBufAPI) ")J", (void *) MsgBufAPI_getTopMsg },
    CALL(showVersion, ")V") CALL(runControl, ")I") CALL(unrunControl, ")I")
    CALL(addMsgToNotifySetTimeDiff, ")I") CALL(addMsgToNotifySetLanguage, ")I") CALL(addMsgToNotifySetTimeZone, ")I")
    CALL(addMsgToNotifyImportContactInfo, "I)I") CALL(addMsgToNotifyImportBlacklistInfo, "I)I")
    CALL(addMsgToNotifyImportDoorphoneInfo, "I)I") CALL(addMsgToNotifySetSntp, STR "I)I")
    CALL(addMsgToNotifyUserInfo, "IJ" T(AUTOP_PROVIDER_CODE_USERINFO) ")I")
};

/* FindClass here uses the class loader that loads this library, the app's. */
JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    JNIEnv *env;
    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK)
        return JNI_ERR;
    jclass cls = (*env)->FindClass(env, PKG "controllerJNI");
    if (!cls || (*env)->RegisterNatives(env, cls, methods, sizeof methods / sizeof *methods))
        return JNI_ERR;
    return JNI_VERSION_1_6;
}
