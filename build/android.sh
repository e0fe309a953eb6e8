#!/bin/bash
# Run by exec-maven-plugin in generate-sources, after dependency:copy-dependencies has copied the .aar files.
# Unpacks the AARs, puts their classes on the class path, makes R and the resource APK with aapt,
# and writes the test_config.properties that Robolectric reads.
# $1 = ${project.basedir}, $2 = the framework apk given to aapt -I
set -euo pipefail
BASE="$1"; FRAMEWORK="$2"
T="$BASE/target"
cd "$BASE"

for scope in main test; do
  rm -rf "$T/aar/$scope"; mkdir -p "$T/aar/$scope"
  for f in "$T/aar-files/$scope"/*.aar; do
    [ -f "$f" ] || continue
    n=$(basename "$f" .aar)
    if [ $scope = test ] && [ -f "$T/aar-files/main/$n.aar" ]; then continue; fi
    unzip -qo "$f" -d "$T/aar/$scope/$n"
  done
done

explode() { # $1 = unpacked AARs, $2 = class output folder
  mkdir -p "$2"
  for d in "$1"/*/; do
    [ -d "$d" ] || continue
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$2"
    done
  done
  return 0
}
explode "$T/aar/main" "$T/classes"
explode "$T/aar/test" "$T/test-classes"

RES_ARGS=(-S src/main/res)
PKGS=()
for d in "$T"/aar/main/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 does not know the aapt2-only <id name=".."/> shorthand
    find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    RES_ARGS+=(-S "${d%/}/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PKGS+=("$pkg")
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
GEN="$T/generated-sources/r"
rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  "${RES_ARGS[@]}" \
  -A src/main/assets \
  -I "$FRAMEWORK" \
  --extra-packages "$EXTRA" \
  -J "$GEN" \
  -F "$T/resources.ap_"
# the hand-written src/main/java/.../R.java stays out of the build through the pom's exclude list,
# which would match the generated one at the same relative path too: it moves beside it
mkdir -p "$GEN/app-r"
mv "$GEN/com/ixrenia/official/kehuibao/R.java" "$GEN/app-r/R.java"

CFG="$T/generated-test-resources/robolectric/com/android/tools"
mkdir -p "$CFG"
cat > "$CFG/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.ixrenia.official.kehuibao
PROPS
