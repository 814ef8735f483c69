#!/usr/bin/env bash
# Run by Maven at generate-sources, after the aars are copied into target/aar and target/aar-test.
# Unpacks them, puts each one's classes.jar on the classpaths, makes R and the resource package
# with Debian's aapt, and points Robolectric at the manifest, resources and assets.
set -euo pipefail
top=$(pwd)
out=$top/target
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"

for aar in "$out"/aar/*.aar "$out"/aar-test/*.aar; do
    rm -rf "${aar%.aar}" && unzip -qo "$aar" -d "${aar%.aar}"
done

res=() packages=()
for aar in "$out"/aar/*/; do
    [ -f "$aar/classes.jar" ] && (cd "$out/classes" && unzip -qo "$aar/classes.jar")
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
        res+=(-S "$aar/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
    fi
done
for aar in "$out"/aar-test/*/; do
    [ -f "$aar/classes.jar" ] && (cd "$out/test-classes" && unzip -qo "$aar/classes.jar")
done

aapt package -f -m -J "$out/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    --auto-add-overlay --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk -A src/main/assets -F "$out/resources.ap_"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_merged_assets=$top/src/main/assets
android_custom_package=com.fennelin.effect2019
PROPS
