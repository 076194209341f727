#!/bin/bash
# Android build steps that Maven has no plugin for here, run by pom.xml from the project root:
# unpacks the AARs, puts their classes on the class path (target/classes), links the app's and
# the libraries' resources with Debian's aapt (the R classes and the resource apk that Robolectric
# loads), then compiles the Kotlin sources with kotlinx.android.synthetic.
# $1: the compile class path; $2: the class path of the Kotlin compiler and its plugin.
set -e
cd target
mkdir -p aar classes generated-sources/r
for f in aar-files/*.aar; do n=$(basename "$f" .aar); rm -rf "aar/$n"; unzip -qo "$f" -d "aar/$n"; done
# Debian's aapt reads no <id name="x"/>.
sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' aar/*/res/values/values.xml
for j in aar/*/classes.jar aar/*/libs/*.jar; do [ -f "$j" ] && unzip -qqo "$j" -d classes; done
packages=$( (grep -ho 'package="[^"]*"' aar/*/AndroidManifest.xml | cut -d'"' -f2; echo com.ucdbe.lboftqwilt.pdnli) | paste -sd:)
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res \
    $(for r in aar/*/res; do echo "-S $r"; done) -A ../src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$packages" \
    -J generated-sources/r -F resources.apk
res=$(cd ../src/main/res && pwd)
java -cp "$2" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -nowarn \
    -Xskip-metadata-version-check -jvm-target 1.8 -classpath "$1" -d classes \
    -Xplugin="$(tr : '\n' <<< "$2" | grep kotlin-android-extensions)" \
    -P plugin:org.jetbrains.kotlin.android:package=com.zenreria.zdzq \
    -P "plugin:org.jetbrains.kotlin.android:variant=main;$res" \
    ../src/main/java ../stubs generated-sources/r
