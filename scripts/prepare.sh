#!/usr/bin/env bash
# Run by Maven in generate-sources: links the sources that are in the build, unpacks the AARs,
# builds the native engine stand-in and makes R and the resource apk with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 1. Every first-commit source file but those on out-of-build.txt.
rm -rf $T/src-main && mkdir -p $T/src-main
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort) > $T/all-sources.txt
sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' out-of-build.txt | sort -u > $T/excluded.txt
comm -23 $T/all-sources.txt $T/excluded.txt | while read -r f; do
  mkdir -p "$T/src-main/$(dirname "$f")"
  ln -s "$PWD/src/main/java/$f" "$T/src-main/$f"
done

# 2. AARs: classes into the class path, res into aapt.
unpack() { # list-file classes-dir
  tr ':' '\n' < "$1" | sed '/^$/d' | sort -u | while read -r aar; do
    d=$T/aar/$(basename "$aar" .aar)
    if [ ! -d "$d" ]; then
      mkdir -p "$d" && unzip -qo "$aar" -d "$d"
      # aapt 1 does not read three forms that newer AARs use; these rewrites keep their meaning
      if [ -d "$d/res" ]; then
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
          -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
        find "$d/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e \
          's{(<declare-styleable\b.*?</declare-styleable>)}{ my $s=$1; $s =~ s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g; $s =~ s/<attr\s+format="[^"]*"\s+(name="android:)/<attr $1/g; $s }gse' {} +
        find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
      fi
    fi
    mkdir -p "$2"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true
    # kotlinc finds the top-level functions of the -ktx libraries (viewModels, viewModelScope) through these
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" 'META-INF/*.kotlin_module' -d "$2" 2>/dev/null || true
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true; done
    echo "$d"
  done
}
unpack $T/aars.txt $T/classes > $T/aar-dirs.txt
tr ':' '\n' < $T/test-aars.txt | sed '/^$/d' | sort -u | grep -vxF -f <(tr ':' '\n' < $T/aars.txt) > $T/test-only-aars.txt || true
unpack $T/test-only-aars.txt $T/test-classes > /dev/null

# 3. The native engine stand-in.
if [ -d stubs/native ]; then
  JH=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
  mkdir -p $T/native
  gcc -shared -fPIC -O1 -I"$JH/include" -I"$JH/include/linux" -o $T/native/libUiControl.so stubs/native/*.c
fi

# 4. R classes and the resource apk.
res_args=(-S src/main/res)
extra=com.torbedor.iReader.search:com.chaozh.iReader.ZaldaVan:com.torbedor.read.novelful
for d in $(grep material $T/aar-dirs.txt) $(grep -v material $T/aar-dirs.txt); do
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$pkg" ] && [ -f "$d/classes.jar" ] && [ "$(unzip -p "$d/classes.jar" | grep -ac "${pkg//.//}/R\\$")" != 0 ]; then
    extra="$extra:$pkg"
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r $T/res-out
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res_args[@]}" "${assets[@]}" \
  -I $FRAMEWORK --custom-package com.torbedor.read --extra-packages "$extra" \
  -J $T/generated-sources/r -F $T/resources.ap_ --output-text-symbols $T/res-out

# 5. Where Robolectric finds them.
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<CONF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.torbedor.read
CONF
