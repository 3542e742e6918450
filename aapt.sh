#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) in the project dir.
# Input: target/aars.txt, the ':'-separated AAR files listed by dependency:build-classpath.
# 1. unpacks each AAR into target/aar/<file name>/ and its classes.jar into
#    target/classes with unzip (Maven's output dir is on the compile and test class paths);
# 2. compiles src/main/res plus every AAR's res/ with Debian's aapt (v1) into
#    target/generated-sources/r (R.java for the app and for each AAR's package)
#    and target/resources.ap_ (the resource apk Robolectric loads, see
#    src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
T=$PWD/target
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r"
res=(-S src/main/res) pkgs=()   # app res first: leftmost -S wins
for a in $(tr ':' ' ' < "$T/aars.txt"); do
  d=$T/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$T/classes"; fi
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  if [ -n "$p" ]; then pkgs+=("$p"); fi
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk -A src/main/assets \
  "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
