#!/usr/bin/env python3
"""Finds the largest set of the tree's source files that compiles, and writes it to build/excluded.txt.

    python3 build/tools/prune.py            # go on from the current list (only adds to it)
    python3 build/tools/prune.py --reset    # start again from the hand-kept lines alone

build/excluded.txt has two halves: the hand-kept lines (each with its why) above the marker line, and
below it what this script writes. Each round builds the app module (Kotlin, then javac), puts every
file with a compile error on the list, and with it every file that then loses a class it uses
(explicit and wildcard imports, qualified names, and same-package simple names that no nested class of
the file shadows are followed, until nothing more drops). Rounds repeat until the build passes. A class
declared twice (both roots, or an `A.2.java` beside `A.java`) is built once: the copy under the plain
name, else the larger one.
At the end it prints how many of the first commit's source files are in the build.
"""
import os
import re
import subprocess
import sys
import time

ROOT = os.path.dirname(os.path.dirname(os.path.dirname(os.path.abspath(__file__))))
LIST = os.path.join(ROOT, "build", "excluded.txt")
MARKER = "# --- below: written by build/tools/prune.py ---"
SOURCE_ROOTS = ["001_com/src/main/java", "002_app/src/main/java", "stubs/src/main/java"]
STAGED = "build/app/target/staged-src/"
MVN = ["mvn", "-B", "-pl", "build/app", "-am", "compile"]

KT_ERROR = re.compile(r"^\[ERROR\] (?:e: )?(?:file://)?(/\S+?\.kt): \(\d+, \d+\)")
JAVA_ERROR = re.compile(r"^\[ERROR\] (/\S+?\.java):\[\d+,\d+\]")
JAVA_PLAIN = re.compile(r"^(/\S+?\.java):\d+: error:")
PACKAGE = re.compile(r"^\s*package\s+([\w.]+)", re.M)
IMPORT = re.compile(r"^\s*import\s+(?:static\s+)?([\w.]+)(\.\*)?(?:\s+as\s+\w+)?\s*;?\s*$", re.M)
JAVA_TYPE = re.compile(
    r"^(?:public\s+|abstract\s+|final\s+|strictfp\s+|sealed\s+|non-sealed\s+)*"
    r"(?:class|interface|enum|record|@interface)\s+([\w$]+)", re.M)
KT_TYPE = re.compile(
    r"^(?:(?:public|internal|private|abstract|open|final|sealed|data|enum|annotation|inner|value|"
    r"inline|fun|expect|actual)\s+)*(?:class|interface|object|typealias)\s+(\w+)", re.M)
KT_JVMNAME = re.compile(r"@file:JvmName\(\"(\w+)\"\)")
TOKEN = re.compile(r"\b[A-Za-z_]\w*\b")
COMMENTS = re.compile(r"//[^\n]*|/\*.*?\*/", re.S)
ANY_TYPE = re.compile(r"\b(?:class|interface|enum|record|object)\s+(\w+)")


class Source:
    def __init__(self, path):
        self.path = path
        with open(os.path.join(ROOT, path), encoding="utf-8", errors="replace") as f:
            self.text = f.read()
        code = COMMENTS.sub(" ", self.text)
        m = PACKAGE.search(code)
        self.package = m.group(1) if m else ""
        self.imports, self.wildcards = set(), set()
        for m in IMPORT.finditer(code):
            (self.wildcards if m.group(2) else self.imports).add(m.group(1))
        regex = KT_TYPE if path.endswith(".kt") else JAVA_TYPE
        names = set(regex.findall(code))
        if path.endswith(".kt"):
            m = KT_JVMNAME.search(code)
            stem = os.path.basename(path)[:-3].replace(".", "_")
            names.add(m.group(1) if m else stem[:1].upper() + stem[1:] + "Kt")
        self.declares = {self.package + "." + n if self.package else n for n in names}
        self.nested = set(ANY_TYPE.findall(code)) - names
        self.tokens = set(TOKEN.findall(code))
        self.size = len(self.text)

    def uses(self, fqn):
        """True if this file names the class fqn (a top-level class of another file)."""
        pkg, _, name = fqn.rpartition(".")
        if name not in self.tokens:
            return any(i == fqn or i.startswith(fqn + ".") for i in self.imports)
        if any(i == fqn or i.startswith(fqn + ".") for i in self.imports):
            return True
        if name in self.nested:
            return fqn in self.text
        if pkg == self.package or pkg in self.wildcards:
            return True
        return fqn in self.text


def read_list():
    with open(LIST, encoding="utf-8") as f:
        lines = f.read().splitlines()
    if MARKER not in lines:
        lines.append(MARKER)
    i = lines.index(MARKER)
    auto, why, note = [], {}, None
    for l in lines[i + 1:]:
        if l.startswith("# "):
            note = l[2:]
        elif l.strip():
            auto.append(l.strip())
            if note:
                why[l.strip()] = note
            note = None
    return lines[:i + 1], auto, why


def write_list(head, auto, why):
    with open(LIST, "w", encoding="utf-8") as f:
        for l in head:
            f.write(l + "\n")
        for p in sorted(auto):
            if why.get(p):
                f.write("# " + why[p] + "\n")
            f.write(p + "\n")


def pattern_regex(pattern):
    out, i = "", 0
    while i < len(pattern):
        if pattern.startswith("**/", i):
            out, i = out + "(?:.*/)?", i + 3
        elif pattern.startswith("**", i):
            out, i = out + ".*", i + 2
        elif pattern[i] == "*":
            out, i = out + "[^/]*", i + 1
        elif pattern[i] == "?":
            out, i = out + "[^/]", i + 1
        else:
            out, i = out + re.escape(pattern[i]), i + 1
    return re.compile(out + "$")


def all_sources():
    found = []
    for root in SOURCE_ROOTS:
        for d, _, files in os.walk(os.path.join(ROOT, root)):
            for f in files:
                if f.endswith(".java") or f.endswith(".kt"):
                    found.append(os.path.relpath(os.path.join(d, f), ROOT))
    return sorted(found)


def build():
    start = time.time()
    p = subprocess.run(MVN, cwd=ROOT, capture_output=True, text=True)
    out = p.stdout + p.stderr
    with open(os.path.join(ROOT, "build", "app", "target", "prune-last.log"), "w") as f:
        f.write(out)
    broken = set()
    for line in out.splitlines():
        m = KT_ERROR.match(line) or JAVA_ERROR.match(line) or JAVA_PLAIN.match(line)
        if m and STAGED in m.group(1):
            broken.add(m.group(1).split(STAGED, 1)[1])
    return p.returncode == 0, broken, out, time.time() - start


def main():
    reset = "--reset" in sys.argv
    head, auto, why = read_list()
    if reset:
        auto, why = [], {}
    hand = [pattern_regex(l.strip()) for l in head if l.strip() and not l.startswith("#")]
    paths = all_sources()
    sources = {p: Source(p) for p in paths}
    kept_out = {p for p in paths if any(r.match(p) for r in hand)}
    auto = set(auto)
    added = set()

    # one copy of each class declared twice
    by_fqn = {}
    for p, s in sources.items():
        if p in kept_out:
            continue
        for fqn in s.declares:
            by_fqn.setdefault(fqn, []).append(p)
    for fqn, ps in by_fqn.items():
        if len(ps) < 2 or fqn.endswith("Kt"):
            continue
        plain = [p for p in ps if not re.search(r"\.\d+\.(java|kt)$", p)]
        keep = max(plain or ps, key=lambda p: sources[p].size)
        for p in ps:
            if p != keep and p not in auto:
                auto.add(p)
                added.add(p)
                why[p] = "duplicate: " + fqn + " is built from " + keep

    by_name = {}
    for p, s in sources.items():
        for fqn in s.declares:
            by_name.setdefault(fqn.rpartition(".")[2], set()).add(p)

    def close(dropped):
        """Adds to `auto` every file that loses a class it uses, following the drops through."""
        work = list(dropped)
        while work:
            p = work.pop()
            for fqn in sources[p].declares:
                if any(q not in auto and q not in kept_out for q in by_fqn.get(fqn, [])):
                    continue
                name = fqn.rpartition(".")[2]
                for q in by_name.get(name, ()) | users.get(name, set()):
                    if q in auto or q in kept_out or q == p:
                        continue
                    if sources[q].uses(fqn):
                        auto.add(q)
                        why.setdefault(q, "uses " + fqn + " (" + p + ", out)")
                        work.append(q)

    users = {}
    for p, s in sources.items():
        for t in s.tokens:
            if t[:1].isupper():
                users.setdefault(t, set()).add(p)
        for i in s.imports:
            users.setdefault(i.rpartition(".")[2], set()).add(p)
    # from a fresh start every file out is followed; going on, only the files this run adds (the lines already
    # on the list stay as they are, and files brought in by hand since are not dropped again)
    close(auto | kept_out if reset else added)
    write_list(head, auto, why)

    rounds = 0
    while True:
        rounds += 1
        print("round %d: %d files kept out, building..." % (rounds, len(auto) + len(kept_out)), flush=True)
        ok, broken, out, secs = build()
        new = {p for p in broken if p in sources and p not in auto}
        print("round %d: %s in %.0fs, %d files with errors" % (rounds, "passed" if ok else "failed", secs, len(new)),
              flush=True)
        if ok:
            break
        if not new:
            print("\n".join(out.splitlines()[-60:]))
            print("build failed with no file to drop: see build/app/target/prune-last.log")
            return 1
        for p in new:
            auto.add(p)
            why[p] = "compile errors"
        close(new)
        write_list(head, auto, why)

    total = len(paths)
    first = set(subprocess.run(["git", "ls-tree", "-r", "--name-only", "HEAD", "--"] + SOURCE_ROOTS,
                               cwd=ROOT, capture_output=True, text=True).stdout.split())
    first_root = subprocess.run(["git", "rev-list", "--max-parents=0", "HEAD"], cwd=ROOT,
                                capture_output=True, text=True).stdout.split()
    if first_root:
        first = set(subprocess.run(["git", "ls-tree", "-r", "--name-only", first_root[-1], "--"] + SOURCE_ROOTS,
                                   cwd=ROOT, capture_output=True, text=True).stdout.split())
    out_now = auto | kept_out
    in_first = [p for p in paths if p in first]
    print("in the build: %d of %d source files; %d of the first commit's %d" % (
        total - len(out_now), total, len([p for p in in_first if p not in out_now]), len(first)))
    return 0


if __name__ == "__main__":
    sys.exit(main())
