#!/usr/bin/env python3
"""Android steps of the Maven build that Maven can't do (run by the pom, generate-sources).

1. Unpacks the AARs that Maven copied to target/aar: their classes go to target/classes, their
   resources are adjusted for Debian's aapt (aapt2 syntax, macros, doubled attrs, -v31+ folders).
2. Pins the app's resource ids: values/public.xml is made from the R classes of the tree, for each
   resource that src/main/res defines.
3. Packages the app's and the libraries' resources with aapt into target/resources.ap_, writes the
   libraries' R classes into the build sources and Robolectric's test_config.properties.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

import jetify
import typeswap

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, "target")
SRC = os.path.join(TARGET, "build-src")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.video.music.editor.maker"
TREE_R = ["src/main/java/com/video/music/editor/maker/R.java", "src/main/java/com/bribeza/video/veimpl/R.java",
          "src/main/java/com/alvaza/pkt/R.java", "src/main/java/com/google/android/instantapps/R.java",
          "src/main/java/com/bribeza/video/common/AppResources.java"]
# AppResources names its classes by kind: the ids it holds are those of the same packaged app
KINDS = {"ColorRes": "color", "DrawableRes": "drawable", "IdRes": "id", "LayoutRes": "layout", "MipmapRes": "mipmap",
         "StringRes": "string"}
# packages of the tree whose code names its R class: aapt writes one for each, like a library's
PROJECT_R = ["com.telsavio.telsavio", "com.bribeza.yolohttp", "com.bribeza.view.skeleton", "com.bribeza.video.common"]
NEWER_API = re.compile(r"-v(\d+)$")


def unpack_aars():
    """Returns (package, res dir) for each AAR with resources."""
    libs, classes, known = [], os.path.join(TARGET, "classes"), None
    os.makedirs(classes, exist_ok=True)
    for aar in sorted(glob.glob(os.path.join(TARGET, "aar", "*.aar"))):
        name = os.path.basename(aar)[:-4]
        out = os.path.join(TARGET, "aar-x", name)
        if not os.path.isdir(out):
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
            for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        for entry in z.namelist():
                            if entry.endswith("/") or entry.endswith("module-info.class") or \
                                    re.match(r"META-INF/.*\.(SF|RSA|DSA)$", entry):
                                continue
                            target = os.path.join(classes, entry)
                            os.makedirs(os.path.dirname(target), exist_ok=True)
                            with open(target, "wb") as f:
                                data = z.read(entry)
                                f.write(jetify.class_file(data) if entry.endswith(".class") else data)
            known = known or framework_attrs()
            adjust_res(os.path.join(out, "res"), known)
        manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        res = os.path.join(out, "res")
        if os.path.isdir(res) and os.listdir(res):
            libs.append((package, res))
    return libs


def framework_attrs():
    dump = subprocess.run(["aapt", "d", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r"spec resource 0x0101\w+ android:attr/(\w+)", dump))


def adjust_res(res, known):
    """Rewrites an AAR's resources into what aapt (API 29) reads."""
    if not os.path.isdir(res):
        return
    for folder in os.listdir(res):
        m = NEWER_API.search(folder)
        if m and int(m.group(1)) > 29:
            shutil.rmtree(os.path.join(res, folder))
    files = glob.glob(os.path.join(res, "*", "*.xml"))
    macros, ids = {}, set()
    for f in files:
        text = open(f, encoding="utf-8").read()
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
            macros[name] = value
    for f in files:
        text = open(f, encoding="utf-8").read()
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        new = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', new)
        new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", new)
        new = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], new)
        new = re.sub(r"<declare-styleable.*?</declare-styleable>", dedupe_attrs, new, flags=re.S)
        new = re.sub(r'\s*<(attr|item) name="android:(\w+)"\s*(/>|>[^<]*</item>)',
                     lambda m: m.group(0) if m.group(2) in known else "", new)
        new = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen">\2</item>', new)
        new = re.sub(r'<attr format="\w+" name="(android:\w+)"', r'<attr name="\1"', new)
        if new != text:
            open(f, "w", encoding="utf-8").write(new)
        ids.update(re.findall(r"@\+id/(\w+)", new))
    # aapt reads a layout in one pass: an @id/ that the file declares further down must already exist
    os.makedirs(os.path.join(res, "values"), exist_ok=True)
    with open(os.path.join(res, "values", "aapt-ids.xml"), "w", encoding="utf-8") as f:
        f.write("<resources>\n" + "".join(f'    <item type="id" name="{i}"/>\n' for i in sorted(ids)) + "</resources>\n")


def dedupe_attrs(match):
    seen, out = set(), []
    for part in re.split(r"(<attr\b[^>]*?name=\"[^\"]+\"[^>]*?(?:/>|>.*?</attr>))", match.group(0), flags=re.S):
        m = re.match(r'<attr\b[^>]*?name="([^"]+)"', part)
        if m:
            if m.group(1) in seen:
                continue
            seen.add(m.group(1))
        out.append(part)
    return "".join(out)


def fixed_ids():
    """(type, name) -> id from the R classes of the tree."""
    ids = {}
    for path in TREE_R:
        kind = None
        for line in open(os.path.join(BASE, path), encoding="utf-8"):
            m = re.search(r"static final class (\w+)", line)
            if m:
                kind = KINDS.get(m.group(1), m.group(1))
            m = re.search(r"static final int (\w+) = (0x[0-9a-fA-F]+|\d+);", line)
            if m and kind != "styleable":
                ids[(kind, m.group(1))] = "0x%08x" % int(m.group(2), 0)
    return ids


def defined(res):
    """(type, name as R names it) -> name in the res folder, for each resource that the app's res folder defines."""
    found = {}
    for path in glob.glob(os.path.join(res, "*", "*")):
        folder = os.path.basename(os.path.dirname(path)).split("-")[0]
        name = os.path.basename(path).split(".")[0]
        text = open(path, encoding="utf-8", errors="replace").read() if path.endswith(".xml") else ""
        if folder == "values":
            for tag, name in re.findall(r"<(string|color|dimen|style|array|string-array|integer-array|bool|integer"
                                        r"|plurals|drawable|attr)\s+name=\"([^\"]+)\"", text):
                kind = {"string-array": "array", "integer-array": "array"}.get(tag, tag)
                found[(kind, name.replace(".", "_"))] = name
            for kind, name in re.findall(r'<item\s+type="(\w+)"\s+name="([^"]+)"', text):
                found[(kind, name)] = name
            for kind, name in re.findall(r'<item\s+name="([^"]+)"\s+type="(\w+)"', text):
                found[(name, kind)] = kind
        else:
            found[(folder, name)] = name
        found.update((("id", i), i) for i in re.findall(r"@\+id/(\w+)", text))
    return found


def restore_lstar(path):
    """Puts android:lStar (API 31, left out for aapt) back into ColorStateListItem: androidx.core
    reads ColorStateListItem_android_lStar, and the SDK 35 framework that runs the tests has it."""
    text = open(path, encoding="utf-8").read()
    m = re.search(r"int\[\] ColorStateListItem = \{\s*0x010101a5, 0x0101031f, (0x7f\w+), (0x7f\w+)\s*\};", text)
    if not m or "ColorStateListItem_android_lStar" in text:
        return
    text = text.replace(m.group(0), "int[] ColorStateListItem = {\n            0x010101a5, 0x0101031f, 0x01010647, "
                        f"{m.group(1)}, {m.group(2)}\n        }};")
    text = text.replace("ColorStateListItem_alpha = 2;", "ColorStateListItem_alpha = 3;")
    text = text.replace("ColorStateListItem_lStar = 3;", "ColorStateListItem_lStar = 4;\n"
                        "        public static final int ColorStateListItem_android_lStar = 2;")
    open(path, "w", encoding="utf-8").write(text)


def main():
    libs = unpack_aars()
    app_res = os.path.join(TARGET, "app-res")
    shutil.rmtree(app_res, ignore_errors=True)
    shutil.copytree(os.path.join(BASE, "src", "main", "res"), app_res)
    have = defined(app_res)
    public = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
    for (kind, name), value in sorted(fixed_ids().items(), key=lambda kv: kv[1]):
        if (kind, name) in have:
            # aapt gets anim and attr under each other's type id; typeswap puts them back after it
            value = "0x%08x" % typeswap.swap_id(int(value, 16))
            public.append(f'    <public type="{kind}" name="{have[(kind, name)]}" id="{value}"/>')
    # aapt checks public.xml before it reads the layouts' @+id: declare those ids as values
    public += [f'    <item type="id" name="{name}"/>' for kind, name in sorted(have) if kind == "id"]
    public.append("</resources>\n")
    with open(os.path.join(app_res, "values", "public.xml"), "w", encoding="utf-8") as f:
        f.write("\n".join(public))

    gen = os.path.join(TARGET, "r-gen")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    packages = sorted(({p for p, _ in libs} | set(PROJECT_R)) - {APP_PACKAGE})
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(BASE, "src", "main", "AndroidManifest.xml"), "-I", FRAMEWORK,
           "-F", os.path.join(TARGET, "resources.ap_"), "-J", gen, "--extra-packages", ":".join(packages),
           "-S", app_res]
    for _, res in libs:
        cmd += ["-S", res]
    assets = os.path.join(BASE, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    subprocess.run(cmd, check=True)
    typeswap.patch_package(os.path.join(TARGET, "resources.ap_"))
    for r in glob.glob(os.path.join(gen, "**", "R.java"), recursive=True):
        rel = os.path.relpath(r, gen)
        if os.path.dirname(rel).replace(os.sep, ".") != APP_PACKAGE:
            os.makedirs(os.path.dirname(os.path.join(SRC, rel)), exist_ok=True)
            with open(r, encoding="utf-8") as f:
                text = typeswap.patch_r_source(f.read())
            with open(os.path.join(SRC, rel), "w", encoding="utf-8") as f:
                f.write(text)
            restore_lstar(os.path.join(SRC, rel))

    config = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write(f"android_resource_apk={os.path.join(TARGET, 'resources.ap_')}\n"
                f"android_merged_manifest={os.path.join(BASE, 'src', 'main', 'AndroidManifest.xml')}\n"
                f"android_merged_assets={assets}\n"
                f"android_custom_package={APP_PACKAGE}\n")


if __name__ == "__main__":
    sys.exit(main())
