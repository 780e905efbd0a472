#!/usr/bin/env bash
# Links the app's resources with those of its AARs through Debian's aapt: writes R.java (the app's
# and each AAR package's) and target/resources.ap_, the resource apk that Robolectric loads, and
# unpacks each AAR's classes into target/classes (test-scope ones into target/test-classes).
set -euo pipefail
framework=$1
mkdir -p target/classes target/test-classes target/generated-sources/r
rm -rf target/aar
res=()
packages=()
for aar in target/aars/*/*.aar; do
    scope=$(basename "$(dirname "$aar")")
    dir=target/aar/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    out=target/classes
    [ "$scope" = test ] && out=target/test-classes
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
    done
    if [ "$scope" != test ] && [ -d "$dir/res" ]; then
        # aapt 10 knows no <id name="x"/> shorthand inside a values file.
        find "$dir/res" -name '*.xml' -exec sed -i 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' {} +
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I "$framework" -J target/generated-sources/r --extra-packages "$extra" \
    -F target/resources.ap_
