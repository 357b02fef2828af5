#!/bin/bash
# Packages src/main/res into target/resources.ap_ with aapt, every resource that the committed
# R.java names pinned to R.java's id (a generated public.xml), so the app's compiled ids match.
set -e
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
R_JAVA=src/main/java/com/brivevel/R.java
OUT=target/aapt
rm -rf "$OUT" && mkdir -p "$OUT/symbols" "$OUT/pinned/values"

# 1. what res/ defines
aapt package -f -M src/main/AndroidManifest.xml -S src/main/res -I "$FRAMEWORK" \
    -F "$OUT/first.ap_" -J "$OUT/symbols" --output-text-symbols "$OUT/symbols"

# 2. public.xml: R.java's id for each of those names (ids also declared as items)
awk '
    FNR == NR { if ($1 == "int") defined[$2 "/" $3] = 1; next }
    /static final class/ { type = $5; next }
    /public static final int/ {
        name = $5; id = $7; sub(/;.*/, "", id)
        if ((type "/" name) in defined) {
            if (type == "id") items = items "  <item type=\"id\" name=\"" name "\"/>\n"
            pub = pub "  <public type=\"" type "\" name=\"" name "\" id=\"" id "\"/>\n"
        }
    }
    END { printf "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n%s%s</resources>\n", items, pub }
' "$OUT/symbols/R.txt" "$R_JAVA" > "$OUT/pinned/values/public.xml"

# 3. the package, ids pinned
aapt package -f -M src/main/AndroidManifest.xml -S src/main/res -S "$OUT/pinned" --auto-add-overlay \
    -I "$FRAMEWORK" -F target/resources.ap_
