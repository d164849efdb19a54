#!/usr/bin/env bash
# Android resource step of the Maven build (exec-maven-plugin, phase generate-sources).
# In:  target/aar/*.aar (maven-dependency-plugin), src/main/{AndroidManifest.xml,res,assets}
# Out: target/classes/**                    classes of every aar (classes.jar, libs/*.jar)
#      target/generated-sources/r/**/R.java R of the app package and of every aar package
#      target/resources.ap_                 compiled resources (Robolectric binary resources)
#      target/test-classes/com/android/tools/test_config.properties
set -euo pipefail
cd "$(dirname "$0")/.."
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$FW" ]; then
  echo "android-res: installing aapt android-framework-res unzip with apt-get"
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip >/dev/null
fi
T=$PWD/target
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
S=(); P=()
for a in "$T"/aar/*.aar; do
  d="$T/aar-x/$(basename "$a" .aar)"
  unzip -q -o "$a" -d "$d"
  # keep META-INF/*.kotlin_module: kotlinc needs them for top-level/extension functions (core-ktx ...)
  for j in "$d/classes.jar" "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -q -o "$j" -d "$T/classes"; fi; done
  P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  if [ -d "$d/res" ]; then
    # aapt2-only <id name="x"/> (lifecycle, savedstate) -> aapt1 <item type="id" name="x"/>
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' {} +
    S+=(-S "$d/res")
  fi
done
PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
A=(); if [ -d src/main/assets ]; then A=(-A src/main/assets); fi
# app res first (wins), aar res as overlays; one R per aar package; entry-count warnings are dropped
aapt package -f -m --auto-add-overlay --no-crunch --extra-packages "$(IFS=:; echo "${P[*]}")" \
  -I "$FW" -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" "${A[@]}" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" 2>&1 | { grep -v 'ResourceType W' || true; }
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
PROPS
