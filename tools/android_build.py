#!/usr/bin/env python3
"""The Android part of the Maven build, which Maven cannot do by itself.

1. Unpacks each AAR of target/aars: its classes.jar and libs/*.jar go into target/classes.
2. Compiles the AARs' res/ and src/main/res with Debian's aapt2 and links them against
   framework-res.apk into target/resources.ap_ (read by Robolectric at test time).
3. Writes compact R classes into target/generated-sources/r: every symbol for the app's own
   R packages, and for each library package only the symbols of its own R.txt.
   com.torlanix.module.shoppingcart keeps its checked-in R.java and gets none.
4. Writes com/android/tools/test_config.properties, which points Robolectric at the APK.

usage: android_build.py <target dir> <framework-res.apk>
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

APP_PACKAGES = ["com.torlanix", "com.torlanix.module.base", "com.torlanix.module.login",
                "com.torlanix.module.promotion", "com.torlanix.nineyirouter"]
ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))


def newer(src, stamp):
    return not os.path.exists(stamp) or os.path.getmtime(src) > os.path.getmtime(stamp)


def unpack_jar(jar, classes):
    with zipfile.ZipFile(jar) as z:
        for n in z.namelist():
            if n.endswith("/") or n == "META-INF/MANIFEST.MF" or n.startswith("META-INF/versions/") \
                    or n.endswith("module-info.class") or re.match(r"META-INF/[^/]+\.(SF|RSA|DSA)$", n):
                continue
            z.extract(n, classes)


def unpack_aars(target):
    aars, out, classes = os.path.join(target, "aars"), os.path.join(target, "aar"), os.path.join(target, "classes")
    libs = []
    for name in sorted(os.listdir(aars)):
        if not name.endswith(".aar"):
            continue
        src, dest = os.path.join(aars, name), os.path.join(out, name[:-4])
        stamp = dest + ".stamp"
        if newer(src, stamp):
            shutil.rmtree(dest, ignore_errors=True)
            with zipfile.ZipFile(src) as z:
                z.extractall(dest)
            libdir = os.path.join(dest, "libs")
            jars = [os.path.join(dest, "classes.jar")]
            if os.path.isdir(libdir):
                jars += [os.path.join(libdir, j) for j in sorted(os.listdir(libdir)) if j.endswith(".jar")]
            for jar in jars:
                if os.path.exists(jar):
                    unpack_jar(jar, classes)
            # framework-res.apk is API 29: colour lists of newer libraries carry android:lStar (API 31)
            for root, _, files in os.walk(os.path.join(dest, "res")):
                for f in files:
                    if f.endswith(".xml"):
                        path = os.path.join(root, f)
                        text = open(path, encoding="utf-8").read()
                        if "lStar" in text:
                            text = re.sub(r'\s(android|app):lStar="[^"]*"', "", text)
                            text = re.sub(r'<item name="android:lStar">[^<]*</item>|<attr name="android:lStar"/>', "", text)
                            open(path, "w", encoding="utf-8").write(text)
            open(stamp, "w").close()
        manifest = os.path.join(dest, "AndroidManifest.xml")
        package = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read()).group(1)
        libs.append((name[:-4], dest, package))
    return libs


def aapt2(*args):
    r = subprocess.run(["aapt2"] + list(args), capture_output=True, text=True)
    err = "\n".join(l for l in (r.stdout + r.stderr).splitlines() if "Unknown chunk type" not in l)
    if r.returncode != 0:
        sys.exit("aapt2 %s failed:\n%s" % (args[0], err))


def link(target, framework, libs):
    compiled = os.path.join(target, "res-compiled")
    os.makedirs(compiled, exist_ok=True)
    zips = []
    for name, dest, _ in libs:
        res = os.path.join(dest, "res")
        if not os.path.isdir(res) or not any(os.scandir(res)):
            continue
        out = os.path.join(compiled, name + ".zip")
        if newer(dest + ".stamp", out):
            aapt2("compile", "--dir", res, "-o", out)
        zips.append(out)
    app = os.path.join(compiled, "app.zip")
    app_res = os.path.join(ROOT, "src/main/res")
    if os.path.exists(app):
        os.remove(app)
    aapt2("compile", "--dir", app_res, "-o", app)
    zips.append(app)
    args = ["link", "-o", os.path.join(target, "resources.ap_"), "-I", framework,
            "--manifest", os.path.join(ROOT, "src/main/AndroidManifest.xml"), "--auto-add-overlay",
            "--output-text-symbols", os.path.join(target, "R.txt")]
    for z in zips:
        args += ["-R", z]
    aapt2(*args)


def read_symbols(path):
    symbols = {}
    for line in open(path, encoding="utf-8"):
        parts = line.split(None, 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def write_r(target, package, symbols, keys):
    by_type = {}
    for key in sorted(keys):
        by_type.setdefault(key[0], []).append(key[1])
    out = [f"package {package};\n\npublic final class R {{"]
    for t in sorted(by_type):
        out.append(f"  public static final class {t} {{")
        for n in by_type[t]:
            kind, value = symbols[(t, n)]
            out.append(f"    public static final {kind} {n} = {value};")
        out.append("  }")
    out.append("}\n")
    d = os.path.join(target, "generated-sources/r", *package.split("."))
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, "R.java"), "w", encoding="utf-8").write("\n".join(out))


def write_rs(target, libs):
    shutil.rmtree(os.path.join(target, "generated-sources/r"), ignore_errors=True)
    symbols = read_symbols(os.path.join(target, "R.txt"))
    for package in APP_PACKAGES:
        write_r(target, package, symbols, symbols.keys())
    done = set(APP_PACKAGES) | {"com.torlanix.module.shoppingcart"}
    by_package = {}
    for _, dest, package in libs:
        rtxt = os.path.join(dest, "R.txt")
        if package not in done and os.path.exists(rtxt):
            by_package.setdefault(package, set()).update(k for k in read_symbols(rtxt) if k in symbols)
    for package, keys in by_package.items():
        write_r(target, package, symbols, keys)


def test_config(target):
    d = os.path.join(target, "test-classes/com/android/tools")
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\nandroid_custom_package=com.torlanix\n"
                % os.path.join(os.path.abspath(target), "resources.ap_"))


def main():
    target, framework = sys.argv[1], sys.argv[2]
    libs = unpack_aars(target)
    link(target, framework, libs)
    write_rs(target, libs)
    test_config(target)


if __name__ == "__main__":
    main()
