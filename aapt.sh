# Unpacks the AARs in target/aar into target/classes, then makes every R class with aapt.
set -e
S=; P=com.zaldevel.mydayfree
mkdir -p target/aarx target/generated-sources/r
for a in target/aar/*.aar; do
	d=target/aarx/$(basename $a .aar)
	unzip -qo $a -d $d
	[ ! -f $d/classes.jar ] || unzip -qo $d/classes.jar -d target/classes
	[ ! -d $d/res ] || S="$S -S $d/res"
	P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
	-I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
	--extra-packages $P -F target/resources.ap_
