"""Moves the app's anim and attr types to the type ids that the R classes give them (run by res.py).

The R classes number anim 0x7f01 and attr 0x7f04, as aapt2 does; Debian's aapt insists that the
first type of a package is attr ("First type is not attr!"). So res.py has aapt build the table with
the two type ids swapped, and this module swaps them back in what aapt wrote: the resource table,
every compiled XML file of the package, and the R classes it generated. The swap is the same
everywhere, so the order of the ids (styleable arrays, sorted attributes) stays as aapt made it.
"""
import re, struct, zipfile

SWAP = {0x01: 0x04, 0x04: 0x01}
REF_TYPES = (0x01, 0x02, 0x07, 0x08)  # reference, attribute, dynamic reference, dynamic attribute


def swap_id(value):
    if value >> 24 == 0x7f and (value >> 16) & 0xff in SWAP:
        return (value & 0xff00ffff) | (SWAP[(value >> 16) & 0xff] << 16)
    return value


def _swap_u32(buf, at):
    struct.pack_into("<I", buf, at, swap_id(struct.unpack_from("<I", buf, at)[0]))


def _swap_value(buf, at):
    """A Res_value at `at`: size u16, res0 u8, dataType u8, data u32."""
    if buf[at + 3] in REF_TYPES:
        _swap_u32(buf, at + 4)


def _chunks(buf, start, end):
    while start < end:
        kind, header, size = struct.unpack_from("<HHI", buf, start)
        yield start, kind, header, size
        start += size


def patch_table(data):
    buf = bytearray(data)
    _, header, size = struct.unpack_from("<HHI", buf, 0)
    for start, kind, head, csize in _chunks(buf, header, size):
        if kind == 0x0200 and struct.unpack_from("<I", buf, start + 8)[0] == 0x7f:
            _patch_package(buf, start, head, csize)
    return bytes(buf)


def _patch_package(buf, start, head, size):
    type_strings = start + struct.unpack_from("<I", buf, start + 268)[0]
    count = struct.unpack_from("<I", buf, type_strings + 8)[0]
    offsets = type_strings + struct.unpack_from("<H", buf, type_strings + 2)[0]
    if count >= 4:  # the type name at index id-1
        a, b = (struct.unpack_from("<I", buf, offsets + 4 * i)[0] for i in (0, 3))
        struct.pack_into("<I", buf, offsets, b)
        struct.pack_into("<I", buf, offsets + 12, a)
    for at, kind, chead, csize in _chunks(buf, start + head, start + size):
        if kind in (0x0201, 0x0202):  # type, type spec: the type id is the byte after the header
            buf[at + 8] = SWAP.get(buf[at + 8], buf[at + 8])
        if kind == 0x0201:
            _patch_type(buf, at, chead)


def _patch_type(buf, at, head):
    count, entries = struct.unpack_from("<II", buf, at + 12)
    for i in range(count):
        offset = struct.unpack_from("<I", buf, at + head + 4 * i)[0]
        if offset == 0xFFFFFFFF:
            continue
        entry = at + entries + offset
        esize, flags = struct.unpack_from("<HH", buf, entry)
        if flags & 0x0001:  # a bag: parent, count, then (name, value) maps
            _swap_u32(buf, entry + 8)
            maps = struct.unpack_from("<I", buf, entry + 12)[0]
            for m in range(maps):
                item = entry + esize + 12 * m
                _swap_u32(buf, item)
                _swap_value(buf, item + 4)
        else:
            _swap_value(buf, entry + esize)


def patch_xml(data):
    buf = bytearray(data)
    _, header, size = struct.unpack_from("<HHI", buf, 0)
    for at, kind, head, csize in _chunks(buf, header, size):
        if kind == 0x0180:  # resource map: the attribute ids of the names
            for i in range(at + head, at + csize, 4):
                _swap_u32(buf, i)
        elif kind == 0x0102:  # start element: attributes with typed values
            ext = at + head
            attr_start, attr_size, attr_count = struct.unpack_from("<HHH", buf, ext + 8)
            for n in range(attr_count):
                _swap_value(buf, ext + attr_start + n * attr_size + 12)
        elif kind == 0x0104:  # CDATA
            _swap_value(buf, at + head + 4)
    return bytes(buf)


def patch_package(path):
    """Rewrites the resources.arsc and the compiled XML files of an aapt package in place."""
    with zipfile.ZipFile(path) as z:
        entries = [(info, z.read(info)) for info in z.infolist()]
    with zipfile.ZipFile(path, "w") as z:
        for info, data in entries:
            if info.filename == "resources.arsc":
                data = patch_table(data)
            elif info.filename.endswith(".xml") and data[:2] == b"\x03\x00":
                data = patch_xml(data)
            z.writestr(info, data)


def patch_r_source(text):
    return re.sub(r"0x7f0[14][0-9a-fA-F]{4}", lambda m: "0x%08x" % swap_id(int(m.group(0), 16)), text)
