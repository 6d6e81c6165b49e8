#!/usr/bin/env bash
# Makes R and the binary resource table with Debian's aapt, from the app's res/ and each AAR's res/.
set -e
FW=$1
S=""; P=""
mkdir -p target/classes target/generated-sources/r target/test-classes/com/android/tools
for a in target/aars/*.aar; do
  d=target/aar/$(basename "$a" .aar); mkdir -p "$d"; (cd "$d" && unzip -qo "../../../$a")
  [ -f "$d/classes.jar" ] && (cd target/classes && unzip -qo "../../$d/classes.jar" -x 'META-INF/*')
  if [ -d "$d/res" ]; then
    find "$d/res" -name '*.xml' -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
    S="$S -S $d/res"
  fi
  P="$P:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)"
done
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res $S --auto-add-overlay \
  --extra-packages "${P#:}" -I "$FW" -J target/generated-sources/r -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/resources.ap_
android_custom_package=nl.recreatieapps.Molenwaard
P
