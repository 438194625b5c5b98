#!/usr/bin/env bash
# Puts each AAR's classes on the class path (target/classes, or target/aar-test-classes for test AARs)
# and compiles the app's resources with every AAR's res through Debian's aapt into R classes and resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $t/classes $t/aar-test-classes $t/generated-sources/r $t/res
unpack() { # aar, classes dir
  local d=$t/aar/unpacked/$(basename "$1" .aar)
  rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$1" -d "$d"
  # -DD stamps the classes with the time of unpacking: javac then takes them over the older
  # vendored sources of the same classes that stay out of the build (androidx/preference/*).
  [ -f "$d/classes.jar" ] && unzip -q -o -DD "$d/classes.jar" -d "$2" -x 'META-INF/*'
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o -DD "$j" -d "$2" -x 'META-INF/*'; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # Old aapt reads <item type="id"/> but not <id/>.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]*)"\s*>\s*</id>#<item type="id" name="\1"/>#g' {} +
    RES+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
}
RES=(); PKGS=()
for a in $t/aar/main/*.aar; do unpack "$a" $t/classes; done
for a in $t/aar/test/*.aar; do [ -f "$a" ] && unpack "$a" $t/aar-test-classes; done
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
extra=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" "${ASSETS[@]}" \
  --extra-packages "$extra" -I "$FRAMEWORK" -J $t/generated-sources/r -F $t/res/resources.ap_
# The package that the upgrade server stand-in offers in the start and the tests: this app at version 2.
mkdir -p $t/upgrade
printf '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="com.vivo.moodcube" android:versionCode="2" android:versionName="2.0" />\n' > $t/upgrade/AndroidManifest.xml
aapt package -f -M $t/upgrade/AndroidManifest.xml -I "$FRAMEWORK" -F $t/upgrade/moodcube-2.apk
