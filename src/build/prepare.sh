#!/bin/bash
# Unpacks the support AARs onto the class paths and has Debian's aapt make R and the resource
# package (.ap_) that Robolectric reads through com/android/tools/test_config.properties.
set -e
cd "$(dirname "$0")/../.."
T=target
rm -rf $T/aars $T/generated-sources/r
mkdir -p $T/aars $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
RES=() PKGS=()
for scope in compile test; do
	out=$T/classes
	[ $scope = test ] && out=$T/test-classes
	for aar in $T/aar/$scope/*.aar; do
		[ -e "$aar" ] || continue
		d=$T/aars/$(basename "$aar" .aar)
		unzip -qo "$aar" -d "$d"
		for jar in "$d"/classes.jar "$d"/libs/*.jar; do
			if [ -e "$jar" ]; then unzip -qo "$jar" -d $out; fi
		done
		if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then RES+=(-S "$d/res"); fi
		if [ -s "$d/R.txt" ]; then PKGS+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")); fi
	done
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -0 "" -M src/main/AndroidManifest.xml \
	-I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${RES[@]}" \
	-A src/main/assets ${EXTRA:+--extra-packages $EXTRA} -J $T/generated-sources/r -F $T/app.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<EOP
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.ap_
android_custom_package=com.valrelio.mm
EOP
