#!/usr/bin/env bash
# Called by Maven in generate-sources. Unpacks each AAR that Maven copied to target/aars (its
# classes into target/classes, its res/ and manifest under target/aar), builds R (app and library
# packages) and the resource package with Debian's aapt, writes BuildConfig, Robolectric's
# test_config.properties and the native stand-in library libzona.so (stubs/native).
set -euo pipefail
cd "$(dirname "$0")/.."
VERSION_CODE=$1
VERSION_NAME=$2
T=target
GEN=$T/generated-sources/android
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$GEN" $T/aar-res
mkdir -p "$GEN" $T/aar-res $T/aar $T/classes/META-INF/aars $T/native $T/robolectric-config/com/android/tools

for aar in $T/aars/*.aar; do
  dir=$T/aar/$(basename "$aar" .aar)
  # The marker lies in target/classes, so a removed target/classes unpacks everything again.
  marker=$T/classes/META-INF/aars/$(basename "$aar" .aar)
  [ "$marker" -nt "$aar" ] && continue
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir" 'classes.jar' 'res/*' 'AndroidManifest.xml' 2>/dev/null || true
  # Kotlin finds a library's top-level functions through META-INF/*.kotlin_module.
  if [ -f "$dir/classes.jar" ]; then
    unzip -q -o "$dir/classes.jar" -d $T/classes -x 'META-INF/*' 2>/dev/null || true
    unzip -q -o "$dir/classes.jar" -d $T/classes 'META-INF/*.kotlin_module' 2>/dev/null || true
  fi
  mkdir -p "$(dirname "$marker")" && touch "$marker"
done

# aapt v1 reads no aapt2-isms: copy each AAR's res/ and rewrite them in the copy.
args=() packages=()
for dir in $T/aar/*/; do
  name=$(basename "$dir")
  if [ -f "$dir/AndroidManifest.xml" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
  [ -d "$dir/res" ] || continue
  cp -r "$dir/res" $T/aar-res/$name
  find $T/aar-res/$name -path '*/values*/*.xml' -print0 | xargs -0 -r perl -0pi -e \
    's/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g; s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g; s/<attr format="[^"]*"\s+name="android:/<attr name="android:/g'
  find $T/aar-res/$name -path '*/layout*/*.xml' -print0 | xargs -0 -r perl -pi -e 's/"\@id\//"\@+id\//g'
  args+=(-S $T/aar-res/$name)
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -v '^mobi.quasatec.lite$' | paste -sd: -)

aapt package -f -m --auto-add-overlay --non-constant-id \
  -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -I $FRAMEWORK -J "$GEN" -F $T/resources.ap_ --extra-packages "$extra"

mkdir -p "$GEN/mobi/quasatec/lite"
cat > "$GEN/mobi/quasatec/lite/BuildConfig.java" <<JAVA
package mobi.quasatec.lite;

public final class BuildConfig {
  public static final String APPLICATION_ID = "mobi.quasatec.lite";
  public static final String FLAVOR = "lite";
  public static final int VERSION_CODE = $VERSION_CODE;
  public static final String VERSION_NAME = "$VERSION_NAME";
}
JAVA

cat > $T/robolectric-config/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=mobi.quasatec.lite
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
PROPS

gcc -shared -fPIC -o $T/native/libzona.so stubs/native/zona.c
