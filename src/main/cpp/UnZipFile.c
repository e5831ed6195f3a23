#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <sys/stat.h>

#include <minizip/unzip.h>

JNIEXPORT jstring JNICALL
Java_ru_gardaro_momentlauncher_MainActivity_unzip_1D(JNIEnv *env, jobject thiz) {
    jclass environment = (*env)->FindClass(env, "android/os/Environment");
    jobject storage = (*env)->CallStaticObjectMethod(env, environment,
            (*env)->GetStaticMethodID(env, environment, "getExternalStorageDirectory", "()Ljava/io/File;"));
    jstring root = (*env)->CallObjectMethod(env, storage,
            (*env)->GetMethodID(env, (*env)->GetObjectClass(env, storage), "getPath", "()Ljava/lang/String;"));
    char path[2048], buffer[8192];
    const char *chars = (*env)->GetStringUTFChars(env, root, NULL);
    int base = snprintf(path, 1024, "%s/Whiterp/", chars);
    (*env)->ReleaseStringUTFChars(env, root, chars);
    strcpy(path + base, "data.zip");
    unzFile zip = unzOpen(path);
    if (zip == NULL) {
        return (*env)->NewStringUTF(env, "no archive");
    }
    remove(path);
    int count = 0;
    for (int status = unzGoToFirstFile(zip); status == UNZ_OK; status = unzGoToNextFile(zip), count++) {
        unz_file_info info;
        unzGetCurrentFileInfo(zip, &info, path + base, sizeof path - base, NULL, 0, NULL, 0);
        if (path[strlen(path) - 1] == '/') {
            mkdir(path, 0755);
            continue;
        }
        FILE *out = fopen(path, "wb");
        if (out == NULL) {
            break;
        }
        unzOpenCurrentFile(zip);
        for (int read; (read = unzReadCurrentFile(zip, buffer, sizeof buffer)) > 0; ) {
            fwrite(buffer, 1, read, out);
        }
        unzCloseCurrentFile(zip);
        fclose(out);
    }
    unzClose(zip);
    snprintf(buffer, sizeof buffer, "unpacked %d entries", count);
    return (*env)->NewStringUTF(env, buffer);
}
