#!/bin/bash
# Builds the app with Capacitor's Android library and runs its Robolectric test.
set -e
npm install
java -jar /usr/share/java/ivy.jar -ivy ivy.xml -retrieve 'target/lib/[artifact]-[revision].[ext]' -types jar aar bundle
C=node_modules/@capacitor/android/capacitor/src/main
for a in target/lib/*.aar; do
  unzip -qo $a -d ${a%.aar}
  unzip -qo ${a%.aar}/classes.jar -d target/classes
  P=$P:$(sed -n 's/.*package="\([^"]*\).*/\1/p' ${a%.aar}/AndroidManifest.xml)
done
sed -i 's/<id name=/<item type="id" name=/' target/lib/*/res/values/values.xml
mkdir -p target/gen
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S $C/res $(printf -- '-S %s ' target/lib/*/res) \
  -A src/main/assets -A $C/assets -I target/lib/android-all-*.jar -J target/gen \
  --custom-package com.getcapacitor.android --extra-packages ${P#:} -F target/app.ap_
javac -d target/classes -cp "target/lib/*:target/classes" $(find target/gen $C/java src -name '*.java')
java -cp "target/lib/*:target/classes:src/test/resources" org.junit.runner.JUnitCore br.org.obnolor.play.MainActivityTest
