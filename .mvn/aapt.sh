#!/bin/bash
# Unpacks each AAR's classes.jar (and libs/*.jar) into the classes folder, then makes R for the app
# and every library package, and the binary resource file Robolectric reads, with Debian's aapt.
set -e
B=$1
cd "$(dirname "$0")/.."
mkdir -p "$B/classes" "$B/generated-sources/r" "$B/aar-x"
res=(); pkgs=()
for a in "$B"/aar/*.aar; do
    d="$B/aar-x/$(basename "$a" .aar)"
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -q -o "$j" -d "$B/classes" -x "META-INF/*" > /dev/null 2>&1
    done
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && pkgs+=("$p")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$B/generated-sources/r" -F "$B/resources.ap_" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
