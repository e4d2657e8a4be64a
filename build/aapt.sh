#!/bin/bash
# Puts the unpacked AARs' classes on the class path and makes R and the resource APK with Debian's aapt.
set -e
target="$1"; root="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res=(-S "$root/src/main/res"); packages=com.lansavik.cui:com.lansavik.filee:com.lansavik.majorui:com.lansavik.module.base
for file in "$target"/aars/*.aar; do
  aar="${file%.aar}/"; rm -rf "$aar"; unzip -qo "$file" -d "$aar"
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$target/classes"; done
  [ -d "$aar"res ] && res+=(-S "$aar"res)
  package=$(grep -o 'package="[^"]*"' "$aar"AndroidManifest.xml | cut -d'"' -f2)
  [ -d "$aar"res ] && packages="$packages:$package"
done
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" -M "$root/src/main/AndroidManifest.xml" "${res[@]}" \
  --extra-packages "$packages" -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.lansavik.blockchain
PROPS
