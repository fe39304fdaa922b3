#!/usr/bin/env python3
"""Rewrites copies of the AARs' resource folders so that Debian's aapt (v1, API 29) reads them.

Usage: fix_res.py <framework-res.apk> <folder holding one res folder per AAR>
"""
import os
import re
import shutil
import subprocess
import sys

framework, root = sys.argv[1], sys.argv[2]

# The android: attributes that API 29 knows.
dump = subprocess.run(["aapt", "dump", "resources", framework], check=True,
                      capture_output=True, text=True).stdout
KNOWN = set(re.findall(r"spec resource 0x[0-9a-f]+ android:attr/(\w+):", dump))

NEW_QUALIFIER = re.compile(r"^v(\d+)$")
ANDROID_ATTR = re.compile(r'\s+android:(\w+)\s*=\s*"[^"]*"')
MACRO = re.compile(r'<macro name="([^"]+)">(.*?)</macro>\s*', re.S)


def too_new(folder):
    return any(NEW_QUALIFIER.match(q) and int(NEW_QUALIFIER.match(q).group(1)) >= 30
               for q in folder.split("-")[1:])


def strip_unknown_attributes(text):
    return ANDROID_ATTR.sub(lambda m: m.group(0) if m.group(1) in KNOWN else "", text)


def fix_styleables(text):
    def one(match):
        seen = set()

        def attr(m):
            whole, name = m.group(0), m.group(1)
            if name in seen or (name.startswith("android:") and name[8:] not in KNOWN):
                return ""
            seen.add(name)
            if name.startswith("android:"):
                whole = re.sub(r'\s+format="[^"]*"', "", whole)
            return whole
        body = re.sub(r'<attr\b[^>]*?\bname="([^"]+)"[^>]*?(?:/>|>.*?</attr>)\s*', attr,
                      match.group(2), flags=re.S)
        return match.group(1) + body + match.group(3)
    return re.sub(r'(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)', one, text, flags=re.S)


def expand_macros(text, macros):
    for _ in range(5):
        text = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
    return text


def fix_values(text, macros):
    text = expand_macros(MACRO.sub("", text), macros)
    text = re.sub(r"<id(\s)", r'<item type="id"\1', text)
    text = re.sub(r"<id>", '<item type="id">', text)
    text = text.replace("</id>", "</item>")
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    # Style items and top-level attrs for android: attributes that API 29 lacks.
    text = re.sub(r'\s*<item name="android:(\w+)"[^>]*?(?:/>|>.*?</item>)',
                  lambda m: m.group(0) if m.group(1) in KNOWN else "", text, flags=re.S)
    text = fix_styleables(text)
    return text


for aar in sorted(os.listdir(root)):
    res = os.path.join(root, aar)
    for folder in list(os.listdir(res)):
        if too_new(folder):
            shutil.rmtree(os.path.join(res, folder))
    macros = {}
    for folder in os.listdir(res):
        if folder.startswith("values"):
            for name in os.listdir(os.path.join(res, folder)):
                with open(os.path.join(res, folder, name), encoding="utf-8") as f:
                    for key, value in MACRO.findall(f.read()):
                        macros[key] = value.strip()
    for folder in os.listdir(res):
        for name in os.listdir(os.path.join(res, folder)):
            path = os.path.join(res, folder, name)
            if not name.endswith(".xml"):
                continue
            with open(path, encoding="utf-8") as f:
                text = f.read()
            if folder.startswith("values"):
                new = fix_values(text, macros)
            else:
                new = strip_unknown_attributes(expand_macros(text.replace('"@id/', '"@+id/'), macros))
            if new != text:
                with open(path, "w", encoding="utf-8") as f:
                    f.write(new)
