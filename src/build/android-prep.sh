#!/usr/bin/env bash
# Turns the AAR dependencies into something javac, kotlinc and Robolectric can use:
# unpacks them, puts their classes on the class path, runs Debian's aapt over the app's and the
# libraries' resources (R for the app, resources.ap_ for Robolectric) and writes each library's R.
set -euo pipefail
base="$1"; target="$2"
aars="$target/aars"; gen="$target/generated-sources/r"
rm -rf "$aars" "$gen"; mkdir -p "$aars" "$gen" "$target/classes" "$target/test-classes"

unpack() { # $1 = aar file, $2 = classes dir
    local name dir; name=$(basename "$1" .aar); dir="$aars/$name"
    mkdir -p "$dir"; unzip -q -o "$1" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qq -o "$jar" -d "$2" -x 'META-INF/*' 2>&1 | { grep -v 'caution: excluded' || true; }
    done
    if [ -d "$dir/res" ]; then
        find "$dir/res" -name '*.xml' -path '*values*' -print0 | xargs -0 -r sed -i -E \
            -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
            -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g'
        if [ -s "$dir/R.txt" ]; then
            mkdir -p "$dir/res/values"
            { echo '<?xml version="1.0" encoding="utf-8"?><resources>'
              cat "$dir"/res/values/*.xml | grep -oE 'name="[^"]*"' | sort -u > "$dir/declared.txt"
              awk 'FNR==NR {seen[$0]=1; next} $1=="int" && $2=="id" && !(("name=\"" $3 "\"") in seen) {print "<item type=\"id\" name=\"" $3 "\"/>"}' "$dir/declared.txt" "$dir/R.txt"
              echo '</resources>'; } > "$dir/res/values/zz_ids.xml"
        fi
    fi
}
for f in "$target"/aar-files/*.aar; do [ -e "$f" ] && unpack "$f" "$target/classes"; done
for f in "$target"/test-aar-files/*.aar; do [ -e "$f" ] && unpack "$f" "$target/test-classes"; done

res_args=(-S "$base/src/main/res")
for dir in "$aars"/*/; do [ -d "$dir/res" ] && res_args+=(-S "$dir/res"); done
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
    --output-text-symbols "$target" -F "$target/resources.ap_"

# One R per library package: that library's names, the values aapt gave them.
for dir in "$aars"/*/; do
    [ -s "$dir/R.txt" ] || continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] || continue
    out="$gen/${pkg//.//}/R.java"
    [ -f "$out" ] && continue
    mkdir -p "$(dirname "$out")"
    awk -v pkg="$pkg" '
        FNR==NR { key=$2" "$3; $1=$1; v=$0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[key]=v; next }
        { types[$2]=1; names[$2]=names[$2] "\n" $1 "\t" $3 }
        END {
            print "package " pkg ";\npublic final class R {"
            for (t in types) {
                print "  public static final class " t " {"
                n=split(names[t], lines, "\n")
                for (i=2;i<=n;i++) { split(lines[i], p, "\t"); k=t" "p[2]; v=(k in val)?val[k]:(p[1]=="int[]"?"{ }":"0")
                    print "    public static " p[1] " " p[2] " = " v ";" }
                print "  }"
            }
            print "}"
        }' "$target/R.txt" "$dir/R.txt" > "$out"
done
