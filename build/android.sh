#!/usr/bin/env bash
# The Android steps Maven has no plugin for here: unpacks the AARs onto the classpath, compiles the
# resources with Debian's aapt, writes the R classes of the app and of every library, the config
# Robolectric reads, and the native library NativeImageProcessor. Args: build dir, JDK home.
set -euo pipefail
out=$1; jdk=$2; top=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$out"/{classes,test-classes/com/android/tools,aar,native,tmp,generated-sources/r}
res=()
for kind in main test; do
  for f in "$out"/aars/$kind/*.aar; do
    [ -e "$f" ] || continue
    d=$out/aar/$(basename "$f" .aar)
    if [ ! -d "$d" ]; then
      mkdir -p "$d" && unzip -qo "$f" -d "$d"
      dest=$out/classes; [ $kind = test ] && dest=$out/test-classes
      for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -e "$j" ] && unzip -qo "$j" -d "$dest" -x 'META-INF/*'; done
      if [ -d "$d/res" ]; then
        # aapt v1 reads no aapt2-era syntax and knows no resource folder newer than API 29.
        find "$d/res" -maxdepth 1 -type d -regextype egrep -regex '.*-v([3-9][0-9])' -exec rm -rf {} +
        find "$d/res" -name '*.xml' -exec perl -pi -e 's/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
          s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g; s/<attr format="[^"]*"\s+(name="android:)/<attr $1/g;
          s/<dimen name="([^"]+)">([^<]*%)<\/dimen>/<item type="dimen" name="$1">$2<\/item>/g' {} +
        find "$d/res" -path '*/values*' -prune -o -name '*.xml' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
      fi
    fi
    [ $kind = main ] && [ -d "$d/res" ] && res+=(-S "$d/res")
  done
done
aapt package -f --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res[@]}" \
  -A "$top/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk -m \
  -J "$out/generated-sources/r" --output-text-symbols "$out" -F "$out/resources.ap_"
# One R class per library package, holding that library's names with the app's values.
python3 - "$out" <<'PY'
import glob, os, re, sys
out = sys.argv[1]
values = {}
for line in open(os.path.join(out, "R.txt")):
    kind, typ, name, value = line.rstrip("\n").split(" ", 3)
    values[(typ, name)] = (kind, value)
names = {}
for rtxt in glob.glob(os.path.join(out, "aar", "*", "R.txt")):
    pkg = re.search(r'package="([^"]+)"', open(os.path.join(os.path.dirname(rtxt), "AndroidManifest.xml")).read()).group(1)
    for line in open(rtxt):
        parts = line.split(" ", 3)
        if len(parts) == 4 and (parts[1], parts[2]) in values:
            names.setdefault(pkg, set()).add((parts[1], parts[2]))
for pkg, keys in names.items():
    if pkg == "com.fennonix.photo.editor":
        continue
    body = []
    for typ in sorted({t for t, _ in keys}):
        body.append("    public static final class %s {" % typ)
        for t, name in sorted(keys):
            if t == typ:
                kind, value = values[(t, name)]
                body.append("        public static final %s %s = %s;" % (kind, name, value.replace("{ ", "{").replace(" }", "}")))
        body.append("    }")
    path = os.path.join(out, "generated-sources", "r", *pkg.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, "w").write("package %s;\n\npublic final class R {\n%s\n}\n" % (pkg, "\n".join(body)))
PY
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.fennonix.photo.editor\n' \
  "$top/src/main/AndroidManifest.xml" "$out/resources.ap_" > "$out/test-classes/com/android/tools/test_config.properties"
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$out/native/libNativeImageProcessor.so" "$top"/src/main/jni/*.c
