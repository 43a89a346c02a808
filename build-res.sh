#!/usr/bin/env bash
# Run by pom.xml: AARs onto the class path, all resources linked by aapt with R.java's ids.
set -e
T=target
rm -rf $T/aar $T/r $T/pub && mkdir -p $T/aar $T/classes $T/r $T/pub/values
S=(-S src/main/res -S $T/pub) P=
for a in $(tr : ' ' < $T/aars.txt); do
  d=$T/aar/$(basename $a .aar)
  unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ ! -f $j ] || unzip -qo $j -d $T/classes; done
  [ -d $d/res ] || continue
  S+=(-S $d/res) P+=:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)
  find $d/res -name '*.xml' -exec sed -i -E 's/<id name=/<item type="id" name=/g; s|@id/|@+id/|g; s/<attr format="[^"]*" (name="android:[^"]*")/<attr \1/g; s/<attr (name="android:[^"]*") format="[^"]*"/<attr \1/g' {} +
done
{ echo '<resources>'
  awk '/final class/{t=$5} / int /{print t, $4, $6+0}' src/main/java/com/tg/app/qingyuxianzhi/R.java | while read t n v; do
    [ $t != style ] || n=${n//_/.}
    if [ $t = id ]; then echo "<item type=\"id\" name=\"$n\"/>"
    elif ! grep -rqs "name=\"$n\"" src/main/res/values && ! ls src/main/res/$t*/$n.* >/dev/null 2>&1; then continue; fi
    printf '<public type="%s" name="%s" id="0x%x"/>\n' $t $n $v
  done
  echo '</resources>'; } > $T/pub/values/public.xml
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${S[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages ${P#:} -J $T/r -F $T/resources.ap_
rm $T/r/com/tg/app/qingyuxianzhi/R.java
javac -nowarn -d $T/classes $(find $T/r -name R.java)
