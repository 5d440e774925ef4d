#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (their classes into the main or the test
# output) and runs aapt: R for the app and each library, and the compiled resources for Robolectric.
set -e
cd "$(dirname "$0")/.."
res=() pkgs=()
for kind in main test; do
  out=target/classes; [ $kind = test ] && out=target/test-classes
  mkdir -p $out
  for aar in target/aar/$kind/*.aar; do
    [ -e "$aar" ] || continue
    dir=target/aar-unpacked/$(basename "$aar" .aar)
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $out
    if [ $kind = main ] && [ -d "$dir/res" ]; then
      res+=(-S "$dir/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_
