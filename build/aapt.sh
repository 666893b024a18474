#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied (classes onto the class path, res/ for aapt)
# and runs Debian's aapt over the app's res/ and the libraries' res/, making every R package the code names.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r
S_ARGS=(-S src/main/res)
PKGS=com.galnerex.xiaot:com.galnerex.interactive:com.galnerex.login:com.galnerex.my:com.galnerex.practive:com.galnerex.task:com.galnerex.composition:com.ixnevel.corelib:com.ixnevel.mockexam:com.ixnevel.pay:com.ixnevel.res:com.ixnevel.resource:com.example.ui:zty.composeaudio
for aar in $T/aars/main/*.aar; do
    name=$(basename "$aar" .aar); dir=$T/aar/$name
    if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
        rm -rf "$dir"; mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir" 'classes.jar' 'libs/*' 'res/*' 'assets/*' 'R.txt' 'AndroidManifest.xml' 2>/dev/null || true
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $T/classes -x 'META-INF/*' 2>/dev/null || true
        for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/*' 2>/dev/null || true; done
        touch "$dir/.done"
    fi
    [ -d "$dir/res" ] && S_ARGS+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    fi
done
for aar in $T/aars/test/*.aar; do
    [ -f "$aar" ] || continue
    unzip -p "$aar" classes.jar > $T/aar/test.jar && { unzip -qo $T/aar/test.jar -d $T/test-classes -x "META-INF/*" 2>/dev/null || true; }
done
rm -f $T/aar/test.jar
A_ARGS=(); [ -d src/main/assets ] && A_ARGS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
    "${S_ARGS[@]}" "${A_ARGS[@]}" --extra-packages "$PKGS" \
    -J $T/generated-sources/r -F $T/resources.ap_
