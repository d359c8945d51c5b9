#!/usr/bin/env bash
# The Android build steps that Maven has no served plugin for: each unpacked AAR's classes onto the
# class path, aapt (R classes and the resource apk for Robolectric), aidl, and Robolectric's
# test_config.properties. Called by pom.xml at generate-sources: android.sh <build dir> <framework-res.apk>
set -euo pipefail
out=$1
framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
gen=$out/generated-sources/android
config=$out/generated-test-resources/com/android/tools
mkdir -p "$gen" "$out/classes" "$config"

res=()
packages=()
for file in "$out"/aars/*.aar; do
    aar=${file%.aar}/
    rm -rf "$aar" && mkdir -p "$aar" && unzip -qo "$file" -d "$aar" -x 'jni/*'
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
        [ -f "$jar" ] && (cd "$out/classes" && unzip -qo "$jar" -x 'META-INF/*')
    done
    [ -d "$aar"res ] && res+=(-S "$aar"res)
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -n 1)")
done

aapt package -f -m -J "$gen" -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res[@]}" \
    -A "$root/src/main/assets" --auto-add-overlay --extra-packages "$(IFS=:; echo "${packages[*]}")" -I "$framework" \
    -F "$out/resources.ap_"

find "$root/src/main/aidl" -name '*.aidl' ! -path "$root/src/main/aidl/android/*" -exec aidl -I"$root/src/main/aidl" -o"$gen" {} \;

cat > "$config/test_config.properties" <<PROPERTIES
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=com.norranor.hdef
PROPERTIES
