#!/usr/bin/env bash
# Unpacks the AARs that Maven lists in target/aars.txt, puts their classes into target/classes and
# makes R.java and the resource apk with Debian's aapt (see README).
set -euo pipefail
cd "$(dirname "$0")/.."
t=target; gen=$t/generated-sources/r; aars=$t/aar
rm -rf "$aars" "$gen"
mkdir -p "$aars" "$gen" $t/classes $t/test-classes/com/android/tools
res=(-S src/main/res); pkgs=()
for f in $(tr ':' ' ' < $t/aars.txt); do
  d=$aars/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $t/classes; fi
  done
  if [ -d "$d/res" ]; then
    # Debian's aapt (v1, API 29) reads neither <id name="x"/> nor android:lStar.
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g' \
      -e 's#<attr name="android:lStar" */>#<attr name="android_lStar" format="float"/>#g' {} +
    res+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J "$gen" -F $t/resources.ap_
echo "android_resource_apk=$PWD/$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
