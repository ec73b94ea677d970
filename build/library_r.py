"""Writes an R class for each library package, holding that library's symbols with the app's final ids."""
import os, re, sys

app_rtxt, aar_dir, gen = sys.argv[1:4]
final = {}
for line in open(app_rtxt):
    kind, typ, name, value = line.rstrip('\n').split(' ', 3)
    final[(typ, name)] = (kind, value)

for lib in sorted(os.listdir(aar_dir)):
    rtxt = os.path.join(aar_dir, lib, 'R.txt')
    manifest = os.path.join(aar_dir, lib, 'AndroidManifest.xml')
    if not os.path.isfile(rtxt) or not os.path.isfile(manifest) or os.path.getsize(rtxt) == 0:
        continue
    package = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
    classes = {}
    for line in open(rtxt):
        kind, typ, name = line.split(' ', 3)[:3]
        if (typ, name) in final:
            kind, value = final[(typ, name)]
            classes.setdefault(typ, []).append('    public static final %s %s = %s;' % (kind, name, value))
    out = os.path.join(gen, *package.split('.'))
    os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, 'R.java'), 'w') as f:
        f.write('package %s;\n\npublic final class R {\n' % package)
        for typ, fields in sorted(classes.items()):
            f.write('  public static final class %s {\n%s\n  }\n' % (typ, '\n'.join(fields)))
        f.write('}\n')
