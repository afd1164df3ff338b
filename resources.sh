#!/bin/bash
# Build step run by Maven in generate-sources: unpacks the AARs that copy-dependencies left in
# target/aars, compiles the app's resources and theirs with Debian's aapt into R and
# target/resources.ap_, and tells Robolectric where they are (test_config.properties).
set -e
cd "$(dirname "$0")"
top=$PWD
rm -rf target/aar
mkdir -p target/aar target/classes target/generated-sources/r target/test-classes/com/android/tools
res=""
packages=""
for aar in target/aars/*.aar; do
  dir=$top/target/aar/$(basename "$aar" .aar)
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$top/$aar")
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then (cd target/classes && jar xf "$jar"); fi
  done
  if [ -d "$dir/res" ]; then
    # aapt 1 does not read <id name="x"/> in values
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i 's|<id name="\([^"]*\)"[^>]*/>|<item type="id" name="\1"/>|g' {} +
    res="$res -S $dir/res"
  fi
  packages="$packages:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  --extra-packages "${packages#:}" -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<PROPERTIES
android_custom_package=com.briterix.tvremoteforpanasonic
android_resource_apk=$top/target/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
PROPERTIES
