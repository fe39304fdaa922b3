#!/usr/bin/env python3
"""Cuts each library's generated R.java down to the symbols of that library's R.txt.

aapt's --extra-packages writes the app's whole R into every library package; the libraries only
read their own symbols. Usage: trim_r.py <generated R folder> <library-r.tsv: package TAB R.txt>
"""
import collections
import os
import re
import sys

gen, table = sys.argv[1], sys.argv[2]

wanted = collections.defaultdict(set)
for line in open(table, encoding="utf-8"):
    package, rtxt = line.rstrip("\n").split("\t")
    for entry in open(rtxt, encoding="utf-8"):
        parts = entry.split()
        if len(parts) >= 3:
            wanted[package].add((parts[1], parts[2]))

CLASS = re.compile(r"public static final class (\w+) \{(.*?)\n    \}", re.S)
FIELD = re.compile(r"(\n(?:\s*/\*\*.*?\*/)?\s*public static final int(?:\[\])? (\w+)\s*=.*?;)", re.S)

for package, symbols in wanted.items():
    path = os.path.join(gen, *package.split("."), "R.java")
    if not os.path.exists(path):
        continue
    with open(path, encoding="utf-8") as f:
        text = f.read()

    def one_class(m):
        kind = m.group(1)
        kept = [f for f, name in FIELD.findall(m.group(2)) if (kind, name) in symbols]
        return "public static final class %s {%s\n    }" % (kind, "".join(kept))
    with open(path, "w", encoding="utf-8") as f:
        f.write(CLASS.sub(one_class, text))
