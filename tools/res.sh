#!/bin/bash
# Unpacks the AARs (classes into target/classes, where Kotlin sees them), compiles the app's and the
# AARs' resources with Debian's aapt (R classes and the resource apk that Robolectric loads), and
# generates the data-binding classes from the layouts.
set -e
t=target
rm -rf $t/generated-sources/r $t/generated-sources/bindings
mkdir -p $t/generated-sources/r $t/classes $t/test-classes/com/android/tools
S=(-S src/main/res) P=()
for a in $t/aars/*.aar; do
  d=${a%.aar}; rm -rf $d; unzip -qo $a -d $d
  [ -d $d/res ] && find $d/res -name "*.xml" -path "*values*" -exec sed -i "s#<id name=#<item type=\"id\" name=#g" {} +
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $t/classes -x 'META-INF/*'
  for j in $d/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $t/classes -x 'META-INF/*'; done
  [ -d $d/res ] && S+=(-S $d/res)
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  [ -n "$p" ] && [ -d $d/res ] && P+=($p)
done
extra=$(IFS=:; echo "${P[*]}")
aapt package -f --auto-add-overlay -m -J $t/generated-sources/r -M src/main/AndroidManifest.xml "${S[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk ${extra:+--extra-packages $extra} -F $t/resources.ap_
printf "android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\n" \
  "$PWD/$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" "$PWD/src/main/assets" > $t/test-classes/com/android/tools/test_config.properties
python3 tools/bindings.py src/main/res $t/generated-sources/bindings
