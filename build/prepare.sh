#!/usr/bin/env bash
# Build step (generate-sources): unpacks the Android libraries (AARs) that Maven copied to
# target/aars, rewrites the support-library ones to AndroidX (Jetifier), puts their classes on the
# class path and makes R for the app and every library with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
GEN=$T/generated-sources/r
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

if [ ! -f $T/aar/.done ] || [ pom.xml -nt $T/aar/.done ]; then
  rm -rf $T/aar $T/jetified
  mkdir -p $T/aar $T/jetified $T/classes $T/test-classes
  pairs=()
  for aar in $T/aars/refresh-*.aar; do
    pairs+=("$aar" "$T/jetified/$(basename "$aar")")
  done
  java -cp "$(cat $T/compile.classpath)" build/Jetify.java "${pairs[@]}"
  for aar in $T/aars/*.aar; do
    name=$(basename "$aar" .aar)
    src=$aar
    [ -f "$T/jetified/$name.aar" ] && src=$T/jetified/$name.aar
    unzip -q -o "$src" -d "$T/aar/$name"
    dest=$T/classes
    case $name in monitor-*|espresso-*) dest=$T/test-classes ;; esac
    for jar in "$T/aar/$name/classes.jar" "$T/aar/$name"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qq -o "$jar" -d "$dest"
    done
  done
  touch $T/aar/.done
fi

res=(); pkgs=()
for d in $T/aar/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
mkdir -p $GEN
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK \
  -S src/main/res "${res[@]}" "${assets[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $GEN -F $T/resources.ap_
