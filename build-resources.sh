#!/bin/sh
# Brings the aar and apklib libraries in without the Android plugin, then makes R and
# target/resources.ap_ from src/main/res with Debian's aapt, and compiles R into target/classes.
set -e
FRAMEWORK="$1"
T=target
mkdir -p $T/classes $T/aar $T/apklib $T/generated-sources/r
RES="-S src/main/res"
PKGS=""
for f in $T/aars/*.aar; do
  [ -e "$f" ] || continue
  n=$(basename "$f" .aar)
  rm -rf $T/aar/$n && mkdir -p $T/aar/$n
  unzip -q -o "$f" -d $T/aar/$n
  [ -f $T/aar/$n/classes.jar ] && unzip -q -o $T/aar/$n/classes.jar -d $T/classes -x 'META-INF/*'
  if [ -d $T/aar/$n/res ] && [ -n "$(ls $T/aar/$n/res)" ]; then
    RES="$RES -S $T/aar/$n/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aar/$n/AndroidManifest.xml | head -1)
    PKGS="$PKGS:$p"
  fi
done
for f in $T/aars/*.apklib; do
  [ -e "$f" ] || continue
  n=pulltorefresh
  rm -rf $T/apklib/$n && mkdir -p $T/apklib/$n
  unzip -q -o "$f" -d $T/apklib/$n
  RES="$RES -S $T/apklib/$n/res"
  PKGS="$PKGS:com.handmark.pulltorefresh.library"
done
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $RES \
  -I "$FRAMEWORK" --extra-packages "${PKGS#:}" \
  -J $T/generated-sources/r -F $T/resources.ap_
javac -nowarn -encoding UTF-8 -d $T/classes $(find $T/generated-sources/r -name R.java)
