#!/usr/bin/env bash
# Build step that pom.xml runs before compiling: unpacks the support library AARs (their classes
# into target/classes, Robolectric's test AARs into target/test-classes), links the app's resources
# with theirs through Debian's aapt into R.java and target/resources.ap_, and tells Robolectric
# where the manifest and that resource file are.
set -euo pipefail
cd "$(dirname "$0")"
res=()
packages=()
for aar in $(find target/aar -name '*.aar' | sort); do
	dir=target/unpacked/${aar#target/aar/}
	rm -rf "$dir" && mkdir -p "$dir"
	unzip -qo "$aar" -d "$dir"
	case $aar in
	target/aar/test/*) out=target/test-classes ;;
	*) out=target/classes ;;
	esac
	if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d $out; fi
	if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
	packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
mkdir -p target/generated-sources/r target/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
	-I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
	--extra-packages "$(IFS=:; echo "${packages[*]}")" -J target/generated-sources/r -F target/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" \
	"$PWD/target/resources.ap_" > target/test-classes/com/android/tools/test_config.properties
