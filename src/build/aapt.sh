#!/bin/sh
# Run by Maven before compiling: unpacks the AndroidX AARs that it copied to target/aar,
# puts their classes where javac and the tests find them, makes R with Debian's aapt
# and tells Robolectric where the app's resources are.
set -e
target="$PWD/target"
gen="$target/generated-sources/r"
mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools"
res="" packages=""
for aar in "$target"/aar/*.aar; do
	dir="${aar%.aar}"
	rm -rf "$dir"
	unzip -qo "$aar" -d "$dir"
	[ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d "$target/classes"
	if [ -d "$dir/res" ]; then
		res="$res -S $dir/res"
		packages="$packages${packages:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
	fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
	--extra-packages "$packages" -A src/main/assets \
	-I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<END
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.FenbeTra.Catholic_Mass_Song
END
