#!/usr/bin/env bash
# Android resource + AAR step for a plain-Maven build (no Gradle, no Android SDK).
# Called by exec-maven-plugin in the generate-sources phase (see pom.xml).
#
#   1. unzips every AAR listed in $LIST (written by dependency:list, in pom order)
#      into target/android/aar/NNN-artifactId/ and copies its classes.jar + libs/*.jar
#      contents into target/classes (compile/provided AARs) or target/test-classes (test AARs):
#      the one place Maven puts on every class path without resolving anything first
#   2. copies each AAR's res/ into target/android/res/NNN-artifactId/ and rewrites the few
#      aapt2-only constructs that Debian's aapt (v1) rejects
#   3. runs aapt v1 against framework-res.apk (API 29): R.java for the app package
#      (final constants) + resources.ap_ for Robolectric
#   4. writes a tiny R.java for every AAR package (androidx.appcompat.R,
#      com.google.android.material.R, ...): its nested classes extend
#      the app's R classes, so the library's getstatic on R$xxx.field resolves to the app value
#   5. writes com/android/tools/test_config.properties (keys Robolectric 4.18.1 reads)
set -euo pipefail

APP_PACKAGE=${APP_PACKAGE:?}          # e.g. com.torrovo.luluandsky
BASEDIR=${BASEDIR:?}                  # ${project.basedir}
TARGET=${TARGET:?}                    # ${project.build.directory}
LIST=${LIST:?}                        # dependency:list output (absolute file names)
# EXTRA_R_PACKAGES: packages outside the AARs whose R the code names; they get the same small R
MANIFEST=${MANIFEST:-$BASEDIR/src/main/AndroidManifest.xml}
RES_DIR=${RES_DIR:-$BASEDIR/src/main/res}
ASSETS_DIR=${ASSETS_DIR:-$BASEDIR/src/main/assets}
FRAMEWORK=${FRAMEWORK:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}

command -v "$AAPT" >/dev/null || { echo "android-res.sh: '$AAPT' not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "android-res.sh: $FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

OUT=$TARGET/android
GEN=$TARGET/generated-sources/r
CLASSES=$TARGET/classes
TEST_CLASSES=$TARGET/test-classes
rm -rf "$OUT" "$GEN"
mkdir -p "$OUT/aar" "$OUT/res" "$OUT/ids/values" "$OUT/assets" "$GEN" "$CLASSES" "$TEST_CLASSES/com/android/tools"

# ---- 1. AARs, in the order the pom lists them (dependency:list keeps declaration order) ----
# line format: "   group:artifact:aar:version:scope:/abs/path/artifact-version.aar"
UNZIP_X=(-x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/versions/*' 'module-info.class')
n=0
RES_ARGS=()
: > "$OUT/aar-packages.txt"; : > "$OUT/aar-r-classes.txt"
while read -r line; do
  line=$(echo "$line" | sed -e 's/^ *//' -e 's/ -- .*$//')
  case "$line" in *:aar:*) ;; *) continue ;; esac
  IFS=: read -r g a t v scope file <<<"$line"
  [ -f "$file" ] || { echo "android-res.sh: missing $file" >&2; exit 1; }
  n=$((n + 1)); name=$(printf '%03d-%s' "$n" "$a")
  dir=$OUT/aar/$name
  mkdir -p "$dir"; unzip -q -o "$file" -d "$dir"
  dest=$CLASSES; [ "$scope" = test ] && dest=$TEST_CLASSES   # androidx.test:monitor etc.
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -q -o "$jar" -d "$dest" "${UNZIP_X[@]}" 2>/dev/null || true
    unzip -Z1 "$jar" 2>/dev/null | grep '/R\.class$' >> "$OUT/aar-r-classes.txt" || true
  done
  if [ "$scope" != test ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    echo "$pkg $g:$a:$v" >> "$OUT/aar-packages.txt"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      cp -r "$dir/res" "$OUT/res/$name"
      RES_ARGS+=(-S "$OUT/res/$name")
    fi
    [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$OUT/assets/"
  fi
done < "$LIST"

# ---- 2. aapt2-only constructs -> aapt v1 ----
#  <id name="x"/>                                   -> <item type="id" name="x"/>
#  <attr format="dimension" name="android:foo"/>    -> <attr name="android:foo"/>  (in declare-styleable)
find "$OUT/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g'
#  <string>a %s b %s</string> (several non-positional args): an error in aapt v1, a warning in
#  aapt2 -> add formatted="false" (the string is stored unchanged either way)
find "$OUT/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
  s{<string(?![^>]*formatted=)([^>]*)>(.*?)</string>}{
    my ($a, $c) = ($1, $2); my $n = () = $c =~ /%(?!%|\d+\$)[-#+ 0,(]*\d*(?:\.\d+)?[a-zA-Z]/g;
    $n > 1 ? "<string$a formatted=\"false\">$c</string>" : "<string$a>$c</string>" }gse'
#  forward references (@id/x used above android:id="@+id/x" in the same layout) are fatal
#  in aapt v1: declare every id up front, from the AARs' R.txt and the app's own layouts.
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  {
    cat "$OUT"/aar/*/R.txt 2>/dev/null | awk '$2=="id"{print $3}'
    if [ -d "$RES_DIR" ]; then grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$RES_DIR" | sed 's#@+id/##'; fi || true
  } | sort -u | sed 's#.*#    <item type="id" name="&"/>#'
  echo '</resources>'
} > "$OUT/ids/values/ids.xml"

# ---- 3. aapt ----
cp "$MANIFEST" "$OUT/AndroidManifest.xml"
[ -d "$ASSETS_DIR" ] && cp -r "$ASSETS_DIR/." "$OUT/assets/"   # app assets override AAR assets
APP_RES=(); [ -d "$RES_DIR" ] && APP_RES=(-S "$RES_DIR")
ASSET_ARGS=(); [ -n "$(ls -A "$OUT/assets")" ] && ASSET_ARGS=(-A "$OUT/assets")
# first -S wins: the app, then the AARs in pom order, then the generated ids
"$AAPT" package -f -m --auto-add-overlay \
  -M "$OUT/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${APP_RES[@]}" "${RES_ARGS[@]}" -S "$OUT/ids" \
  "${ASSET_ARGS[@]}" \
  -J "$GEN" \
  --output-text-symbols "$OUT" \
  -F "$OUT/resources.ap_"

APP_DIR=$(echo "$APP_PACKAGE" | tr . /)
APP_R=$GEN/$APP_DIR/R.java
[ -f "$APP_R" ] || { echo "android-res.sh: aapt wrote no $APP_R (package in manifest != $APP_PACKAGE?)" >&2; exit 1; }
# nested R classes must be extendable by the library R stubs below (fields stay final constants)
sed -i 's/public static final class /public static class /' "$APP_R"
TYPES=$(sed -n 's/^ *public static class \([a-z_]*\) {.*/\1/p' "$APP_R")

# ---- 4. R for every AAR package (library bytecode does getstatic androidx/appcompat/R$attr.x etc.) ----
# the stubs are tiny: each nested class extends the app's one, and JVM field resolution walks
# up to the superclass, so every library sees the app's ids without 50 copies of a 2 MB R.java
while read -r pk coord; do
  [ -z "$pk" ] && continue
  [ "$pk" = "$APP_PACKAGE" ] && continue
  p=$(echo "$pk" | tr . /)
  grep -qx "$p/R.class" "$OUT/aar-r-classes.txt" && continue   # an old AAR that ships its own R keeps it
  [ -f "$GEN/$p/R.java" ] && continue
  mkdir -p "$GEN/$p"
  {
    echo "/* Generated by tools/android-res.sh for $coord: $pk.R resolves to $APP_PACKAGE.R */"
    echo "package $pk;"
    echo "public final class R {"
    echo "    private R() {}"
    for t in $TYPES; do echo "    public static final class $t extends $APP_PACKAGE.R.$t { private $t() {} }"; done
    echo "}"
  } > "$GEN/$p/R.java"
done < <(cat "$OUT/aar-packages.txt"; for pk in ${EXTRA_R_PACKAGES:-}; do echo "$pk the app's own code"; done)

# ---- 5. Robolectric's build-system API (what AGP writes for unit tests) ----
cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<EOF
# generated by tools/android-res.sh; read by org.robolectric.internal.DefaultManifestFactory
android_merged_manifest=$OUT/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PACKAGE
EOF
echo "android-res.sh: $n AARs unpacked, $(find "$GEN" -name R.java | wc -l) R classes, resources -> $OUT/resources.ap_"
