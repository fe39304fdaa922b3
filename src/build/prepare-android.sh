#!/usr/bin/env bash
# Prepares the Android parts that Maven can't handle itself:
#  1. unzips every AAR that maven-dependency-plugin copied to target/aar/{main,test} and puts its
#     classes (classes.jar and libs/*.jar) into target/classes or target/test-classes;
#  2. makes the AARs' resources readable for Debian's aapt (v1) and runs aapt over src/main/res and
#     them: R for com.velmerel.vocabulary and each library package (trimmed to the library's R.txt)
#     in target/generated-sources/r, and the resource table target/resources.ap_ for Robolectric.
# Usage: prepare-android.sh <basedir> <target dir> <framework-res.apk>
set -euo pipefail

base=$1
target=$2
framework=$3
here=$(cd "$(dirname "$0")" && pwd)

unpacked=$target/aar-unpacked
mkdir -p "$unpacked" "$target/classes" "$target/test-classes"

# Unzips one jar into a class folder, keeping META-INF/*.kotlin_module (top-level functions need it)
# and dropping manifests and signatures.
unjar() {
  unzip -qo "$1" -d "$2" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' \
    'META-INF/versions/*' 'module-info.class' 2>/dev/null || [ $? -eq 11 ]
}

# Unzips the AARs of one scope; prints the folders they went to.
unpack_scope() {
  local scope=$1 classes=$2 stamp
  stamp=$classes/.aars-$scope
  for aar in "$target/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    local name dir
    name=$(basename "$aar" .aar)
    # A test AAR that the main scope has already lands once, in target/classes.
    if [ "$scope" = test ] && [ -e "$target/aar/main/$name.aar" ]; then
      continue
    fi
    dir=$unpacked/$name
    if [ ! -e "$stamp" ] || [ "$aar" -nt "$stamp" ] || [ ! -d "$dir" ]; then
      rm -rf "$dir"
      mkdir -p "$dir"
      unzip -qo "$aar" -d "$dir"
      [ -f "$dir/classes.jar" ] && unjar "$dir/classes.jar" "$classes"
      for lib in "$dir"/libs/*.jar; do
        [ -e "$lib" ] && unjar "$lib" "$classes"
      done
    fi
  done
  touch "$stamp"
}

unpack_scope main "$target/classes"
unpack_scope test "$target/test-classes"

# Resources: aapt v1 over the app's res and every main AAR's res.
res_args=()
fixed=$target/aar-res
rm -rf "$fixed"
mkdir -p "$fixed"
for aar in "$target/aar/main"/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$unpacked/$name
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    cp -r "$dir/res" "$fixed/$name"
    res_args+=(-S "$fixed/$name")
  fi
  if [ -n "$pkg" ] && [ -s "$dir/R.txt" ]; then
    printf '%s\t%s\n' "$pkg" "$dir/R.txt"
  fi
done > "$target/library-r.tsv"

python3 "$here/fix_res.py" "$framework" "$fixed"

gen=$target/generated-sources/r
rm -rf "$gen"
mkdir -p "$gen"
extra=$(cut -f1 "$target/library-r.tsv" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" \
  -I "$framework" \
  -J "$gen" -F "$target/resources.ap_" \
  ${extra:+--extra-packages "$extra"}

python3 "$here/trim_r.py" "$gen" "$target/library-r.tsv"

# The SQLCipher native library stand-in, on the tests' java.library.path (pom.xml, surefire).
mkdir -p "$target/native"
cc -shared -fPIC -o "$target/native/libsqlcipher.so" "$base/stubs/native/sqlcipher.c"
