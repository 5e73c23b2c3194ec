#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AAR dependencies (copied to target/aar by
# maven-dependency-plugin) onto the class path and links the resources with Debian's aapt into
# target/resources.ap_ and R classes, then tells Robolectric where the app's parts are.
set -euo pipefail
root=$(cd "$(dirname "$0")" && pwd)
t=$root/target
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/assets" "$t/generated-sources/r"

res_args=() packages=()
for aar in "$t"/aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes"
  done
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$t/assets/"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
for aar in "$t"/test-aar/*.aar; do
  [ -f "$aar" ] && unzip -p "$aar" classes.jar > "$t/monitor.jar" && unzip -qo "$t/monitor.jar" -d "$t/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -A "$t/assets" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$t/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.ralmetra.wakeupsales
EOF
