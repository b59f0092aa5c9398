#!/usr/bin/env bash
# Run by Maven (process-sources). Unpacks the AARs that Maven copied to target/aars, links the
# app's resources over theirs with Debian's aapt into the package that Robolectric loads, writes
# the AARs' R classes, and compiles the Kotlin sources (with the android-extensions plugin) so that
# javac sees them. The committed com.pelsaren.czidisplay.R stays the app's R class.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
rm -rf "$T/aar" "$T/aar-classes" "$T/r-gen" "$T/generated-sources/r" "$T/kotlin-classes"
mkdir -p "$T/aar" "$T/aar-classes" "$T/r-gen" "$T/generated-sources/r" "$T/kotlin-classes" "$T/classes" "$T/test-classes/com/android/tools"

res=(-S src/main/res)
packages=()
rtxt=()
for aar in "$T"/aars/*.aar; do
  d=$T/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$T/aar-classes"; fi
  if [ -s "$d/R.txt" ]; then
    rtxt+=("$d/R.txt")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
  if [ -d "$d/res" ]; then
    # What Debian's aapt (v1) can't read: <id name/>, format on android: attrs, @id/x before @+id/x
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' {} +
    mkdir -p "$d/res/values"
    { echo '<resources>'
      grep -rhoE '@id/[A-Za-z0-9_]+' "$d/res" | sort -u | sed -E 's#@id/(.*)#  <item type="id" name="\1"/>#' || true
      echo '</resources>'; } > "$d/res/values/build_ids.xml"
    res+=(-S "$d/res")
  fi
done

aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --output-text-symbols "$T/r-gen" -J "$T/r-gen" -F "$T/resources.ap_"
# Each AAR's R class holds the names of its R.txt with the values that aapt gave them
for i in "${!packages[@]}"; do
  dir=$T/generated-sources/r/${packages[$i]//.//}
  mkdir -p "$dir"
  awk -v pkg="${packages[$i]}" '
    NR == FNR { line[$2 " " $3] = $0; next }
    ($2 " " $3) in line { $0 = line[$2 " " $3]; t = $2; if (!(t in body)) order[n++] = t
      v = $1 == "int[]" ? "int[] " $3 " = " substr($0, index($0, "{")) : "int " $3 " = " $4
      body[t] = body[t] "    public static final " v ";\n" }
    END { print "package " pkg ";\npublic final class R {"
      for (i = 0; i < n; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
      print "}" }' "$T/r-gen/R.txt" "${rtxt[$i]}" > "$dir/R.java"
done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.pelsaren.czidisplay
PROPS

java -cp "$T/kotlinc/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
  -no-stdlib -no-reflect -nowarn -jvm-target 1.8 -Xskip-metadata-version-check \
  -Xnullability-annotations=@android.annotation:warn \
  -Xplugin="$(ls "$T"/kotlinc-plugins/kotlin-android-extensions-*.jar)" \
  -P "plugin:org.jetbrains.kotlin.android:package=com.pelsaren.czidisplay,plugin:org.jetbrains.kotlin.android:variant=main;$PWD/src/main/res,plugin:org.jetbrains.kotlin.android:features=views" \
  -classpath "$(cat "$T/compile.classpath"):$T/aar-classes" -d "$T/kotlin-classes" \
  src/main/java stubs
# javac and the tests find the AARs' and Kotlin's classes in the main output
cp -r "$T/aar-classes/." "$T/kotlin-classes/." "$T/classes/"
