#!/bin/sh
# Android build steps that Maven lacks.
set -e
JDK=$1
T=target
mkdir -p $T/gen $T/lib
RES=
PKGS=
for aar in $T/aar/*.aar; do
    d=${aar%.aar}
    unzip -qo $aar -d $d
    [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes
    [ -d $d/res ] && RES="$RES -S $d/res"
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay --custom-package ru.gardaro.superpuper --extra-packages ${PKGS#:} \
    -M src/main/AndroidManifest.xml -S src/main/res $RES -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/gen -F $T/app.ap_
javac -d $T/classes $(find $T/gen -name R.java)
gcc -shared -fPIC -I$JDK/include -I$JDK/include/linux src/main/cpp/UnZipFile.c -o $T/lib/libUnZipFile.so -lminizip
