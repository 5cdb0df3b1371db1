"""Points class files built against the old Android support library at its AndroidX classes (run by
res.py while it unpacks the AARs).

SmartRefreshLayout as Maven Central serves it (io.github.scwang90 2.x) still names android.support
classes, which no AAR here holds. The names live in the constant pool's UTF-8 entries (class names,
descriptors, signatures), so each entry that names one is rewritten to the AndroidX name.
"""
import struct

MOVED = [
    ("android/support/v4/view/NestedScrollingParentHelper", "androidx/core/view/NestedScrollingParentHelper"),
    ("android/support/v4/view/NestedScrollingChildHelper", "androidx/core/view/NestedScrollingChildHelper"),
    ("android/support/v4/view/NestedScrollingParent", "androidx/core/view/NestedScrollingParent"),
    ("android/support/v4/view/NestedScrollingChild", "androidx/core/view/NestedScrollingChild"),
    ("android/support/v4/view/ScrollingView", "androidx/core/view/ScrollingView"),
    ("android/support/v4/view/ViewCompat", "androidx/core/view/ViewCompat"),
    ("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"),
    ("android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"),
    ("android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"),
    ("android/support/v4/app/FragmentActivity", "androidx/fragment/app/FragmentActivity"),
    ("android/support/v4/app/FragmentManager", "androidx/fragment/app/FragmentManager"),
    ("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"),
    ("android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"),
    ("android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"),
]
# bytes each constant pool tag takes after the tag byte (UTF-8 entries are length-prefixed)
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}


def class_file(data):
    """Returns the class file with the support names moved, or the same bytes when it names none."""
    if b"android/support/" not in data:
        return data
    count = struct.unpack_from(">H", data, 8)[0]
    out, at, index = [data[:10]], 10, 1
    while index < count:
        tag = data[at]
        if tag == 1:
            length = struct.unpack_from(">H", data, at + 1)[0]
            raw = data[at + 3:at + 3 + length]
            for old, new in MOVED:
                raw = raw.replace(old.encode(), new.encode())
            out.append(bytes([1]) + struct.pack(">H", len(raw)) + raw)
            at += 3 + length
        else:
            out.append(data[at:at + 1 + SIZES[tag]])
            at += 1 + SIZES[tag]
        index += 2 if tag in (5, 6) else 1
    out.append(data[at:])
    return b"".join(out)
