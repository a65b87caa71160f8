#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied to
# target/aar/{main,test}, puts their classes in target/classes or target/test-classes, makes R with
# aapt and writes the config through which Robolectric finds the manifest and resources.
set -euo pipefail
t=$PWD/target x=$PWD/target/aar-x
rm -rf "$x" "$t/gen" && mkdir -p "$x" "$t/gen" "$t/manifest" "$t/classes" "$t/test-classes/com/android/tools"
res=() pkgs=()
for scope in main test; do
  out=$t/classes && [ $scope = test ] && out=$t/test-classes
  for aar in "$t/aar/$scope"/*.aar; do
    d=$x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$out"; done
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  done
done
# aapt v1 knows no <id/> and the API 29 framework lacks android:lStar.
find "$x" -path '*/res/values*' -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
  -e '/<attr name="android:lStar"/d' {} +
# Robolectric's manifest (built into the resource apk too) also declares the Activities that the tests launch.
sed 's#</application>#<activity android:name="androidx.activity.ComponentActivity"/><activity android:name="com.vellazo.wallet.example.WalletExampleActivity" android:theme="@android:style/Theme.Material.NoActionBar"/></application>#' \
  src/main/AndroidManifest.xml > "$t/manifest/AndroidManifest.xml"
aapt package -f -m --auto-add-overlay --non-constant-id -M "$t/manifest/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$t/gen" -F "$t/resources.ap_"
javac -nowarn -d "$t/classes" $(find "$t/gen" -name R.java)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.vellazo.wallet\n' \
  "$t/manifest/AndroidManifest.xml" "$t/resources.ap_" > "$t/test-classes/com/android/tools/test_config.properties"
