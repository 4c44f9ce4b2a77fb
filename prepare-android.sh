#!/usr/bin/env bash
# Run by exec-maven-plugin in `initialize`, after dependency:copy-dependencies put every AAR in target/aar:
# unpacks the AARs' classes, makes the libraries' R classes and app.ap_ with Debian's aapt, builds the
# native stand-in (stubs/native) and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
T=target; FW=/usr/share/android-framework-res/framework-res.apk
STAMP=$T/.prepared
if [ -f $STAMP ] && [ -z "$(find pom.xml prepare-android.sh src/main/AndroidManifest.xml src/main/res stubs/native -newer $STAMP -print -quit)" ]; then
  exit 0   # inputs unchanged since the last run
fi
JH=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
rm -rf $T/aarx $T/gen $T/native; mkdir -p $T/aarx $T/gen $T/native $T/classes $T/test-classes/com/android/tools
S=(); PKGS=()
for aar in $T/aar/*.aar; do
  n=$(basename "$aar" .aar); d=$T/aarx/$n; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
  case $n in androidx.test.*) out=$T/test-classes ;; *) out=$T/classes ;; esac   # Robolectric's test-only AARs
  # classes go straight into the output dir: Maven always puts it first on the compile and test class paths
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $out
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $out; done
  [ $out = $T/classes ] || continue
  [ -d "$d/res" ] && S+=(-S "$d/res")
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
rm -rf $T/classes/META-INF $T/test-classes/META-INF
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" --auto-add-overlay \
  -I $FW -F $T/app.ap_ -J $T/gen --extra-packages "$(IFS=:; echo "${PKGS[*]}")" --non-constant-id
rm -f $T/gen/com/dalralix/rtsp/demo/R.java   # the app's R is the committed one (ids pinned by res/values/public.xml)
find $T/gen -name R.java > $T/gen/files.txt
javac -nowarn --release 8 -d $T/classes @$T/gen/files.txt 2>&1 | grep -v -e 'warning: \[options\]' -e '^1 warning' || true
gcc -shared -fPIC -O2 -pthread -I"$JH/include" -I"$JH/include/linux" -o $T/native/librtsp_cpp.so stubs/native/*.c
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.ap_
android_custom_package=com.dalralix.rtsp.demo
P
touch $STAMP
