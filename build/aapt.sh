#!/usr/bin/env bash
# Makes R.java for the app and the AndroidX libraries whose classes read their own R, and the
# resource apk that Robolectric loads (Debian's aapt against framework-res.apk).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
STAGE=$T/aar-res
rm -rf "$STAGE" "$T/generated-sources/r"
# AARs: each one's classes.jar goes into the output folder (main or test), its res/ to aapt below
for kind in main test; do
  out=$T/classes; [ $kind = test ] && out=$T/test-classes
  mkdir -p "$out"
  for a in $T/aar/$kind/*.aar; do
    d=${a%.aar}
    if [ ! -d "$d" ]; then
      mkdir -p "$d" && (cd "$d" && jar xf "../$(basename "$a")")
      (cd "$out" && jar xf "$OLDPWD/$d/classes.jar" && rm -rf META-INF/MANIFEST.MF)
    fi
  done
done
mkdir -p "$STAGE" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
RES=(-S src/main/res)
PKGS=app
for d in $T/aar/main/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  name=$(basename "$d")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PKGS="$PKGS:$pkg"
  if [ -d "$d/res" ]; then
    cp -r "$d/res" "$STAGE/$name"
    # aapt 1 refuses <id name=".."/> in values files and the attribute android:lStar
    find "$STAGE/$name" -path '*/values*' -name '*.xml' -exec sed -i \
      -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
      -e '/<attr name="android:lStar"\s*\/>/d' {} +
    RES+=(-S "$STAGE/$name")
  fi
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${RES[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$PKGS" -J $T/generated-sources/r -F $T/resources.ap_
ROOT=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$ROOT/$T/resources.ap_
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_custom_package=io.gitlab.sylanor.magnolienotes
P
