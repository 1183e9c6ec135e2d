#!/bin/bash
# Resource step of the Maven build: unpacks the .aar libraries' classes into target/aar-classes
# (on the class path) and runs Debian's aapt over the app's and the libraries' resources, giving the
# resource apk that Robolectric reads and R for the app and for each library package.
set -e
shopt -s nullglob
aars=target/aars
out=target/generated-sources/r
rm -rf "$out" && mkdir -p "$out" target/aar-classes
res=() packages=() values=()
for aar in "$aars"/*.aar; do
    lib="${aar%.aar}/"
    [ "$aar" -nt "$lib" ] && rm -rf "$lib" && unzip -qo "$aar" -d "$lib" 'classes.jar' 'libs/*' 'res/*' AndroidManifest.xml R.txt 2>/dev/null || true
    for jar in "$lib"classes.jar "$lib"libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d target/aar-classes -x 'META-INF/MANIFEST.MF' 2>/dev/null || true
    done
    if [ -d "$lib"res ]; then
        res+=(-S "$lib"res)
        values+=("$lib"res/values*/*.xml "$lib"res/layout*/*.xml)
    fi
    if [ -s "$lib"R.txt ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib"AndroidManifest.xml | head -1)")
    fi
done
# Older aapt reads no <id> tag, no framework attribute given a format or listed twice in one
# styleable, and no id used in a layout before it is declared: write them its way.
python3 - "${values[@]}" <<'PY'
import re, sys
for path in sys.argv[1:]:
    text = open(path, encoding="utf-8").read()
    fixed = re.sub(r"<id name=", '<item type="id" name=', text)
    fixed = re.sub(r'<attr format="[^"]*" name="android:', '<attr name="android:', fixed)
    if "/layout" in path:
        fixed = fixed.replace('"@id/', '"@+id/')
    def once(styleable):
        seen = set()
        def keep(attr):
            name = re.search(r'name="([^"]+)"', attr.group(0)).group(1)
            if name in seen:
                return ""
            seen.add(name)
            return attr.group(0)
        return re.sub(r"<attr name=\"[^\"]+\"\s*/>", keep, styleable.group(0))
    fixed = re.sub(r"<declare-styleable.*?</declare-styleable>", once, fixed, flags=re.S)
    if fixed != text:
        open(path, "w", encoding="utf-8").write(fixed)
PY
# This aapt knows no navigation resource type: the graphs go in as xml, and R gets a navigation
# class that names the same ids.
rm -rf target/res && cp -r src/main/res target/res
if [ -d target/res/navigation ]; then
    mkdir -p target/res/xml && mv target/res/navigation/* target/res/xml/ && rmdir target/res/navigation
    grep -rl '@navigation/' target/res | xargs -r sed -i 's#@navigation/#@xml/#g'
fi
# The Kotlin compiler reads the framework from android-all, less the newer Kotlin's module files.
if [ target/compiler/android-all.jar -nt target/compiler/android.jar ]; then
    python3 - <<'PY'
import zipfile
with zipfile.ZipFile("target/compiler/android-all.jar") as src, \
        zipfile.ZipFile("target/compiler/android.jar", "w") as out:
    for entry in src.infolist():
        if not entry.filename.endswith(".kotlin_module") and not entry.filename.startswith("res/"):
            out.writestr(entry, src.read(entry.filename))
PY
fi
# Robolectric's own .aar dependencies reach the tests only.
for aar in target/test-aars/*.aar; do
    [ -f "$aars/${aar##*/}" ] || unzip -qo "$aar" classes.jar -d "${aar%.aar}" 2>/dev/null || true
    [ -f "${aar%.aar}/classes.jar" ] && unzip -qo "${aar%.aar}/classes.jar" -d target/test-aar-classes 2>/dev/null || true
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S target/res "${res[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -F target/resources.ap_ -J "$out" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
python3 - "$out" <<'PY'
import pathlib, re, sys
for r in pathlib.Path(sys.argv[1]).rglob("R.java"):
    text = r.read_text()
    xml = re.search(r"    public static final class xml [{].*?\n    [}]\n", text, re.S)
    if xml:
        navigation = xml.group(0).replace("class xml", "class navigation")
        r.write_text(text[:xml.end()] + navigation + text[xml.end():])
PY
# Robolectric finds the manifest, the resource apk and the assets through its test config.
mkdir -p target/test-classes/com/android/tools
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/target/resources.ap_
android_custom_package=com.app.alghaida
PROPS
