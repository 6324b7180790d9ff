#!/usr/bin/env bash
# Copies src/main/java, less the files named in build/excluded.txt, into target/src-java (the compilers' source root),
# puts the AARs' classes on the class path, and compiles res/ with the AARs' resources into R classes and a resource
# APK for Robolectric.
set -e
t=target; mkdir -p $t/generated-sources/r $t/classes $t/test-classes/com/android/tools
rm -rf $t/src-java; mkdir -p $t/src-java
(cd src/main/java && find . -type f | sed 's|^\./||' | grep -vxF -f ../../../build/excluded.txt | tar -cf - -T - | tar -xf - -C ../../../$t/src-java)
args=(); pk=(oms.mmc oms.mmc.h5lib com.talvavan.pay com.velviria.talvavan.login com.velviria.core.action mmc.image)
for f in $t/aar/*.aar; do d=${f%.aar}; mkdir -p $d; unzip -qo $f -d $d
  [ -f $d/classes.jar ] && (cd $t/classes && unzip -qo ../../$d/classes.jar -x 'META-INF/*')
  if [ -d $d/res ]; then args+=(-S $d/res); pk+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)); fi
done
aapt package -f -m --auto-add-overlay --non-constant-id -J $t/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -A src/main/assets --extra-packages $(IFS=:; echo "${pk[*]}") -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=oms.mmc.h5lib
P
