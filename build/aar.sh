#!/bin/bash
# Called by the build (pom.xml) with the paths of all dependencies. Maven puts no AAR on a class
# path, so each AAR is unpacked here: its classes join target/classes, its res/ joins the app's
# in Debian's aapt, which writes R.java for the app and for every library that has resources, and
# the resource apk that Robolectric loads through com/android/tools/test_config.properties.
set -e
out=$PWD/target
mkdir -p "$out/aar" "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
res=()
packages=()
i=0
for f in "$@"; do
    [[ $f == *.aar ]] || continue
    i=$((i + 1))
    d=$out/aar/$i-$(basename "$f" .aar)
    rm -rf "$d" && mkdir -p "$d" && (cd "$d" && jar xf "$f")
    (cd "$out/classes" && jar xf "$d/classes.jar")
    [ -d "$d/res" ] && res+=(-S "$d/res")
    if [ -s "$d/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$out/generated-sources/r" --extra-packages "$extra" -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
PROPS
