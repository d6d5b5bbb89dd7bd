#!/bin/bash
# Plays the Android Gradle plugin's part for Maven: puts the classes of every AAR on the class
# path, links the app's and the libraries' resources with Debian's aapt into R.java and a
# resource apk, and tells Robolectric where these are. Run by exec-maven-plugin in
# generate-sources, after maven-dependency-plugin wrote target/aars.txt and target/test-aars.txt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aars $T/aar-res $T/classes $T/test-classes $T/generated-sources/r

# classes.jar and libs/*.jar of one AAR into a classes folder
unpack() {
    local aar=$1 dest=$2 name
    name=$(basename "$aar" .aar)
    if [ ! -d $T/aars/$name ]; then
        mkdir -p $T/aars/$name
        unzip -qo "$aar" -d $T/aars/$name
        for jar in $T/aars/$name/classes.jar $T/aars/$name/libs/*.jar; do
            [ -f "$jar" ] || continue
            unzip -qo "$jar" -d "$dest" -x 'module-info.class' 'META-INF/*.SF' 'META-INF/*.RSA' \
                'META-INF/*.DSA' 'META-INF/MANIFEST.MF' || [ $? -eq 11 ]
        done
    fi
}

res_dirs=()
packages=()
while read -r aar || [ -n "$aar" ]; do
    [ -n "$aar" ] || continue
    unpack "$aar" $T/classes
    name=$(basename "$aar" .aar)
    if [ -d $T/aars/$name/res ] && [ -n "$(ls -A $T/aars/$name/res)" ]; then
        # aapt v1 syntax: <id>, format= on android: attrs, @id/ references
        if [ ! -d $T/aar-res/$name ]; then
            cp -r $T/aars/$name/res $T/aar-res/$name
            find $T/aar-res/$name -path '*/values*' -name '*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]*)"[^>]*/>#<item type="id" name="\1"/>#g' \
                -e 's#(<attr name="android:[^"]*")[ ]+format="[^"]*"#\1#g' \
                -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
            find $T/aar-res/$name -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
        fi
        res_dirs+=(-S $T/aar-res/$name)
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aars/$name/AndroidManifest.xml | head -1)
    if [ -s $T/aars/$name/R.txt ] && [ "$pkg" != androidx.viewpager ] && [ "$pkg" != androidx.viewpager2 ]; then
        packages+=("$pkg")
    fi
done < <(tr ':' '\n' < $T/aars.txt)

while read -r aar || [ -n "$aar" ]; do
    # test-only AARs (androidx.test:monitor, which Robolectric brings)
    [ -n "$aar" ] && ! grep -qF "$aar" $T/aars.txt && unpack "$aar" $T/test-classes
done < <(tr ':' '\n' < $T/test-aars.txt)

# link only when an input changed: the R.java files are large
stamp=$T/resources.ap_
if [ ! -f $stamp ] || [ -n "$(find src/main/res src/main/assets src/main/AndroidManifest.xml $T/aars.txt -newer $stamp 2>/dev/null | head -1)" ]; then
    rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
    extra=$(IFS=:; echo "${packages[*]}")
    aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" \
        -A src/main/assets -I $FRAMEWORK -J $T/generated-sources/r -F $stamp --extra-packages "$extra"
fi

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$stamp
android_custom_package=stickers.whasticker.maker
EOF
