#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources): unpacks the AndroidX and Material
# libraries, links the resources with Debian's aapt into R classes and a resources apk for
# Robolectric, and compiles the native stand-in in stubs/ against the running JDK's JNI headers.
# Arguments: library folder, build folder, native library folder, java.home.
set -euo pipefail
libs=$1 target=$2 native=$3 jdk=$4
root=$(cd "$(dirname "$0")/.." && pwd)
res=(-S "$root/src/main/res")
packages=()
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools" "$native"
for lib in "$libs"/*.jar "$libs"/*.aar; do
  if [[ $lib == *.jar ]]; then
    (cd "$target/classes" && jar xf "$lib")
    continue
  fi
  dir=${lib%.aar}
  rm -rf "$dir" && mkdir "$dir" && (cd "$dir" && jar xf "$lib")
  if [[ -f $dir/classes.jar ]]; then (cd "$target/classes" && jar xf "$dir/classes.jar"); fi
  if [[ -d $dir/res ]]; then res+=(-S "$dir/res"); fi
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  # the source tree holds the R classes of these two packages
  case $package in androidx.cardview|com.evvirex.cloudlarkxrkit) ;; *) packages+=("$package") ;; esac
done
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/resources.apk"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.apk
android_custom_package=com.evvirex.larkxr_app_nreal
PROPERTIES
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" \
  -o "$native/libnative-lib.so" "$root/stubs/native-lib.c"
