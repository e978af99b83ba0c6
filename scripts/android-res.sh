#!/usr/bin/env bash
# Makes the Android parts Maven can't: puts each AAR's classes beside the app's, turns the app's and
# the AARs' resources into the package Robolectric loads (Debian's aapt), and writes the R classes of
# the libraries. The app keeps its own src/main/java/rs/example/goldan99/R.java.
set -euo pipefail
target=$1
cd "$(dirname "$0")/.."
gen=$target/generated-sources/r
rm -rf "$target/aar-res" "$gen"
mkdir -p "$target/aar-res" "$gen" "$target/classes" "$target/test-libs"
res_args=() packages=()
for file in "$target"/aars/*.aar "$target"/test-aars/*.aar; do
    name=$(basename "$file" .aar) aar=$target/aar-unpacked/$name
    rm -rf "$aar" && mkdir -p "$aar" && unzip -qo "$file" -d "$aar"
    if [[ $file == */test-aars/* ]]; then
        unzip -qo "$aar/classes.jar" -d "$target/test-libs"
        continue
    fi
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$target/classes"
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
        # aapt 1 rejects three forms these libraries use; mend a copy
        cp -r "$aar/res" "$target/aar-res/$name"
        find "$target/aar-res/$name" -name '*.xml' -exec sed -i -E \
            -e 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' \
            -e 's|<attr format="[^"]*" name="(android:[^"]*)"|<attr name="\1"|g' \
            -e 's|"@id/|"@+id/|g' {} +
        res_args+=(-S "$target/aar-res/$name")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
    fi
done
# pin each app resource to its value in the first commit's R.java: every id is declared, the rest as res/ holds them
app=$target/app-res
rm -rf "$app" && cp -r src/main/res "$app" && mkdir -p "$app/values"
rjava=src/main/java/rs/example/goldan99/R.java
defined=$( { find src/main/res -type f ! -path '*/values*' | sed -E 's|.*/res/([a-z]+)[^/]*/([^./]+)\..*|\1 \2|'
    cat src/main/res/values*/*.xml | grep -oE '<(string|color|style|dimen|integer|array|string-array)\b[^>]*name="[^"]*"' \
        | sed -E 's/<(string-)?([a-z]+).*name="([^"]*)"/\2 \3/; s/\./_/g'; } | sort -u)
awk '/class [a-z]+ \{/ { type = $(NF-1) } / = [0-9]+;/ { print type, $4, $6 }' "$rjava" | tr -d ';' |
while read -r type name value; do
    if [ "$type" = id ]; then echo "<item type=\"id\" name=\"$name\"/>" >> "$app/values/ids.inc"; fi
    if [ "$type" = id ] || grep -qx "$type $name" <<< "$defined"; then
        [ "$type" = style ] && name=${name//_/.}
        printf '<public type="%s" name="%s" id="0x%x"/>\n' "$type" "$name" "$value" >> "$app/values/public.inc"
    fi
done
for f in ids public; do
    { echo '<resources>'; cat "$app/values/$f.inc" 2>/dev/null; echo '</resources>'; } > "$app/values/$f.xml"
    rm -f "$app/values/$f.inc"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S "$app" "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$target/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
rm "$gen/rs/example/goldan99/R.java"
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=rs.example.goldan99
PROPS
