#!/usr/bin/env bash
# Prepares Android inputs for a plain-Maven JVM build (called by exec-maven-plugin in generate-sources).
#  1. unpacks every AAR copied by maven-dependency-plugin (target/aar/main = compile/runtime scope,
#     target/aar/all = all scopes) into target/aars/<name>/
#  2. extracts classes.jar (+ libs/*.jar) of main AARs into target/classes, of test-only AARs
#     into target/test-classes  (=> they are on javac/kotlinc/surefire class paths)
#  3. patches library res for aapt 1 (aapt2-only syntax) and runs Debian's aapt on app res + library res
#     -> target/resources.ap_ (for Robolectric) and R.java for the app package and every library package
#  4. compiles the R classes into target/classes with javac
set -euo pipefail
BASE=$1; T=$2; EXTRA_R_PACKAGES=${3:-}; FRAMEWORK=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }
U=$T/aars; GEN=$T/generated-sources/r
rm -rf "$U" "$GEN" "$T/generated-res"; mkdir -p "$U" "$GEN" "$T/classes" "$T/test-classes"
shift 3 || true   # remaining args: top-level R$<type>.java files whose numbers aapt must reproduce
JBIN=${JAVA_HOME:+$JAVA_HOME/bin/}   # exec-maven-plugin passes Maven's own JDK
unz() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && "${JBIN}jar" xf "$1"); fi; }
RES=(); PKGS=()
for f in "$T"/aar/all/*.aar; do
  [ -e "$f" ] || continue
  n=$(basename "$f" .aar); d=$U/$n; mkdir -p "$d"; unz "$f" "$d"
  if [ -e "$T/aar/main/$n.aar" ]; then dest=$T/classes; else dest=$T/test-classes; fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unz "$j" "$dest"; done
  [ "$dest" = "$T/classes" ] || continue
  if [ -d "$d/res" ]; then
    # aapt1 does not understand aapt2-only syntax used by newer AARs:
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    RES+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
rm -rf "$T/classes/META-INF/MANIFEST.MF"
APPRES=(-S "$BASE/src/main/res")
if [ $# -gt 0 ]; then   # public.xml + ids.xml pinning the numbers of R$id.java, R$drawable.java, ...
  RESDIRS=$(printf '%s:' "$BASE/src/main/res" $(printf '%s\n' "${RES[@]}" | grep -v '^-S$'))
  perl "$(dirname "$0")/pin-ids.pl" "$T/generated-res" "$RESDIRS" "$@"
  APPRES=(-S "$T/generated-res" "${APPRES[@]}")
fi
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
EXTRA=$(IFS=:; echo "${PKGS[*]:-} ${EXTRA_R_PACKAGES:-}" | tr ' ' ':' | sed 's/^:*//; s/:*$//')
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" "${APPRES[@]}" "${RES[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" -J "$GEN" ${EXTRA:+--extra-packages "$EXTRA"} -F "$T/resources.ap_"
find "$GEN" -name R.java > "$T/r-sources.txt"
"${JBIN}javac" -nowarn -encoding UTF-8 --release 8 -d "$T/classes" @"$T/r-sources.txt"
echo "android-prep: $(ls "$T"/aar/all | wc -l) AARs, $(wc -l < "$T/r-sources.txt") R classes, resources.ap_ $(stat -c %s "$T/resources.ap_") bytes"
