#!/usr/bin/env bash
# Run by the pom (exec-maven-plugin, generate-sources) after maven-dependency-plugin has copied every AAR
# to target/aar/<scope>/<artifactId>.aar.  Needs: apt-get install -y aapt android-framework-res
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target A=$PWD/target/aar GEN=$PWD/target/generated-sources/r
APP_EXTRA=com.melbera.tdf_channel:com.quadenor.tdf_common_plugin  # more app packages that get an R class (colon separated)
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $GEN
shopt -s nullglob
res=() pkgs=$APP_EXTRA
for aar in $A/*/*.aar; do
  d=${aar%.aar}; rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$aar")
  case $aar in $A/test/*) out=$T/test-classes ;; *) out=$T/classes ;; esac   # AAR classes onto the class path
  [ -f "$d/classes.jar" ] && (cd "$out" && jar xf "$d/classes.jar")
  [[ $aar == $A/test/* ]] && continue
  if [ -d "$d/res" ]; then           # aapt 1 knows <item type="id" .../> but not the newer <id .../> tag
    sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' "$d"/res/values*/*.xml
    res+=(-S "$d/res")
  fi                                 # libraries with a non-empty R.txt need their own R class
  [ -s "$d/R.txt" ] && pkgs+=:$(grep -o ' package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FW \
  -S src/main/res "${res[@]}" -J $GEN --extra-packages "$pkgs" -F $T/resources.ap_
# BuildConfig as a debug build makes it (TdfAppOriginPlugin.isDebug reads <packageName>.BuildConfig.DEBUG)
pkg=$(grep -o ' package="[^"]*"' src/main/AndroidManifest.xml | cut -d'"' -f2)
mkdir -p $GEN/${pkg//.//}
printf 'package %s;\n\npublic final class BuildConfig {\n    public static final boolean DEBUG = true;\n}\n' "$pkg" \
  > $GEN/${pkg//.//}/BuildConfig.java
