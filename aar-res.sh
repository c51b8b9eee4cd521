#!/bin/bash
# aar-res.sh <basedir>: run by the pom in generate-sources, after maven-dependency-plugin has
# copied every AAR dependency to target/aar/.
#  1. unzips each AAR and puts its classes.jar (and libs/*.jar) into target/classes.
#  2. puts Cordova's own cordova.js (npm package cordova-android 10.1.1) beside the app's assets.
#  3. one aapt call: the app's res first, each AAR's res as an overlay, the assets; writes R for
#     the app and for the AAR packages whose classes use their own R, and target/resources.ap_,
#     the resource apk that Robolectric reads (src/test/resources/com/android/tools/).
set -eu
cd "$1"
T=target A=target/aar S=() P=()
mkdir -p $T/classes $T/generated-sources/r
for f in $A/*.aar; do
  d=${f%.aar}/
  rm -rf "$d" && unzip -qo "$f" -d "$d"
  # support-compat 28 is the older androidx.core: where both ship a class or a resource,
  # androidx.core's wins (aapt would refuse their clashing attr formats).
  case "$d" in */support-compat-*) keep=-n res= ;; *) keep=-o res="$d"res ;; esac
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && unzip -q $keep "$j" -d $T/classes
  done
  if [ -n "$res" ] && [ -d "$res" ]; then
    # aapt v1 knows <item type="id">, not the <id> tag of newer AARs
    find "$res" -name '*.xml' -path '*values*' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
    S+=(-S "$res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)
  [ -f "$d"classes.jar ] && unzip -p "$d"classes.jar | grep -aqF "${pkg//.//}/R$" && P+=("$pkg")
done
rm -rf $T/assets && cp -r src/main/assets $T/assets
if [ ! -f $T/cordova-android-10.1.1.tgz ]; then
  npm pack --silent --pack-destination $T cordova-android@10.1.1 >/dev/null
fi
tar -xzf $T/cordova-android-10.1.1.tgz -O package/templates/project/assets/www/cordova.js > $T/assets/www/cordova.js
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" -A $T/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r --extra-packages "$(printf '%s\n' "${P[@]}" | sort -u | paste -sd:)" \
  -F $T/resources.ap_
# the manifest declares the C2D_MESSAGE permission; the project has its own Manifest.java
rm -f $T/generated-sources/r/jp/co/alrarix/securesamba/Manifest.java
# the reader loads its images by their apk path from the class path
unzip -qo $T/resources.ap_ 'res/drawable*' -d $T/classes
