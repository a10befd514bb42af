#!/bin/bash
# Android build steps Maven can't do by itself; called by maven-antrun-plugin in generate-sources.
#  1. unzip every AAR (copied by maven-dependency-plugin to target/aar-files/{main,test}) to target/aars/<name>/
#  2. unzip their classes.jar (+ libs/*.jar) into target/classes (main) or target/test-classes (test)
#  3. jetify dagger-android(-support) 2.18 classes (android.support -> androidx) with tools/Jetify.java
#  4. aapt: R.java for the app package, the extra app packages and every AAR package; resource apk for Robolectric
#  5. the main source tree to compile: src/main/java and stubs/android, less the files named in EXCLUDE_LIST
# usage: android-prep.sh BASEDIR BUILDDIR EXTRA_APP_PACKAGES(colon-separated) EXCLUDE_LIST
set -euo pipefail
base=$1; build=$2; extra=$3; exclude=${4:-/dev/null}
fw=/usr/share/android-framework-res/framework-res.apk
java=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v java)")")")}/bin/java
aars=$build/aars; gen=$build/generated-sources/r; out=$build/robolectric
rm -rf "$aars" "$gen"; mkdir -p "$aars" "$gen" "$out" "$build/classes" "$build/test-classes"

for kind in main test; do
  dest=$build/classes; [ "$kind" = test ] && dest=$build/test-classes
  for f in "$build/aar-files/$kind"/*.aar; do
    [ -e "$f" ] || continue
    d=$aars/$kind/$(basename "$f" .aar)
    mkdir -p "$d"; unzip -q -o "$f" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$dest"
    done
  done
done

# aapt1 can't read two things that aapt2-era AARs contain: the <id name="x"/> shorthand, and a format on an
# android: attribute re-used inside <declare-styleable> (constraintlayout 2.0.1). Rewrite them in the unzipped copies.
find "$aars/main" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<id name="([^"]*)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'

# aapt1 also rejects forward references (@id/x used before the @+id/x that defines it, fine for aapt2):
# declare every @id/x an AAR's XML uses as <item type="id"> in an extra values file of that AAR.
for r in "$aars"/main/*/res; do
  ids=$(grep -rhoE '"@id/[A-Za-z0-9_]+"' "$r" --include='*.xml' 2>/dev/null | sed -E 's#"@id/([^"]*)"#\1#' | sort -u || true)
  [ -z "$ids" ] && continue
  mkdir -p "$r/values"
  { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
    for i in $ids; do echo "  <item type=\"id\" name=\"$i\"/>"; done
    echo '</resources>'; } > "$r/values/aapt1_forward_ids.xml"
done

"$java" "$base/tools/Jetify.java" "$build/classes/dagger/android"

res_args=(-S "$base/src/main/res")
pkgs=("$extra")
for d in $(ls -d "$aars"/main/*/ | sort); do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
extra_pkgs=$(printf '%s\n' "${pkgs[@]}" | awk 'NF && !seen[$0]++' | paste -sd: -)

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  "${res_args[@]}" \
  -I "$fw" \
  $( [ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets" ) \
  -J "$gen" \
  --extra-packages "$extra_pkgs" \
  -F "$out/resources.ap_"
echo "[aapt] R.java for: $extra_pkgs"

src=$build/src-main
rm -rf "$src"; mkdir -p "$src"
cp -r "$base/src/main/java/." "$src/"
[ -d "$base/stubs/android" ] && cp -r "$base/stubs/android/." "$src/"
if [ -f "$exclude" ]; then
  n=0
  while IFS= read -r line; do
    line=${line%%#*}; line=$(echo "$line" | xargs)
    [ -z "$line" ] && continue
    rm -f "$src/${line#src/main/java/}"; n=$((n+1))
  done < "$exclude"
  echo "[sources] left out of the build: $n file(s) listed in $exclude"
fi
