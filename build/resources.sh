#!/bin/bash
# Puts the AARs' classes on the class path and links the resources with Debian's aapt2:
# stable ids from the committed R.java, library R classes, and Robolectric's test_config.properties.
# Usage: resources.sh <build dir> <android-all 14 jar>
set -e
out=$1; android=$2; root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$out/classes" "$out/aar-test-classes" "$out/flat" "$out/generated-sources/r" "$out/test-config/com/android/tools"
packages=(); flats=()
unpack() { # aar, class dir
  local name=$(basename "$1" .aar) dir="$out/aar/$(basename "$1" .aar)"
  if [ ! -d "$dir" ]; then mkdir -p "$dir" && unzip -qo "$1" -d "$dir"; fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ] && [ ! -f "$jar.$(basename "$2")" ]; then
      unzip -qo "$jar" -d "$2" && touch "$jar.$(basename "$2")"
    fi
  done
  if [ "$2" = "$out/classes" ] && [ -d "$dir/res" ] && [ -n "$(ls "$dir/res")" ]; then
    [ -f "$out/flat/$name.zip" ] || aapt2 compile --dir "$dir/res" -o "$out/flat/$name.zip"
    flats+=(-R "$out/flat/$name.zip")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
}
for aar in "$out"/aars/main/*.aar; do unpack "$aar" "$out/classes"; done
for aar in "$out"/aars/test/*.aar; do
  [ -f "$out/aars/main/$(basename "$aar")" ] || unpack "$aar" "$out/aar-test-classes"
done
[ -d "$root/src/main/res" ] && aapt2 compile --dir "$root/src/main/res" -o "$out/flat/app.zip" && flats+=(-R "$out/flat/app.zip")
python3 - "$root" > "$out/stable-ids.txt" <<'EOF'
import re, sys, glob
root = sys.argv[1]
styles = {n.replace('.', '_'): n for f in glob.glob(root + '/src/main/res/values*/*.xml')
          for n in re.findall(r'<style\s+name="([^"]+)"', open(f).read())}
kind = None
for line in open(root + '/src/main/java/com/obtazo/otg/R.java'):
    m = re.match(r'\s*public static final class (\w+)', line)
    if m: kind = m.group(1); continue
    m = re.match(r'\s*public static final int (\w+) = (\d+);', line)
    if m and kind != 'styleable':
        name = styles.get(m.group(1), m.group(1)) if kind == 'style' else m.group(1)
        print('com.obtazo.otg:%s/%s = 0x%08x' % (kind, name, int(m.group(2))))
EOF
rm -f "$out/resources.apk"
extra=$(IFS=:; echo "${packages[*]}")
aapt2 link -I "$android" --manifest "$root/src/main/AndroidManifest.xml" -o "$out/resources.apk" \
  --auto-add-overlay --stable-ids "$out/stable-ids.txt" --java "$out/generated-sources/r" \
  --extra-packages "$extra" "${flats[@]}" 2>&1 | grep -v "Unknown chunk type" || true
[ -f "$out/resources.apk" ]
rm -f "$out/generated-sources/r/com/obtazo/otg/R.java"
cat > "$out/test-config/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.apk
android_custom_package=com.obtazo.otg
EOF
