#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied to target/aar,
# puts their classes on the class path (test AARs on the test class path) and compiles the app's
# resources with theirs through Debian's aapt. It writes R.java for the app and each library
# package, the resource package Robolectric reads, and the test config that points Robolectric at it.
set -e
cd "$(dirname "$0")"
res_args=()
packages=()
for aar in $(find target/aar -name '*.aar' | sort); do
  dir="${aar%.aar}"
  rm -rf "$dir"
  python3 -m zipfile -e "$aar" "$dir"
  case "$aar" in
    target/aar/test/*) classes=target/test-classes ;;
    *) classes=target/classes
       [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
       packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)") ;;
  esac
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && python3 -m zipfile -e "$jar" "$classes"
  done
done
mkdir -p target/generated-sources/r target/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res_args[@]}" \
  -A src/main/assets --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J target/generated-sources/r -F target/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/target/resources.ap_" \
  > target/test-classes/com/android/tools/test_config.properties
