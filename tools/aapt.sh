#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources (or by hand from the project dir):
#   aapt.sh <framework.zip/jar for aapt -I>
# 1. unzips target/aar-files/*.aar (copied there by maven-dependency-plugin) to target/aar/<g.a>/
# 2. merges every AAR's classes.jar (+ libs/*.jar) into target/classes (so javac and surefire see them)
# 3. fixres.py inlines material's <macro> resources, unknown to Debian's aapt2
# 4. Debian aapt2 compiles each res/ dir and links src/main/res + all AAR res/ into
#    target/aapt/resources.ap_, writing R.java for every library package (not for the app:
#    its R is hand-written; gen_ids.py turns that R into an aapt2 --stable-ids file, so every
#    resource named in it keeps its id; the rest fill the gaps).
#    (aapt v1 cannot do this: it aborts "First type is not attr!" unless attr is type 0x01,
#    while the hand R has anim=0x7f01, attr=0x7f04.)
# 5. writes target/test-classes/com/android/tools/test_config.properties for Robolectric
set -euo pipefail
cd "$(dirname "$0")/.."
FW=$1
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
T=$PWD/target
rm -rf "$T/aar" "$T/aapt" "$T/generated-sources/aapt"
mkdir -p "$T/aar" "$T/aapt" "$T/classes" "$T/generated-sources/aapt" "$T/test-classes/com/android/tools"
S=(); P=()
for f in "$T"/aar-files/*.aar; do
  d=$T/aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"
  done
  if [ -d "$d/res" ]; then S+=(-S "$d/res"); fi
  # a library whose R.txt is non-empty has code that reads <its package>.R
  if [ -s "$d/R.txt" ]; then P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
python3 tools/fixres.py "$T"/aar/*/res
R=()
for r in "${S[@]}"; do
  [ "$r" = -S ] && continue
  z=$T/aapt/$(basename "$(dirname "$r")").zip
  aapt2 compile --dir "$r" -o "$z"
  R+=(-R "$z")
done
aapt2 compile --dir src/main/res -o "$T/aapt/app.zip"
LIBRES=(); for r in "${S[@]}"; do [ "$r" = -S ] || LIBRES+=("$r"); done
EXTRA_RES=$(IFS=:; echo "${LIBRES[*]}") python3 tools/gen_ids.py "$APP_PKG" src/main/res "$T/aapt/stable-ids.txt" \
  src/main/java/"${APP_PKG//.//}"/R*.java
# -R overlays: a later one overrides an earlier one, so the app's res goes last
aapt2 link -o "$T/aapt/resources.ap_" -I "$FW" --manifest src/main/AndroidManifest.xml \
  --auto-add-overlay "${R[@]}" -R "$T/aapt/app.zip" --stable-ids "$T/aapt/stable-ids.txt" \
  --java "$T/generated-sources/aapt" --extra-packages "$(IFS=:; echo "${P[*]}")" \
  2> >(grep -v -e "Unknown chunk type '200'" -e "generated id 'android:id/" >&2)
# the app package's R is hand-written in src/main/java: never compile the generated one
rm -rf "$T/generated-sources/aapt/${APP_PKG//.//}"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/aapt/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=$APP_PKG
PROPS
echo "aapt.sh: ${#P[@]} library R packages, $(ls "$T"/aar-files/*.aar | wc -l) AARs"
