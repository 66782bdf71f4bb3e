#!/usr/bin/env bash
# Unpacks the aar dependencies and makes R (and the resource table Robolectric reads) with Debian's aapt.
set -e
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aars $T/gen $T/classes $T/test-classes/com/android/tools
res=() pkgs=()
for aar in $T/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aars/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/classes -x 'META-INF/*'
    [ -f "$dir/res/values/values.xml" ] && sed -i 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' "$dir/res/values/values.xml"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -J $T/gen -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$extra" -I $FW -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<EOT
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.jallatec.hdxw
EOT
# The update APK the stand-in server serves (hdgps/hdxw.apk on the test classpath): this package with versionCode 2,
# signed with a key made here, so UpdateService's own checks have an archive to decide on. Nothing of it is committed.
apk=$T/test-classes/hdgps/hdxw.apk
if [ ! -f "$apk" ] || [ src/main/AndroidManifest.xml -nt "$apk" ]; then
  mkdir -p $T/update-apk $T/test-classes/hdgps
  sed 's/android:versionCode="[0-9]*"/android:versionCode="2"/; s/android:versionName="[^"]*"/android:versionName="1.1"/' \
    src/main/AndroidManifest.xml > $T/update-apk/AndroidManifest.xml
  aapt package -f --auto-add-overlay --no-version-vectors -M $T/update-apk/AndroidManifest.xml -S src/main/res "${res[@]}" \
    --extra-packages "$extra" -I $FW -F $T/update-apk/unsigned.apk
  ks=$T/update-apk/update.keystore
  [ -f $ks ] || keytool -genkeypair -keystore $ks -storepass hdxwtest -keypass hdxwtest -alias update -keyalg RSA \
    -keysize 2048 -validity 3650 -dname "CN=hdxw update test" >/dev/null 2>&1
  jarsigner -keystore $ks -storepass hdxwtest -sigalg SHA256withRSA -digestalg SHA-256 \
    -signedjar "$apk" $T/update-apk/unsigned.apk update >/dev/null
fi
# The stand-in server's TLS key (CN and SAN 127.0.0.1; hdgps/tls.p12 on the test classpath) and a trust store of its
# certificate that the tests' JVM trusts from the start (surefire's argLine), as a device trusts the platform's.
tls=$T/test-classes/hdgps/tls.p12
if [ ! -f "$tls" ] || [ ! -f $T/hdgps-trust.p12 ]; then
  mkdir -p $T/test-classes/hdgps
  rm -f "$tls" $T/hdgps-trust.p12
  keytool -genkeypair -alias talk -keyalg RSA -keysize 2048 -validity 3650 -dname CN=127.0.0.1 -ext san=ip:127.0.0.1 \
    -storetype PKCS12 -keystore "$tls" -storepass hdgps-stand-in -keypass hdgps-stand-in >/dev/null 2>&1
  keytool -exportcert -alias talk -keystore "$tls" -storepass hdgps-stand-in -file $T/hdgps.crt >/dev/null 2>&1
  keytool -importcert -noprompt -alias hdgps -file $T/hdgps.crt -storetype PKCS12 -keystore $T/hdgps-trust.p12 \
    -storepass hdgps-stand-in >/dev/null 2>&1
fi
