#!/usr/bin/env python3
"""Build step (run by Maven in generate-sources): unpacks the AARs that Maven copied, gathers their
classes for the compile and test class paths, runs Debian's aapt over the app's and the AARs' res to
make R and the resource APK, and writes the test config that Robolectric reads.
Usage: android_res.py <project dir> <aar dir>   (the aar dir holds main/ and test/ from copy-dependencies)"""
import os, re, shutil, subprocess, sys, zipfile

project, aar_dir = sys.argv[1], sys.argv[2]
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
unpacked = os.path.join(aar_dir, "unpacked")


def aars(kind):
    folder = os.path.join(aar_dir, kind)
    return sorted(f for f in os.listdir(folder) if f.endswith(".aar")) if os.path.isdir(folder) else []


def unpack(name, kind):
    dest = os.path.join(unpacked, name[:-4])
    if not os.path.isdir(dest):
        with zipfile.ZipFile(os.path.join(aar_dir, kind, name)) as z:
            z.extractall(dest)
    return dest


def xml_files(res):
    for folder in (os.listdir(res) if os.path.isdir(res) else []):
        for f in os.listdir(os.path.join(res, folder)):
            if f.endswith(".xml"):
                yield folder, os.path.join(res, folder, f)


def defined_attrs(folders):
    """Names of the attrs that some values file defines with a format or with enum/flag values."""
    names = set()
    for folder in folders:
        for kind, path in xml_files(os.path.join(folder, "res")):
            if kind.startswith("values"):
                for tag in re.findall(r"<attr\b[^>]*>", open(path, encoding="utf-8").read()):
                    if "format=" in tag or not tag.endswith("/>"):
                        names.add(re.search(r'name="([^"]+)"', tag).group(1))
    return names


def fix_res(folder, defined):
    """Rewrites the aapt2-only forms of an AAR's res into ones that aapt (v1) accepts."""
    marker = os.path.join(folder, ".fixed")
    if os.path.exists(marker):
        return
    for kind, path in xml_files(os.path.join(folder, "res")):
        text = open(path, encoding="utf-8").read()
        if kind.startswith("values"):
            text = re.sub(r"<id\s+name=", "<item type=\"id\" name=", text)
            text = re.sub(r"<declare-styleable.*?</declare-styleable>",
                          lambda m: fix_styleable(m.group(0), defined), text, flags=re.S)
        else:
            text = text.replace("\"@id/", "\"@+id/")
        open(path, "w", encoding="utf-8").write(text)
    open(marker, "w").close()


def fix_styleable(block, defined):
    seen = set()

    def attr(m):
        tag = m.group(0)
        name = re.search(r'name="([^"]+)"', tag).group(1)
        if name in seen and tag.endswith("/>"):
            return ""
        seen.add(name)
        if name.startswith("android:"):
            return re.sub(r'\s+format="[^"]*"', "", tag)
        if "format=" not in tag and tag.endswith("/>") and name not in defined:
            defined.add(name)
            return tag[:-2].rstrip() + ' format="reference|string|integer|boolean|color|float|dimension|fraction"/>'
        return tag
    return re.sub(r"<attr\b[^>]*>", attr, block)


def gather_classes(folders, dest):
    if os.path.isdir(dest):
        shutil.rmtree(dest)
    os.makedirs(dest)
    for folder in folders:
        jars = [os.path.join(folder, "classes.jar")]
        libs = os.path.join(folder, "libs")
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
        for jar in jars:
            if os.path.isfile(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(dest, [n for n in z.namelist() if not n.startswith("META-INF/")])


main_names = aars("main")
main = [unpack(n, "main") for n in main_names]
test_only = [unpack(n, "test") for n in aars("test") if n not in main_names]
defined = defined_attrs(main)
for folder in main:
    fix_res(folder, defined)
gather_classes(main, os.path.join(aar_dir, "main-classes"))
gather_classes(test_only, os.path.join(aar_dir, "test-classes"))

packages = []
for folder in main:
    rtxt = os.path.join(folder, "R.txt")
    if os.path.isfile(rtxt) and os.path.getsize(rtxt) > 0:
        manifest = open(os.path.join(folder, "AndroidManifest.xml"), encoding="utf-8").read()
        packages.append(re.search(r"package=\"([^\"]+)\"", manifest).group(1))

r_dir = os.path.join(aar_dir, "r")
shutil.rmtree(r_dir, ignore_errors=True)
os.makedirs(r_dir)
manifest = os.path.join(project, "src/main/AndroidManifest.xml")
apk = os.path.join(aar_dir, "resources.ap_")
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest, "-S", os.path.join(project, "src/main/res")]
for folder in main:
    if os.path.isdir(os.path.join(folder, "res")):
        cmd += ["-S", os.path.join(folder, "res")]
cmd += ["-I", FRAMEWORK, "-J", r_dir, "--extra-packages", ":".join(packages), "-F", apk]
subprocess.run(cmd, check=True)

config = os.path.join(aar_dir, "test-classes", "com", "android", "tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w") as f:
    f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.zenrenix.keygen\n"
            % (os.path.abspath(manifest), os.path.abspath(apk)))
