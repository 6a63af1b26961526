#!/usr/bin/env bash
# Links src/main/res with Debian's aapt2, keeping the ids of the committed R.java,
# and unpacks androidx.test:monitor's classes.jar for Robolectric.
set -e
cd "$(dirname "$0")"
mkdir -p target
(cd target/monitor && unzip -o -q *.aar classes.jar)
awk '/final static class/{t=$5} /final static int [a-zA-Z_0-9]+=0x/{split($5,a,"[=;]"); print "com.dradalin.dayichang_coach:" t "/" a[1] " = " a[2]}' \
	src/main/java/com/dradalin/dayichang_coach/R.java > target/stable-ids.txt
rm -f target/res.zip
aapt2 compile --dir src/main/res -o target/res.zip
aapt2 link -o target/resources.ap_ -I /usr/share/android-framework-res/framework-res.apk -A src/main/assets \
	--manifest src/main/AndroidManifest.xml --stable-ids target/stable-ids.txt target/res.zip
