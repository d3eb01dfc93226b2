#!/usr/bin/env bash
# Stand-in for the device's native libraries: builds libcontroller.so from controller.c, and the
# other twelve libraries that MainService loads as empty placeholders from no source, with gcc
# against the JDK's JNI headers, and installs all thirteen in /app/lib, where MainService loads them.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
lib=/app/lib
mkdir -p "$lib"
gcc -shared -fPIC -O2 -Wall -I"$jdk/include" -I"$jdk/include/linux" -o "$lib/libcontroller.so" \
    "$here/controller.c" -lpthread
for name in libgnustl_shared.so librllog.so libcrypto.so.0.9.7 libssl.so.0.9.7 libpjlib.so \
    libpjlib-util.so libtinyxml.so librllib.so libipc.so libdevctrl.so libsqlite3.so.0 libcfg.so; do
    gcc -shared -fPIC -x c /dev/null -o "$lib/$name"
done
