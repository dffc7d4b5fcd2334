#!/usr/bin/env bash
# Puts the AARs' classes on the class path, compiles the resources with aapt into R classes and
# a resource package, and tells Robolectric where they are.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")" && pwd)
gen=$target/generated-sources/r
tools=$target/test-classes/com/android/tools
mkdir -p "$gen" "$target/classes" "$target/test-classes" "$tools"

mkdir -p "$target/aars"
for file in "$target"/aar-files/*.aar; do
  dir=$target/aars/$(basename "$file" .aar)
  [ -d "$dir" ] || unzip -qo "$file" -d "$dir"
done

res_args=()
packages="com.cyrilix.us.five.stars:com.ad.sdk"
for aar in "$target"/aars/*/; do
  name=$(basename "$aar")
  # Robolectric's own AARs serve the tests only.
  case "$name" in androidx.test.*) dest=$target/test-classes ;; *) dest=$target/classes ;; esac
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
  done
  if [ "$dest" = "$target/classes" ] && [ -d "$aar"res ]; then
    res_args+=(-S "$aar"res)
    if [ -s "$aar"R.txt ]; then
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -1)
      packages="$packages:$pkg"
    fi
  fi
done

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" --extra-packages "$packages" \
  -F "$target/resources.ap_"

cat > "$tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.melvalia.find.hidden.objects.puzzle.game
PROPS
