#!/bin/bash
# Build step (run by maven-antrun in generate-sources): unpacks the AARs that maven-dependency-plugin
# copied to target/aar, puts their classes on the class path (target/classes; androidx.test's in
# target/test-classes), makes R for the app and each library with Debian's aapt, and tells
# Robolectric where the manifest and the resource apk are. As a Gradle build does, the app's
# package at run time is BuildConfig.APPLICATION_ID, while R keeps the manifest's package.
set -euo pipefail

root=$(pwd)
target=$root/target
exploded=$target/aar-exploded
assets=$target/assets
mkdir -p "$exploded" "$assets" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

resdirs=()
packages=()
for aar in "$target"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$exploded/$name
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    classes=$target/classes
    case "$name" in androidx.test.*) classes=$target/test-classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qq -o "$jar" -d "$classes" -x 'META-INF/*'
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        resdirs+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
    if [ -d "$dir/assets" ]; then
        cp -r "$dir/assets/." "$assets/"
    fi
done
# The stand-ins in stubs/ carry their own resources, as the libraries they replace would.
resdirs+=(-S "$root/stubs/res")
packages+=(com.roughike.bottombar)
if [ -d "$root/src/main/assets" ]; then
    cp -r "$root/src/main/assets/." "$assets/"
fi

extra=$(IFS=:; echo "${packages[*]}")
namespace=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$root/src/main/AndroidManifest.xml" | head -1)
appid=$(sed -n 's/.*APPLICATION_ID = "\([^"]*\)".*/\1/p' "$root/src/main/java/${namespace//.//}/BuildConfig.java")
# The merged manifest: the application id as package, class names made absolute.
sed -e "s/package=\"$namespace\"/package=\"$appid\"/" -e "s/android:name=\"\./android:name=\"$namespace./" \
    "$root/src/main/AndroidManifest.xml" > "$target/AndroidManifest.xml"
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" \
    --rename-manifest-package "$appid" --custom-package "$namespace" \
    -S "$root/src/main/res" "${resdirs[@]}" \
    -A "$assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" \
    --extra-packages "$extra" \
    -F "$target/app.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$target/AndroidManifest.xml
android_resource_apk=$target/app.ap_
android_custom_package=$namespace
EOF
