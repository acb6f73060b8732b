#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that copy-dependencies left in
# target/aars, puts their classes on the class path (target/classes, or target/test-classes for
# test-only ones), and runs Debian's aapt to make R for the app and every library, and the
# resource apk that Robolectric loads.
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
aars="$target/aars"; out="$target/aar"; gen="$target/generated-sources/r"
mkdir -p "$out" "$gen" "$target/classes" "$target/test-classes"
# libraries whose resources override others come first (the leftmost -S wins)
first="speed-dial material appcompat"
ordered=()
for name in $first; do ordered+=("$(ls "$aars"/$name-[0-9]*.aar)"); done
for f in "$aars"/*.aar; do
  case " ${ordered[*]} " in *" $f "*) ;; *) ordered+=("$f");; esac
done
res_args=(); packages=()
for f in "${ordered[@]}"; do
  name="$(basename "$f" .aar)"; dir="$out/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$f" -d "$dir"
    case "$name" in
      monitor-*|espresso-idling-resource-*) dest="$target/test-classes";;
      *) dest="$target/classes";;
    esac
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || true
    done
  fi
  case "$name" in monitor-*|espresso-idling-resource-*) continue;; esac
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra="$(IFS=:; echo "${packages[*]}")"
mkdir -p "$target/assets"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -A "$target/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" \
  -J "$gen" -F "$target/resources.ap_"
