#!/bin/bash
# Unpacks the androidx aars and makes R and the resource apk with Debian's aapt.
set -e
T=target
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
RES=() PKGS=()
for aar in $T/aars/*.aar; do
    d=${aar%.aar}
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/classes -x 'META-INF/*'
    [ -d "$d/res" ] && RES+=(-S "$d/res")
    [ -f "$d/R.txt" ] && [ -s "$d/R.txt" ] && PKGS+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"))
done
for aar in $T/test-aars/*.aar; do
    if [ ! -f "$T/aars/$(basename "$aar")" ]; then
        unzip -p "$aar" classes.jar > $T/test-aar.jar
        unzip -q -o $T/test-aar.jar -d $T/test-classes -x 'META-INF/*'
    fi
done
aapt package -f -m --auto-add-overlay \
    --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
    -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -F $T/ptv.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/ptv.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.tv.eiho.ptv200729
PROPS
