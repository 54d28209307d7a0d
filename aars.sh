#!/usr/bin/env bash
# Called by Maven (generate-sources): unpacks the AARs that copy-dependencies left in target/aar,
# target/aar-support and target/aar-test (classes to the class paths; support-library classes only, for
# Glide 3), then lets Debian's aapt make R (app package, com.twx.timeghj and each library that has
# resources) and the resources file that Robolectric loads.
set -e
t=target
mkdir -p "$t/classes" "$1"
# Support-library classes first, so the AndroidX AARs' copies of shared classes win; the test-only
# AARs (Robolectric's) go to the test classes.
for a in "$t"/aar-support/*.aar "$t"/aar/*.aar "$t"/aar-test/*.aar; do
    d=${a%.aar}
    [ -f "$a" ] || continue
    [ -d "$d" ] && continue
    mkdir "$d"
    (cd "$d" && jar xf "../$(basename "$a")")
    out=$t/classes
    case $a in "$t"/aar-test/*) out=$t/test-classes ;; esac
    mkdir -p "$out"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && (cd "$out" && jar xf "$OLDPWD/$j")
    done
done
res=()
pkgs=com.twx.timeghj
for a in "$t"/aar/*.aar; do
    d=${a%.aar}
    [ -d "$d/res" ] && res+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -s "$d/R.txt" ] && [ "$p" != androidx.cardview ]; then pkgs=$pkgs:$p; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I "$2" -J "$1" -F "$t/resources.ap_" --custom-package com.ixravo.remindauto --extra-packages "$pkgs"
