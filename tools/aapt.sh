#!/usr/bin/env bash
# Build step called by Maven (exec-maven-plugin) in generate-sources: puts each AAR's classes on
# the class path, compiles the app's and the AARs' resources with Debian's aapt into R.java and
# target/resources.ap_, and tells Robolectric where the manifest and that apk are.
# Usage: aapt.sh <target dir> <generated R dir>
set -euo pipefail
target=$1
gen=$2
base=$(cd "$(dirname "$0")/.." && pwd)
res_args=()
packages=()

unpack() { # unpack <aar> <classes dir>
    local out=$target/aar-x/$(basename "$1" .aar)
    rm -rf "$out"
    mkdir -p "$out"
    unzip -q -o "$1" -d "$out"
    for jar in "$out"/classes.jar "$out"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
    done
    if [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then
        # aapt2 writes <id name="x"/>; aapt only reads <item type="id" name="x"/>.
        find "$out/res" -path '*/values*/*.xml' -exec \
            sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
        res_args+=(-S "$out/res")
    fi
    packages+=("$(grep -o 'package="[^"]*"' "$out/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
}

mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$gen"
for aar in "$target"/aar/main/*.aar; do
    unpack "$aar" "$target/classes"
done
for aar in "$target"/aar/test/*.aar; do
    [ -f "$target/aar/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done

extra=$(printf '%s\n' "${packages[@]}" | grep -v '^$' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -A "$base/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$gen" -F "$target/resources.ap_" \
    --extra-packages "$extra"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
PROPS
