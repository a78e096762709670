#!/bin/bash
# Packs src/main/res with the res of every AAR that build copied to target/aars (Debian's aapt2),
# writes R for the app and for each AAR package, unpacks the AARs' classes onto the classpath and
# writes the test_config.properties through which Robolectric finds the packed resources.
set -e
T=$1
B=$(pwd)
A=$T/aars
U=$T/aars-unpacked
GEN=$T/generated-sources/r
mkdir -p "$U" "$T/classes" "$T/test-classes/com/android/tools" "$GEN"
for f in "$A"/*.aar "$A"/test/*.aar; do
  n=$(basename "$f" .aar)
  d=$U/$n
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
    # this aapt rejects <id name="x"/>
    if [ -d "$d/res/values" ]; then
      sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' "$d"/res/values/*.xml
    fi
    out=$T/classes
    case "$f" in "$A"/test/*) out=$T/test-classes ;; esac
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$out" -x 'META-INF/*'
    done
    touch "$d"
  fi
done
# aapt2 keeps the type ids that public.xml pins (aapt requires attr to be the first type)
FLAT=$T/flat
rm -rf "$FLAT"; mkdir -p "$FLAT"
RES=()
PKGS=()
for d in "$U"/*/; do
  n=$(basename "$d")
  if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
    aapt2 compile --dir "$d/res" -o "$FLAT/$n.zip"
    RES+=(-R "$FLAT/$n.zip")
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS+=("$p")
done
aapt2 compile --dir src/main/res -o "$FLAT/app.zip"
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt2 link -o "$T/resources.ap_" -I /usr/share/android-framework-res/framework-res.apk \
  --manifest src/main/AndroidManifest.xml --java "$GEN" --auto-add-overlay "${ASSETS[@]}" \
  "${RES[@]}" -R "$FLAT/app.zip" --extra-packages "$(IFS=:; echo "${PKGS[*]}")"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.launcher.launcher2022
PROPS
