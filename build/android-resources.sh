#!/usr/bin/env bash
# Build step run by Maven in generate-sources: puts each AAR's classes on the class path
# (target/classes) and makes R for the app and for every library with Debian's aapt.
set -euo pipefail
base=${1:-.}
cd "$base"
aars=target/aars
gen=target/generated-sources/r
mkdir -p target/classes "$gen"
res_args=()
# the app's own pl.droidsonroids.gif.GifStyleable reads R.attr of that package
packages=(pl.droidsonroids.gif)
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ]; then
    unzip -qo "$aar" -d "$dir"
    # Debian's aapt reads ids only in the older <item type="id"> form
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} + 2>/dev/null || true
  fi
  if [ -f "$dir/classes.jar" ]; then
    (cd target/classes && unzip -qo "../../$dir/classes.jar")
  fi
  for jar in "$dir"/libs/*.jar; do
    [ -f "$jar" ] && (cd target/classes && unzip -qo "../../$jar")
  done
  if [ -d "$dir/res" ]; then
    res_args+=(-S "$dir/res")
  fi
  if [ -f "$dir/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  --auto-add-overlay --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
