#!/bin/bash
# Build step (run by exec-maven-plugin in generate-sources): unpacks the AAR and apklib libraries
# that maven-dependency-plugin copied, patches PullToRefresh, and runs Debian's aapt once over the
# app's and the libraries' resources to make R and target/resources.ap_ (which Robolectric loads).
set -e
T=target
for f in $T/aar/*.aar $T/test-aar/*.aar $T/apklib/*.apklib; do
    [ -e "$f" ] || continue
    d="${f%.*}"
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$f" -d "$d"
done
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
for j in $T/aar/*/classes.jar; do [ -e "$j" ] && unzip -qo "$j" -d $T/classes; done
for j in $T/test-aar/*/classes.jar; do [ -e "$j" ] && unzip -qo "$j" -d $T/test-classes; done
patch -s -d $T/apklib/com.github.chrisbanes.pulltorefresh.library -p1 < stubs/pulltorefresh-manual-refresh.patch

res=() packages=()
for d in $T/aar/* $T/apklib/*; do
    [ -d "$d" ] || continue
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -F $T/resources.ap_
