/*
 * Computes width and height boxes for a tree of layout elements, where each element holds rows and
 * each row is a list of elements. computeArgumentSize sizes one element by measuring its rows
 * through measureGroupCached and stacking their heights. measureGroup lays out one row side by
 * side: it measures each column, splits the parent width with
 * FrontAdoptedDiagnostic.MapConfirmCanadian, then stretches height-flex columns to the row height.
 * Three HashMap caches keyed by id strings hold the results, and invalidateArgument and
 * clearGroupCache call each other to clear a whole subtree. Leaf boxes come from buildSize, and
 * the caches persist between calls until clearCaches.
 */
package com.bytedance.sdk.component.adexpress.dynamic.c;

import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.dynamic.b.HallNearbyCoercing;
import com.bytedance.sdk.component.adexpress.dynamic.b.TagsChannelArgument;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LayoutSizeCalculator {
   
  
    /**
     * Plain width/height pair. getOrComputeSize and measureGroupCached treat a stored 0x0 box as
     * missing, so an element that really measures 0x0 is measured again on every request.
     */
    public static class Size {
        public Size() {
        }
        public Size(float width, float height) {
            this.width = width;
            this.height = height;
        }
        public float width;
        public float height;
        @Override
        public String toString() {
            return "UnitSize{" +
                    "width=" + width +
                    ", height=" + height +
                    '}';
        }
    }
    public static class TextStyle {
        /**
         * Text metrics sent to the leaf measurer; computeSize puts the available width into
         * maxWidth.
         */
        public float fontSize;
        public int letterSpacing;
        public int fontWeight;
        public double lineHeight;
        public float maxWidth;
        /**
         * Writes the five fields under fixed keys. JSONObject.put rejects NaN or infinite doubles;
         * the exception is caught and printed, so the object comes back without the keys that
         * failed.
         */
        public static JSONObject toJson(TextStyle textStyle) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("fontSize", textStyle.fontSize);
                jsonObject.put("letterSpacing", textStyle.letterSpacing);
                jsonObject.put("lineHeight", textStyle.lineHeight);
                jsonObject.put("maxWidth", textStyle.maxWidth);
                jsonObject.put("fontWeight", textStyle.fontWeight);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
    }
    /**
     * 轴向分配算法
     */
    public static class SizeItem implements Cloneable{
        /**
         * Requested extent on the allocation axis; for a flex item measureGroup stores
         * PlaysRestoreThousands() here and distributeGroups stores 1, so the value acts as a
         * weight rather than a length.
         */
        public float size;
        public float originalSize;
        /**
         * Callers set this to true for items with a measured size and false for flex items, so it
         * is the inverse of "is flex".
         */
        public boolean flexible; // 是否可以压缩
        @Override
        public Object clone() {
            SizeItem sizeItem = null;
            try {
                sizeItem = (SizeItem) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return sizeItem;
        }
    }
    
    /**
     * Element boxes keyed by argumentKey; filled by getOrComputeSize and removed by
     * invalidateArgument.
     */
    public Map<String, Size> argumentSizes = new HashMap<>();
    
    /**
     * Row boxes keyed by groupKey, so two rows with the same ids in the same order share one
     * entry.
     */
    public Map<String, Size> groupSizes = new HashMap<>();
    
    /**
     * Leaf text measurements keyed by id, width and height; invalidation never removes entries,
     * only clearCaches does.
     */
    public Map<String, Size> measuredSizes = new HashMap<>();

    
    public double randomSalt = Math.random();

    
    

    /**
     * Columns whose GraySecondsSedentary() is 1 or 2 are measured only to fill the cache and add
     * nothing to the returned width or height. A row with no other columns returns 0x0.
     */
    public final Size measureGroup( List<TagsChannelArgument> groups, float parentWidth, float parentHeight) {
        groupKey(groups);
        Size currentSize = new Size();
        List<TagsChannelArgument> flexibles = new ArrayList<>();
        List<TagsChannelArgument> collection = new ArrayList<>();
        for (TagsChannelArgument group : groups) {
            HallNearbyCoercing currentStyle = group.BuiltCosmicChildren().FrontAdoptedDiagnostic();
            if (currentStyle.GraySecondsSedentary() == 1 || currentStyle.GraySecondsSedentary() == 2) {
                flexibles.add(group);
            }
            if (currentStyle.GraySecondsSedentary() != 1 && currentStyle.GraySecondsSedentary() != 2) {
                collection.add(group);
            }
        }
        for (TagsChannelArgument flexible : flexibles) {
            getOrComputeSize(flexible, parentWidth, parentHeight);
        }
        // A 0x0 result counts as uncached in measureGroupCached, so such rows are measured again
        // on each call.
        if (collection.size() <= 0) {
            return currentSize;
        }
        // First-pass widths, measured against the full parent box, or taken from cache if present.
        List<Float> columnSizes = new ArrayList<>();
        for (TagsChannelArgument column : collection) {
            Size argumentSize = getOrComputeSize(column, parentWidth, parentHeight);
            columnSizes.add(argumentSize.width);
        }
        List<SizeItem> gridItems = new ArrayList<>();
        for (int i = 0; i < collection.size(); i++) {
            TagsChannelArgument column = collection.get(i);
            String parentMode = column.BuiltCosmicChildren().FrontAdoptedDiagnostic().OhmsMattingLifetime();
            // A flex column enters allocation with PlaysRestoreThousands() as its weight, and its
            // measured width is kept in originalSize.
            float remain = column.PlaysRestoreThousands();
            boolean isFlexible = TextUtils.equals(parentMode, "flex");
            // An "auto" width column counts as flex as soon as one of its rows passes
            // isFlexibleGroup.
            if (TextUtils.equals(parentMode, "auto")) {

                List<List<TagsChannelArgument>> rows = column.DoEditorsRegistered();
                if (rows != null && rows.size() > 0) {
                    for (List<TagsChannelArgument> row : rows) {
                        if (isFlexibleGroup(row)) {
                            isFlexible = true;
                            break;
                        }
                    }
                }
            }
            SizeItem item = new SizeItem();
            item.size = isFlexible ? remain : columnSizes.get(i);
            item.flexible = !isFlexible;
            item.originalSize = isFlexible ? columnSizes.get(i) : 0;
            gridItems.add(item);

        }
        // 根据设置的权重，进行压缩或者进行分配剩余的空间
        shrinkFlexibleItems(gridItems, parentWidth, collection);
        // Results are read back by index i, aligned with collection and columnSizes.
        List<SizeItem> items = FrontAdoptedDiagnostic.MapConfirmCanadian(parentWidth, gridItems); // 分配后的 items
        boolean isHeightFlex = true;
        float compareHeight = 0;
        float totalWidth = 0;
        for (int i = 0; i < collection.size(); i++) {
            totalWidth += items.get(i).size;
            // Float is unboxed, so this is a numeric compare. A column whose allocated width
            // differs from its first-pass width loses its cached box, so the next getOrComputeSize
            // measures it at the new width.
            if (columnSizes.get(i) != items.get(i).size) {
                invalidateArgument(collection.get(i));
            }
        }
        // Ends with isHeightFlex true only if every column passes isEffectivelyFlex. The loop
        // breaks at the first column that fails, and compareHeight counts the columns checked; for
        // example, with three flex columns it reaches 3 on the last pass.
        for (TagsChannelArgument column : collection) {
            compareHeight ++;
            if (!isEffectivelyFlex(column)) {
                isHeightFlex = false;
                break;
            }
            if (compareHeight == collection.size()) {
                isHeightFlex = true;
                break;
            }
        }
        float totalHeight = 0;
        // If all columns are flex the row takes the parent height. Otherwise it starts at 0 and
        // takes the tallest non-flex column.
        if (isHeightFlex) {
            totalHeight = parentHeight;
        }
        List<Size> resSize = new ArrayList<>();
        for (int i = 0; i < collection.size(); i++) {
            TagsChannelArgument argument = collection.get(i);
            // Columns not invalidated above come back from cache unchanged, whatever width is
            // passed here.
            Size argumentSize = getOrComputeSize(argument, items.get(i).size, parentHeight);
            if (!isEffectivelyFlex(argument)) {
                // 非弹性
                totalHeight = Math.max(totalHeight, argumentSize.height);
            }
            resSize.add(argumentSize);
        }

        List<Float> heights = new ArrayList<>();
        for (Size value : resSize) {
            heights.add(value.height);
        }
        // Stretches the flex columns to the row height. For example, with non-flex heights 40 and
        // 60 the row height is 60, so a flex column measured at 100 is cleared and measured again
        // with 60 as its height limit.
        if (!isHeightFlex) {
            for (int i = 0; i < collection.size(); i++) {
                TagsChannelArgument argument = collection.get(i);
                if (isEffectivelyFlex(argument)) {
                    if (heights.get(i) != totalHeight) {
                        invalidateArgument(argument);
                        getOrComputeSize(argument, items.get(i).size, totalHeight);
                    }
                }
            }
        }
        currentSize.width = totalWidth;
        currentSize.height = totalHeight;
        return currentSize;
    }

    //判断布局容器中是否含有flex子容器
    public final boolean isFlexibleGroup(List<TagsChannelArgument> controller) {
        // Any member with width type "flex" makes the row flexible at once.
        boolean isFlexContainer = false;
        for (TagsChannelArgument group : controller) {
            if (TextUtils.equals(group.BuiltCosmicChildren().FrontAdoptedDiagnostic().OhmsMattingLifetime(), "flex")) {
                isFlexContainer = true;
                break;
            }
        }
        if (isFlexContainer) {
            return true;
        }
        boolean allRowsFlexible = false;
        // Otherwise the result comes from the last "auto" member whose rows list is non-null and
        // non-empty: true if each of its rows is itself flexible (checked recursively), false at
        // its first row that is not. Members of other types leave the flag unchanged.
        groups:
        for (TagsChannelArgument group : controller) {
            if (TextUtils.equals(group.BuiltCosmicChildren().FrontAdoptedDiagnostic().OhmsMattingLifetime(), "auto")) {
               // 分别遍历auto container 的group列中的 Row
                List<List<TagsChannelArgument>> rows = group.DoEditorsRegistered();
                if (rows != null) {
                    int rowIndex = 0;
                    for (List<TagsChannelArgument> row : rows) {
                        rowIndex ++;
                        if (!isFlexibleGroup(row)) {
                            allRowsFlexible = false;
                            continue groups;
                        }
                        // rowIndex counts rows; the flag is set once the last row has been
                        // found flexible.
                        if (rowIndex == rows.size()) {
                            allRowsFlexible = true;
                        }
                    }
                }
            }
        }
        return allRowsFlexible;
    }
    /**
     * Same id accessor that measureCached and groupKey use, so element and row keys are built from
     * the same ids.
     */
    public final String argumentKey(TagsChannelArgument arg) {
        return arg.TagsChannelArgument();
    }

    /**
     * Copies the element's text settings into a TextStyle whose maxWidth is the given width. The
     * height argument is not passed on, so the leaf result depends on width alone even though
     * measureCached keys by height too.
     */
    public final Size computeSize(TagsChannelArgument argument, float width, float height) {
        new Size();
        HallNearbyCoercing currentStyle = argument.BuiltCosmicChildren().FrontAdoptedDiagnostic();
        String argId = argument.BuiltCosmicChildren().TagsChannelArgument();
        String currentText = currentStyle.FailSomaliOfficial();
        float currentTextSize = currentStyle.AtomSourcesKilowatt();
        int currentLetterSpacing = currentStyle.HallNearbyCoercing();
        double currentLineHeight = currentStyle.MileHockeyCertificate();
        int currentFontWeight = currentStyle.TagsChannelArgument();
        boolean includeEmpty = currentStyle.EaseTaggerPreviewing();
        boolean truncateText = currentStyle.FocusQuotesRestores();
        int maxLines = currentStyle.SemiFriendMillivolts();
        TextStyle textStyle = new TextStyle();
        textStyle.fontSize = currentTextSize;
        textStyle.letterSpacing = currentLetterSpacing;
        textStyle.fontWeight = currentFontWeight;
        textStyle.lineHeight = currentLineHeight;
        textStyle.maxWidth = width;
        return buildSize(
                argument.BuiltCosmicChildren().TagsChannelArgument(),
                textStyle,
                includeEmpty,
                truncateText,
                maxLines,
                argument
        );
    }
    /**
     * Drops this element's box and, through clearGroupCache, the cached boxes of every row and
     * element below it. Leaf entries in measuredSizes stay.
     */
    public final void invalidateArgument(TagsChannelArgument arg) {
        String key = argumentKey(arg);
        argumentSizes.remove(key);
        List<List<TagsChannelArgument>> rows = arg.DoEditorsRegistered();
        if (rows != null && rows.size() > 0) {
            for (List<TagsChannelArgument> row : rows) {
                clearGroupCache(row);
            }
        }
    }
    /**
     * A null or empty row is ignored; otherwise its row entry is removed and each member is
     * invalidated in turn.
     */
    public final void clearGroupCache( List<TagsChannelArgument> group) {
        if (group != null && group.size() > 0) {
            String key = groupKey(group);
            groupSizes.remove(key);
            for (TagsChannelArgument argument : group) {
                invalidateArgument(argument);
            }
        }
    }
    // 预测量
    public final Size measureCached(TagsChannelArgument argument, float width, float height) {
        // For example, id "a" at 100 by 50 gives the key "a_100.0_50.0", because floats
        // concatenate with a decimal part.
        String key = argument.TagsChannelArgument() + "_" + width + "_" + height;
        if (measuredSizes.containsKey(key)) {
            return measuredSizes.get(key);
        } else {
            Size size = computeSize(argument, width, height);
            measuredSizes.put(key, size);
            return size;
        }
    }

    /**
     * Returns null for a row that was never measured or has been cleared.
     */
    public Size getGroupCache( List<TagsChannelArgument> group) {
        String key = groupKey(group);
        return groupSizes.get(key);
    }
    //分配整个group的高

    public final void distributeGroups(List<List<TagsChannelArgument>> groups, float width, float height) {
        // Null or empty input returns with no change.
        if (groups == null || groups.size() <= 0) return;
        // isFlex becomes true if any row contains a height-flex child.
        boolean isFlex = false;
        for (List<TagsChannelArgument> group: groups) {
            if (hasFlexChild(group, false)) {
                isFlex = true;
            }
        }
        List<SizeItem> allocationItems = new ArrayList<>();
        for (List<TagsChannelArgument> group: groups) {
            SizeItem item = new SizeItem();
            boolean selfFlex = hasFlexChild(group, !isFlex);
            Size selfSize = measureGroupCached(group, width, height);
            // A row with a flex child takes weight 1 and flexible=false; any other row asks for
            // its measured height. For example, heights 30 and 40 plus one flex row give items 30,
            // 40 and 1.
            item.size = selfFlex ? 1 : selfSize.height;
            item.flexible = !selfFlex;
            allocationItems.add(item);
        }

        // Splits the available height over the items, and the results are matched to groups by
        // index.
        List<SizeItem> distributedItems = FrontAdoptedDiagnostic.MapConfirmCanadian(height, allocationItems);
        for (int i = 0; i < groups.size(); i++) {
            //更新缓存
            if (allocationItems.get(i).size != distributedItems.get(i).size) {
                List<TagsChannelArgument> group = groups.get(i);
                clearGroupCache(group);
                measureGroupCached(group, width, distributedItems.get(i).size);
            }
        }
    }
    public final void putGroupCache( List<TagsChannelArgument> group, Size size) {
        String key = groupKey(group);
        groupSizes.put(key, size);
    }
    /**
     * Returns 0x0 when the element has no style. Otherwise the leaf measurement is clipped to the
     * parent box; for example, 120x30 in a 100x50 parent gives 100x30.
     */
    public Size clampedSize(TagsChannelArgument argument, float parentWidth, float parentHeight) {
        Size size = new Size();
        HallNearbyCoercing style = argument.BuiltCosmicChildren().FrontAdoptedDiagnostic();
        if (style == null) {
            return size;
        }
        Size s = measureCached(argument, parentWidth, parentHeight);
        
        float width = s.width;
        float height = s.height;
        width = Math.min(width, parentWidth);
        height = Math.min(height, parentHeight);
        size.width = width;
        size.height = height;
        return size;
    }

    public final boolean hasFlexChild( List<TagsChannelArgument> group, boolean auto) {
        boolean flag = false;
        for (TagsChannelArgument argument : group) {
            String heightPolicy = argument.BuiltCosmicChildren().FrontAdoptedDiagnostic().JoinLinearCriteria();
            // The branch is empty; control reaches flag = true exactly when a member's height type
            // is "flex", whatever the value of auto.
            if (!TextUtils.equals(heightPolicy, "flex") && (!auto || !TextUtils.equals(heightPolicy, "flex"))) {
            } else {
                flag = true;
                break;
            }
        }
        if (flag) {
            return true;
        }

        // Failing that, a member that is a collapsed auto container also makes the row count as
        // having a flex child.
        for (TagsChannelArgument column : group) {
            if (isCollapsedAuto(column)) {
                return true;
            }
        }
        return false;
    }
    public final void putArgumentCache( TagsChannelArgument argument, Size size) {
        String key = argumentKey(argument);
        argumentSizes.put(key, size);
    }
    /**
     * Sizes one element from its rows. Widths and heights are reduced by the two offsets first, so
     * rows are measured inside them, and the offsets are added back at the end.
     */
    public Size computeArgumentSize(TagsChannelArgument argument, float parentWidth, float parentHeight) {

        float width = 0;
        float height = 0;
        Size argumentSize = new Size();
        // A non-positive parent dimension gives 0x0, which the caches treat as not yet measured.
        if (parentHeight <= 0 || parentWidth <= 0) {
            argumentSize.width = 0;
            argumentSize.height = 0;
            return argumentSize;
        }
        // Elements for which MucusPronounSubsequent() is true take the separate absolute sizing
        // path.
        if (argument.MucusPronounSubsequent()) {
            return computeAbsoluteSize(argument, parentWidth, parentHeight);
        }
        float defaultWidth = argument.PlaysRestoreThousands();
        float defaultHeight = argument.AwakePersonExposure();
        float marginLeft = argument.StayPatientDeceleration();
        float marginTop = argument.StoreInstantDatabases();
        float availableWidth = parentWidth;
        HallNearbyCoercing sizeStyle = argument.BuiltCosmicChildren().FrontAdoptedDiagnostic();
        String currentWidthType = sizeStyle.OhmsMattingLifetime();
        String currentHeightType = sizeStyle.JoinLinearCriteria();
        
        // "flex" and "auto" widths start from the full parent width; any other type uses its
        // default width, capped at the parent.
        if (TextUtils.equals(currentWidthType, "flex") || TextUtils.equals(currentWidthType, "auto")) {
            availableWidth = parentWidth;
        } else {
            availableWidth = Math.min(defaultWidth, parentWidth);
        }
        availableWidth -= marginLeft;
        float availableHeight;
        // For "scale", defaultHeight acts as a width-to-height ratio: width 300 and ratio 1.5 give
        // 200 plus marginTop. If that exceeds the parent, the height is capped and the width is
        // recomputed from the ratio. With a ratio of 0, Math.round of infinity gives
        // Integer.MAX_VALUE, so the cap applies.
        if (TextUtils.equals(currentHeightType, "scale")) {
            availableHeight = Math.round(availableWidth / defaultHeight) + marginTop;
            if (availableHeight > parentHeight) {
                availableHeight = parentHeight;
                availableWidth = Math.round((parentHeight - marginTop) * defaultHeight);
            }
        } else if (TextUtils.equals(currentHeightType, "auto")|| TextUtils.equals(currentHeightType, "flex")) {
            availableHeight = parentHeight;
        } else {
            availableHeight = Math.min(defaultHeight, parentHeight);
        }
        // The top offset is removed after the cap, so rows are measured in the remaining space.
        availableHeight -= marginTop;
        
        //递归测量row列表,
        List<List<TagsChannelArgument>> rows = argument.DoEditorsRegistered();
        // Counts flexible rows; despite the name it holds no height.
        float totalFlexibleHeight = 0.0f;
        float autoMaxWidth = 0;
        // Each row adds its height to the total. Non-flexible rows also bid for autoMaxWidth, the
        // widest such row.
        for (List<TagsChannelArgument> row : rows) {
            Size rowSize = measureGroupCached(row, availableWidth, availableHeight);
            if (isFlexibleGroup(row)) {
                totalFlexibleHeight += 1;
            } else {
                autoMaxWidth = Math.max(autoMaxWidth, rowSize.width);
            }
            height += rowSize.height;
        }
        if (TextUtils.equals(currentWidthType, "auto")) {
            // 当前容器是 auto 容器,且rows中存在 flexible 属性的规则来测量 width
            if (totalFlexibleHeight == rows.size()) {
                width = parentWidth;
            } else {
                width = autoMaxWidth;
                // 存在 flex 且非全 flex 属性，那么测量 auto max width 的宽度
                for (List<TagsChannelArgument> row : rows) {
                    clearGroupCache(row);
                    measureGroupCached(row, autoMaxWidth, availableHeight);
                }
            }
        } else {
            width = availableWidth;
        }
        
        // An "auto" height keeps the summed row height when it fits within parentHeight.
        // Otherwise, like an overflowing "fixed" or "flex" height, the rows share availableHeight
        // through distributeGroups.
        if (TextUtils.equals(currentHeightType, "auto")) {
            // 需要进行检测的高度不允许超过父高度
            if (height <= parentHeight) {
                availableHeight = height;
            } else {
                distributeGroups(rows, width, availableHeight);
            }
        } else if (TextUtils.equals(currentHeightType, "fixed") || TextUtils.equals(currentHeightType, "flex")) {

            if (availableHeight < height) {
                distributeGroups(rows, width, availableHeight);
            }
        }
        // The returned height is availableHeight plus the top offset; the summed row height counts
        // only when the auto branch above stored it in availableHeight.
        height = availableHeight + marginTop;
        width += marginLeft;
        argumentSize.width = width;
        argumentSize.height = height;
        return argumentSize;
    }
   // 计算绝对定位元素大小
    public Size computeAbsoluteSize(TagsChannelArgument argument, float parentWidth, float parentHeight) {
        // An element with an empty id and a null ArrowProcessObstruction() is given no size.
        if (TextUtils.isEmpty(argument.BuiltCosmicChildren().TagsChannelArgument()) ) {
            if (argument.BuiltCosmicChildren().FrontAdoptedDiagnostic().ArrowProcessObstruction() == null) {
                return new Size(0, 0);
            }
        }
        // Elements of type "creative-playable-bait" always measure 0x0.
        if (TextUtils.equals(argument.BuiltCosmicChildren().MileHockeyCertificate(), "creative-playable-bait")) {
            return new Size(0, 0);
        }
        float defaultWidth = argument.PlaysRestoreThousands();
        float defaultHeight = argument.AwakePersonExposure();
        HallNearbyCoercing sizeStyle = argument.BuiltCosmicChildren().FrontAdoptedDiagnostic();
        String currentWidthType = sizeStyle.OhmsMattingLifetime();
        String currentHeightType = sizeStyle.JoinLinearCriteria();
        float width = defaultWidth;
        float height = defaultHeight;
        // Here the Zero/Mem accessors act as margins and the Stay/Store pair as padding, which
        // computeArgumentSize uses as its offsets instead.
        float marginLeft = argument.ZeroMinuteImmutable();
        float marginTop = argument.MemOpaqueMillimeters();
        float paddingLeft = argument.StayPatientDeceleration();
        float paddingTop = argument.StoreInstantDatabases();

        // "fixed" width caps the default width at the parent, "auto" uses the clipped leaf width
        // plus padding, and "flex" takes the parent width. In the first three branches an "auto"
        // height becomes the clipped leaf height plus padding.
        if (TextUtils.equals(currentWidthType, "fixed")) {
            width = Math.min(defaultWidth, parentWidth);
            if (TextUtils.equals(currentHeightType, "auto")) {
                Size clampSize = clampedSize(argument, width - paddingLeft, parentHeight - paddingTop);
                height = clampSize.height + paddingTop;
            }
        } else if (TextUtils.equals(currentWidthType, "auto")) {
            Size clampSize = clampedSize(argument, parentWidth - paddingLeft, parentHeight - paddingTop);
            width = clampSize.width + paddingLeft;
            if (TextUtils.equals(currentHeightType, "auto")) {
                height = clampSize.height + paddingTop;
            }
        } else if (TextUtils.equals(currentWidthType, "flex")) {
            width = parentWidth;
            if (TextUtils.equals(currentHeightType, "auto")) {
                Size clampSize = clampedSize(argument, parentWidth - paddingLeft, parentHeight - paddingTop);
                height = clampSize.height + paddingTop;
            }
        } else {
            width = defaultWidth;
        }
        // For "scale", the current height serves as the ratio; for example, width 210, marginLeft
        // 10, ratio 2 and marginTop 5 give 105. If that exceeds the parent, the height is capped
        // and the width is derived back from the ratio.
        if (TextUtils.equals(currentHeightType, "scale")) {
            float scaledHeight = Math.round((width - marginLeft) / height) + marginTop;
            if (scaledHeight > parentHeight) {
                width = Math.round((parentHeight - marginTop) * height) + marginLeft ;
                height = parentHeight;
            } else {
                height = scaledHeight;
            }
        } else if (TextUtils.equals(currentHeightType, "fixed")) {
            // A "fixed" height includes the top margin and is capped at the parent height; an
            // "auto" height keeps the value computed above.
            height = Math.min(height + marginTop, parentHeight);
        } else if (TextUtils.equals(currentHeightType, "flex")) {
            height = parentHeight;
        }
        Size absoluteSize = new Size();
        absoluteSize.width = width;
        absoluteSize.height = height;
        return absoluteSize;
    }
    /**
     * The only method that empties measuredSizes.
     */
    public void clearCaches() {
        measuredSizes.clear();
        argumentSizes.clear();
        groupSizes.clear();
    }
    /**
     * Returns null for a null element. A cached non-zero box is returned whatever limits are
     * passed, so callers must invalidate the element before measuring it under new limits, as
     * measureGroup does.
     */
    public Size getOrComputeSize(TagsChannelArgument argument, float maxWidth, float maxHeight) {
        if (argument == null) {
            return null;
        }
        Size actualSize = getCachedSize(argument);
        if (actualSize == null || (actualSize.width == 0f && actualSize.height == 0f)) {
            actualSize = computeArgumentSize(argument, maxWidth, maxHeight);
            putArgumentCache(argument, actualSize);
        }
        return actualSize;
    }

    public Size getCachedSize(TagsChannelArgument argument) {
        String key = argumentKey(argument);
        return argumentSizes.get(key);
    }

    /**
     * True for a null-safe "flex" height, or for an "auto" container that collapses according to
     * isCollapsedAuto.
     */
    public final boolean isEffectivelyFlex(TagsChannelArgument argument) {
        if (argument == null) {
            return false;
        }
        if (TextUtils.equals(argument.BuiltCosmicChildren().FrontAdoptedDiagnostic().JoinLinearCriteria(), "flex")) {
            return true;
        }
        return isCollapsedAuto(argument);
    }

    /**
     * Same caching rule as getOrComputeSize, applied to whole rows through groupSizes.
     */
    public final Size measureGroupCached( List<TagsChannelArgument> group, float parentWidth, float parentHeight) {
        Size cached = getGroupCache(group);
        if (cached == null || (cached.width == 0f && cached.height == 0f)) {
            cached = measureGroup(group, parentWidth, parentHeight);
            putGroupCache(group, cached);
        }
        return cached;
    }

    /**
     * Absolutely sized elements and any height type other than "auto" never collapse. With a
     * single row, the container collapses when each column is effectively flex, which includes an
     * empty row. With several rows, one row holding a flex child is enough.
     */
    public final boolean isCollapsedAuto(TagsChannelArgument auto) {
        if (auto.MucusPronounSubsequent()) {
            return false;
        }
        String heightType = auto.BuiltCosmicChildren().FrontAdoptedDiagnostic().JoinLinearCriteria();
        if (!TextUtils.equals(heightType, "auto")) {
            return false;
        }
        List<List<TagsChannelArgument>> rows = auto.DoEditorsRegistered();
        if (rows != null && rows.size() > 0) {
            if (rows.size() == 1) {
                // 数列仅有一个row时，应该对row进行展开
                for (TagsChannelArgument column : rows.get(0)) {
                    if (!isEffectivelyFlex(column)) {
                        return false;
                    }
                }
                return true;
            } else {
                // columns size > 1 时，只需要有一个 column 为 flex 即可
                for (List<TagsChannelArgument> columns : rows) {
                    if (hasFlexChild(columns, true)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * Joins member ids with "-"; for example, ids a, b and c give "a-b-c", and an empty row gives
     * an empty key.
     */
    public final String groupKey( List<TagsChannelArgument> group) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < group.size(); i++) {
            String idStr = group.get(i).TagsChannelArgument();
            if (i < group.size() - 1) {
                sb.append(idStr).append("-");
            } else {
                sb.append(idStr);
            }
        }
        return sb.toString();
    }

    /**
     * Adds up the sizes of items marked flexible. If the total exceeds containerSize, the excess
     * is split evenly over items that are flexible and whose source passes EnGrantedDaughters().
     * For example, sizes 120 and 80 in a 150 container have 50 excess, so each gives up 25,
     * leaving 95 and 55. sizes and sources must share order and length.
     */
    public final void shrinkFlexibleItems( List<SizeItem> sizes, final float containerSize, List<TagsChannelArgument> sources) {
        float totalExpectSize = 0f;
        for (SizeItem data : sizes) {
            if (data.flexible) {
                totalExpectSize += data.size;
            }
        }

        // 如果所有子容器的期望尺寸大于剩余的空间，那么开始进行收缩
        if (totalExpectSize > containerSize) {
            // 可压缩数量
            int flexAbleCount = 0;
            for (int i = 0; i < sources.size(); i++) {
                if (sizes.get(i).flexible && sources.get(i).EnGrantedDaughters()) {
                    flexAbleCount++;
                }
            }
            if (flexAbleCount > 0) {
                float shrinkSize = (totalExpectSize - containerSize) / flexAbleCount;
                // Rounds the share up to thousandths, so 10/3 becomes 3.334 and the total removed
                // can slightly exceed the excess.
                shrinkSize = (float) (Math.ceil(shrinkSize * 1000) / 1000);
                for (int i = 0; i < sources.size(); i++) {
                    SizeItem data = sizes.get(i);
                    if (data.flexible && sources.get(i).EnGrantedDaughters()) {
                        data.size -= shrinkSize;
                    }
                }
            }
        }
    }
 
    /**
     * 构建一个尺寸类
     */
    public final Size buildSize(String argId, TextStyle currentStyle, boolean includeEmpty, boolean truncateText, int maxLines, TagsChannelArgument arg) {
        // The text style goes out as a JSON string, together with the element type and line
        // settings, and PulseAppearsGranularity.YogaCallerShipment returns the measured box.
        JSONObject styleJson = TextStyle.toJson(currentStyle);
        String argType = arg.BuiltCosmicChildren().MileHockeyCertificate();
        return PulseAppearsGranularity.YogaCallerShipment(argId, argType, styleJson.toString(), includeEmpty, truncateText, maxLines);
    }
}
