#!/bin/bash
# Unpacks the AARs into target/classes and links all resources into R and an APK.
set -e
cd target
rm -rf aar-x gen && mkdir -p aar-x gen classes
for aar in aar/*.aar; do
    d=aar-x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d classes
    done
    if [ -d "$d/res" ]; then
        res+=(-S "$d/res")
        pkgs+=$(sed -n 's/.*package="\([^"]*\)".*/:\1/p' "$d/AndroidManifest.xml")
    fi
done
aapt package -f -m --auto-add-overlay --extra-packages "${pkgs#:}" -M ../src/main/AndroidManifest.xml \
    -S ../src/main/res "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk -J gen -F resources.apk
