#!/usr/bin/env bash
# Unpacks the AAR dependencies (their classes onto the class paths) and runs Debian's aapt over
# the app's resources and the libraries' resources, making R and the resource apk Robolectric loads.
set -e
aars="$1"; target="$2"; base="$(cd "$(dirname "$0")/.." && pwd)"
res=(-S "$base/src/main/res"); pkgs=""
for scope in main test; do
  classes="$target/classes"; [ "$scope" = test ] && classes="$target/test-classes"
  mkdir -p "$classes"
  for aar in "$aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir="$aars/unpacked/$(basename "$aar" .aar)"
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && { unzip -qo "$jar" -d "$classes" -x 'META-INF/*' || [ $? -eq 11 ]; }
    done
    # AndroidX's resources repeat the support library's, so only its classes are taken.
    if [ "$scope" = main ] && [ -d "$dir/res" ] && [[ "$(basename "$aar")" != androidx.* ]]; then
      res+=(-S "$dir/res")
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      [ -n "$pkg" ] && pkgs="$pkgs${pkgs:+:}$pkg"
    fi
  done
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  -J "$target/generated-sources/r" --extra-packages "$pkgs" -F "$target/resources.ap_"
