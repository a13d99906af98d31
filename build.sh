#!/bin/sh -e
command -v aapt || { apt-get update; apt-get install -y aapt; }
mkdir -p build/com/android/tools; cd build; C=package/capacitor/src/main
npm pack -q @capacitor/android@8.6.0 | xargs tar xzf
mvn -q dependency:copy -Dartifact=org.apache.ivy:ivy:2.5.3 -DoutputDirectory=.
# Capacitor's build.gradle dependencies, Robolectric
printf '<ivy-module version="2.0"><info organisation="uz.aiva" module="app"/><dependencies defaultconfmapping="*->default">%s</dependencies></ivy-module>' "$(printf '<dependency org="%s" name="%s" rev="%s"/>' \
  $(awk -F"[ \"':$]+" '/Version =/{v[$2]=$(NF-1)} /^ *(testI|i)mpl.*"/{print $3, $4, v[$5]}' package/capacitor/build.gradle) \
  org.robolectric robolectric 4.16 org.robolectric android-all 14-robolectric-10818077)" > ivy.xml
java -jar ivy-2.5.3.jar -ivy ivy.xml -retrieve 'lib/[artifact]-[revision].[ext]' -warn
P=com.getcapacitor.android
for a in lib/*.aar; do d=${a%.aar}; unzip -qod $d $a; mv $d/classes.jar $d.jar
  P=$P:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -c10-); done
# aapt lacks <id/>
sed -i 's/<id /<item type="id" /' $(grep -rl '<id ' lib/*/res)
aapt package -f --auto-add-overlay -M ../src/main/AndroidManifest.xml -I lib/android-all-*.jar -S $C/res $(printf ' -S %s' lib/*/res) -A ../src/main/assets -A $C/assets -m -J . --extra-packages $P -F app.apk
echo android_resource_apk=app.apk > com/android/tools/test_config.properties; echo sdk=34 > robolectric.properties
javac -d . -cp '.:lib/*' $(find .. -name '*.java' ! -path '../build/uz*')
java "$@" -cp '.:lib/*' org.junit.runner.JUnitCore uz.aiva.app.MainActivityTest
