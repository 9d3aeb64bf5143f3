#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars: their classes go to target/classes (the test
# libraries' to target/test-libs), and aapt builds R and the resource package from the app's
# resources and theirs (the app's first, so its own win).
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar-x
mkdir -p $t/aar-x $t/classes $t/test-libs $t/generated-sources/r
res=()
pkgs=()
for aar in $t/aars/*.aar; do
  n=$(basename "$aar" .aar)
  d=$t/aar-x/$n
  unzip -qo "$aar" -d "$d"
  case $n in
    androidx.test*) cp "$d/classes.jar" "$t/test-libs/$n.jar"; continue ;;
  esac
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d $t/classes; fi
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  -F $t/photovideolocker.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
