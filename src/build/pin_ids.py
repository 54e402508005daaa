#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml (and pinned_ids.xml): every resource defined under
src/main/res that a checked-in R class names gets the id that class gives it, so the generated
com.cyderix.inspector.R agrees with them. Run from the project's root after adding resources."""
import glob, os, re

ROOT = os.path.dirname(os.path.dirname(os.path.dirname(os.path.abspath(__file__))))
RES = os.path.join(ROOT, 'src/main/res')
GENERATED = ('public.xml', 'pinned_ids.xml')

pinned = {}
for path in glob.glob(os.path.join(ROOT, 'src/main/java/**/R.java'), recursive=True):
    kind = None
    for line in open(path, encoding='utf-8'):
        m = re.search(r'static final class (\w+)\s*\{', line)
        if m:
            kind = m.group(1)
            continue
        m = re.search(r'static final int (\w+) = (-?\d+|0x[0-9a-fA-F]+);', line)
        if m and kind != 'styleable':
            pinned[(kind, m.group(1))] = int(m.group(2), 0) & 0xffffffff

defined, layout_ids = {}, set()
for folder in os.listdir(RES):
    kind = folder.split('-')[0]
    for f in os.listdir(os.path.join(RES, folder)):
        path = os.path.join(RES, folder, f)
        if kind == 'values':
            if f in GENERATED:
                continue
            text = open(path, encoding='utf-8').read()
            for tag, name in re.findall(r'<(string-array|integer-array|array|string|color|dimen|style|attr|item|plurals|bool|integer)\b[^>]*?\bname="([^"]+)"', text):
                if tag == 'item':
                    m = re.search(r'<item\b[^>]*\bname="%s"[^>]*\btype="(\w+)"' % re.escape(name), text) or \
                        re.search(r'<item\b[^>]*\btype="(\w+)"[^>]*\bname="%s"' % re.escape(name), text)
                    if not m:
                        continue
                    tag = m.group(1)
                kind2 = {'string-array': 'array', 'integer-array': 'array'}.get(tag, tag)
                defined[(kind2, name.replace('.', '_'))] = name
        else:
            name = os.path.splitext(f.split('.9.')[0])[0]
            defined[(kind, name)] = name
            if kind == 'layout' or kind == 'menu':
                layout_ids.update(re.findall(r'@\+id/(\w+)', open(path, encoding='utf-8').read()))

ids = sorted(n for n in layout_ids if ('id', n) in pinned and ('id', n) not in defined)
defined.update({('id', n): n for n in ids})
with open(os.path.join(RES, 'values/pinned_ids.xml'), 'w') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- written by src/build/pin_ids.py: ids made with @+id that a checked-in R class pins -->\n<resources>\n')
    for n in ids:
        out.write('  <item type="id" name="%s"/>\n' % n)
    out.write('</resources>\n')
with open(os.path.join(RES, 'values/public.xml'), 'w') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- written by src/build/pin_ids.py: the ids the checked-in R classes give -->\n<resources>\n')
    for (kind, name) in sorted(defined, key=lambda k: pinned.get(k, 0)):
        if (kind, name) in pinned:
            out.write('  <public type="%s" name="%s" id="0x%08x"/>\n' % (kind, defined[(kind, name)], pinned[(kind, name)]))
    out.write('</resources>\n')
