/*
 * Describes one custom or built-in visual filter, possibly used as a transition, as a thin wrapper
 * over a ShaderEffect from EnhanceVideoEditor. A filter built with a non-empty built-in name gets
 * no ShaderEffect; then the forwarding setters do nothing and the getters return null or 0, while
 * getId and getTransition map the built-in name instead. Child filters are kept twice, as wrapper
 * lists (inputs and others) and as child effects on the wrapped ShaderEffect, and applyFilterList
 * writes both together. Most setters return this for chaining.
 */
package com.alvaza.models;

import android.renderscript.Matrix4f;
import android.text.TextUtils;

import com.alvaza.customFilter.TextureResource;
import com.alvaza.customFilter.UniformValue;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.ShaderEffect;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * 视觉滤镜
 */
public final class VisualCustomFilter implements Serializable {
    /**
     * 内置滤镜名称
     */
    private final String builtin;
    /**
     * Input filters as last set, mirrored onto the effect through addChildren; when set from
     * varargs this is a fixed-size view over the caller's array rather than a copy.
     */
    private List<VisualCustomFilter> inputs;
    /**
     * Fixed at construction; getId and getTransition branch on it.
     */
    private final boolean byTransition;
    /**
     * Other filters of a transition, mirrored onto the effect through setChildren, with the same
     * copy-or-view rule as inputs.
     */
    private List<VisualCustomFilter> others;
    /**
     * Created only by the constructor and only when builtin is empty; every forwarding method
     * checks it for null first.
     */
    private ShaderEffect filterInternal;

    private int version;

    /**
     * 自定义滤镜
     */
    public VisualCustomFilter() {
        // A custom, non-transition filter with a new effect.
        this(false);
    }

    /**
     * 创建一个名为name的自定义滤镜
     */
    public VisualCustomFilter(String name) {
        this(false);
        // Runs after chaining so the effect already exists when the name is forwarded.
        setName(name);
    }

    /**
     * 此滤镜是否作为转场特技
     *
     * @param byTransition
     */
    public VisualCustomFilter(boolean byTransition) {
        this(byTransition, null);
    }

    /**
     * 此滤镜是否作为转场特技
     *
     * @param byTransition 是否作为转场
     * @param buildin      内置滤镜使用名字
     */
    public VisualCustomFilter(boolean byTransition, String buildin) {
        builtin = buildin;
        this.byTransition = byTransition;
        // A null or empty name means a custom filter: only then is the ShaderEffect created.
        if (TextUtils.isEmpty(builtin)) {
            this.filterInternal = EnhanceVideoEditor.createFilter();
            if (byTransition) {//是否是转场动画
                // Transition effects start with their texture names cleared to null.
                filterInternal.setTextureNames((String[]) null);
            }
        }
    }

    /**
     * Validates every entry and collects each one's effect, then stores the list and pushes the
     * effects to this filter's ShaderEffect: input true targets inputs via addChildren, false
     * targets others via setChildren. Built-in children contribute null effects since they have
     * none. A null list clears the chosen side on both levels.
     */
    private void applyFilterList(List<VisualCustomFilter> filter, boolean copy, boolean input) {
        if (filter != null) {
            List<ShaderEffect> filterInternals = new ArrayList<>();

            for (VisualCustomFilter visualcustomfilter : filter) {
                // Self and null entries throw before any field changes, so a rejected list leaves
                // the previous children in place; the first bad entry in order decides which
                // exception is thrown.
                if (visualcustomfilter == this) {
                    throw new IllegalArgumentException("Can`t add self,illeagal....");
                }
                Objects.requireNonNull(visualcustomfilter, "Can`t add null,illeagal....");
                filterInternals.add(visualcustomfilter.getFilterInternl());
            }
            //copy 为 true 时保存列表副本,否则直接引用传入的列表
            if (input) {
                if (copy) {
                    this.inputs = new ArrayList<>(filter);
                } else {
                    this.inputs = filter;
                }

                // For built-ins only the wrapper list is updated, since there is no effect to
                // receive children.
                if (this.filterInternal != null)
                    this.filterInternal.addChildren(filterInternals);
            } else {
                if (copy) {
                    others = new ArrayList<>(filter);
                } else {
                    others = filter;
                }

                if (this.filterInternal != null)
                    this.filterInternal.setChildren(filterInternals);
            }
        } else {
            // Null clears the wrapper field and hands a null list to the same effect method the
            // non-null path would use.
            if (input) {
                this.inputs = null;
                if (this.filterInternal != null)
                    this.filterInternal.addChildren((List<ShaderEffect>) null);
            } else {
                others = null;
                if (this.filterInternal != null)
                    this.filterInternal.setChildren((List<ShaderEffect>) null);
            }
        }
    }

    /**
     * 添加几何shader的数据，除了name，id，duration，其他可以用来跟shader的uniform对应
     */

    public VisualCustomFilter appendScriptConfig(String key, float values) {
        // Each appendScriptConfig overload goes to a different typed effect setter: float to
        // setFloatUniform, int to setAttributeInt, float[] to setFloatArrayUniform and int[] to
        // setIntArrayUniform; all do nothing for built-ins.
        if (this.filterInternal != null)
            this.filterInternal.setFloatUniform(key, values);
        return this;
    }

    /**
     * 添加几何shader的数据，除了name，id，duration，其他可以用来跟shader的uniform对应
     */
    public VisualCustomFilter appendScriptConfig(String key, int values) {
        if (this.filterInternal != null)
            this.filterInternal.setAttributeInt(key, values);
        return this;
    }

    /**
     * 添加几何shader的数据，除了name，id，duration，其他可以用来跟shader的uniform对应
     */
    public VisualCustomFilter appendScriptConfig(String key, float[] values) {
        if (this.filterInternal != null)
            this.filterInternal.setFloatArrayUniform(key, values);
        return this;
    }

    /**
     * 添加几何shader的数据，除了name，id，duration，其他可以用来跟shader的uniform对应
     */
    public VisualCustomFilter appendScriptConfig(String key, int[] values) {
        if (this.filterInternal != null)
            this.filterInternal.setIntArrayUniform(key, values);
        return this;
    }

    /**
     * 清除已添加的几何shader数据
     */
    public VisualCustomFilter clearScriptConfig() {
        if (this.filterInternal != null)
            this.filterInternal.copy();
        return this;
    }

    /**
     * 三维模板动画配置
     *
     * @return 三维模板动画配置
     */
    public String get3DAnimConfig() {
        if (this.filterInternal != null) {
            return this.filterInternal.getSource();
        }
        return null;
    }

    public float[] getAttribute(String key) {
        // Null for built-ins; reads the effect's getFloatArray, a different getter from the one
        // getFloatArrayUniform uses.
        if (this.filterInternal != null) {
            return this.filterInternal.getFloatArray(key);
        }
        return null;
    }

    /**
     * 返回内置滤镜名称
     *
     * @return 内置滤镜名称
     */
    public String getBuiltin() {
        return builtin;
    }

    public float getDuration() {
        // Built-ins report 0, so 0 can mean either no effect or a zero duration.
        if (this.filterInternal != null) {
            return this.filterInternal.getDuration();
        }
        return 0;
    }

    /**
     * 得到渲染引擎所需要的滤镜组合
     *
     * @hide
     */
    public ShaderEffect getFilterInternl() {
        // Null for built-ins; applyFilterList calls this on each child to build the effect child
        // list.
        return filterInternal;
    }

    public float[] getFloatArrayUniform(String key) {
        if (this.filterInternal != null) {
            return this.filterInternal.getFloatArrayAttr(key);
        }

        return null;
    }

    /**
     * 获取该滤镜的片元着色器
     *
     * @return 当用内置滤镜时为空
     */
    public String getFragmentShader() {
        if (this.filterInternal != null) {
            return this.filterInternal.getKey();
        }
        return null;
    }

    /**
     * 返回自定义滤镜唯一id
     *
     * @return id
     */
    public int getId() {
        // Built-ins never touch the absent effect: a transition built-in is always 0, a
        // non-transition named illusion in any case is 65557, and any other name is 0. Example:
        // new VisualCustomFilter(false, "Illusion").getId() returns 65557, while the same name
        // with true returns 0.
        if (isBuiltin()) {
            if (byTransition)
                return 0;
            if ("illusion".equalsIgnoreCase(builtin))
                return 65557;
            else
                return 0;
        }
        // Reached only for custom filters, whose effect the constructor created.
        return this.filterInternal.getId();
    }

    /**
     * 获取输入滤镜列表
     */
    public List<VisualCustomFilter> getInput() {
        // Returns the stored list itself, which may be a view of the caller's array after the
        // varargs setter.
        return inputs;
    }

    public int getIntegerUniform(String key) {
        // 0 for built-ins, indistinguishable from a stored 0.
        if (this.filterInternal != null) {
            return this.filterInternal.getAttributeInt(key);
        }
        return 0;
    }

    public Matrix4f getMat4Uniform(String key) {
        if (this.filterInternal != null) {
            return this.filterInternal.getMatrix(key);
        }

        return null;
    }

    /**
     * 获取滤镜名
     */
    public String getName() {
        if (this.filterInternal != null) {
            return this.filterInternal.getName();
        }
        return null;
    }

    public List<VisualCustomFilter> getOther() {
        return this.others;
    }

    /**
     * 获取脚本
     *
     * @return 脚本内容
     */
    public String getScript() {
        if (this.filterInternal != null) {
            return this.filterInternal.getLabel();
        }
        return null;
    }

    /**
     * 获取此滤镜所需要用到的纹理名（有序）
     *
     * @return 纹理名
     */
    public String[] getTextureNames() {
        if (this.filterInternal != null) {
            return this.filterInternal.getTextureNames();
        }
        return null;
    }

    /**
     * 获取此滤镜所需要用到的纹理值
     *
     * @return 纹理资源
     */
    public TextureResource[] getTextureResources() {
        if (this.filterInternal != null) {
            return this.filterInternal.getTextures();
        }
        return null;
    }

    /**
     * 获取该滤镜的转场类型
     *
     * @return 转场对象
     */
    public Transition getTransition() {

        // Non-transition filters always get TRANSITION_NULL; every branch builds a new Transition,
        // so the result is never null.
        if (byTransition) {
            if (isBuiltin()) {
                // Seven built-in names are matched ignoring case, e.g. "Overlap" gives
                // TRANSITION_OVERLAP; any other name falls through to TRANSITION_NULL.
                if ("blinkblack".equalsIgnoreCase(builtin)) {
                    return new Transition(TransitionType.TRANSITION_BLINK_BLACK);
                } else if ("blinkwhite".equalsIgnoreCase(builtin)) {
                    return new Transition(TransitionType.TRANSITION_BLINK_WHITE);
                } else if ("overlap".equalsIgnoreCase(builtin)) {
                    return new Transition(TransitionType.TRANSITION_OVERLAP);
                } else if ("up".equalsIgnoreCase(builtin)) {
                    return new Transition(TransitionType.TRANSITION_TO_UP);
                } else if ("down".equalsIgnoreCase(builtin)) {
                    return new Transition(TransitionType.TRANSITION_TO_DOWN);
                } else if ("left".equalsIgnoreCase(builtin)) {
                    return new Transition(TransitionType.TRANSITION_TO_LEFT);
                } else if ("right".equalsIgnoreCase(builtin)) {
                    return new Transition(TransitionType.TRANSITION_TO_RIGHT);
                }
                return new Transition(TransitionType.TRANSITION_NULL);
            } else {
                // A custom transition is identified by its effect id, the same value getId returns
                // for it.
                return new Transition(this.filterInternal.getId());
            }
        } else {

            return new Transition(TransitionType.TRANSITION_NULL);
        }
    }

    /**
     * 获得uniform的值
     *
     * @return uniform值的集合
     */
    public UniformValue[] getUniformValues(String name) {
        if (this.filterInternal != null) {
            return this.filterInternal.getUniformValues(name);
        }

        return null;
    }

    /**
     * 获取该滤镜的顶点着色器
     *
     * @hide
     * @return 当用内置滤镜时为空
     */
    public String getVertexShader() {
        if (this.filterInternal != null) {
            return this.filterInternal.getType();
        }
        return null;
    }

    /**
     * 是否是内置滤镜
     */
    public boolean isBuiltin() {
        // Uses the same null-or-empty test as the constructor, so it is true exactly when the
        // constructor skipped creating the effect.
        return !TextUtils.isEmpty(builtin);
    }

    /**
     * 设置三维模板动画配置
     *
     * @param onlyUUID
     */
    public VisualCustomFilter set3DAnimConfig(String onlyUUID) {
        if (this.filterInternal != null) {
            this.filterInternal.setName(onlyUUID);
        }

        return this;
    }

    public VisualCustomFilter setAttribute(String key, float[] values) {
        if (this.filterInternal != null) {
            this.filterInternal.setSourceFloats(key, values);
        }
        return this;
    }

    /**
     * 设置duration
     *
     * @param duration
     */
    public VisualCustomFilter setDuration(float duration) {

        if (this.filterInternal != null) {
            this.filterInternal.setDuration(duration);
        }

        return this;
    }

    /**
     * 设置片元着色器
     *
     * @param fragmentshader
     */
    public VisualCustomFilter setFragmentShader(String fragmentshader) {

        if (this.filterInternal != null) {
            this.filterInternal.setSource(fragmentshader);
        }

        return this;
    }

    /**
     * @param input 输入滤镜
     */
    public VisualCustomFilter setInput(List<VisualCustomFilter> input) {
        // Snapshots the list, so later changes to the caller's list are not seen here.
        applyFilterList(input, true, true);
        return this;
    }

    /**
     * 设置输入滤镜
     *
     * @param input
     */
    public VisualCustomFilter setInput(VisualCustomFilter... input) {
        // Wraps the varargs array without copying; calling with no arguments stores an empty list,
        // which differs from the null-clearing path, and a null array reference makes
        // Arrays.asList throw.
        applyFilterList(Arrays.asList(input), false, true);
        return this;
    }

    /**
     * 设置滤镜的名字
     *
     * @param name 滤镜名
     */
    public VisualCustomFilter setName(String name) {

        if (this.filterInternal != null) {
            this.filterInternal.removeChild(name);
        }

        return this;
    }

    /**
     * @param filter 转场的其他滤镜
     */
    public VisualCustomFilter setOther(List<VisualCustomFilter> filter) {
        // Copies like setInput(List), but targets others and setChildren.
        applyFilterList(filter, true, false);
        return this;
    }


    /**
     * 设置转场的其他滤镜
     *
     * @param other
     */
    public VisualCustomFilter setOther(VisualCustomFilter... other) {
        // Like the varargs setInput, keeps a view of the array and targets others.
        applyFilterList(Arrays.asList(other), false, false);
        return this;
    }

    /**
     * 设置重复模式(0 或 1)
     */
    public VisualCustomFilter setRepeatMode(int repeatmode) {
        // Values other than 0 and 1 are dropped silently; accepted values go to the effect as
        // setSize(8, mode).
        if (this.filterInternal != null && repeatmode >= 0 && repeatmode <= 1) {
            this.filterInternal.setSize(8, repeatmode);
        }
        return this;
    }

    /**
     * 设置脚本
     */
    public VisualCustomFilter setScript(String script) {
        if (this.filterInternal != null)
            this.filterInternal.setAttribute(script);
        return this;
    }


    public VisualCustomFilter setTextureNames(String[] names) {

        if (this.filterInternal != null) {
            this.filterInternal.setTextureNames(names);
        }

        return this;
    }

    public VisualCustomFilter setTextureResources(TextureResource[] textureresources) {

        if (this.filterInternal != null) {
            this.filterInternal.setTextures(textureresources);
        }
        return this;
    }

    /**
     * float
     */
    public VisualCustomFilter setUniform(String key, float value) {
        // Wraps the value in a one-element array and reuses the float[] overload, so
        // setUniform("a", 0.5f) stores {0.5f} through setAttributeFloats.
        if (filterInternal != null)
            setUniform(key, new float[]{value});
        return this;
    }

    /**
     * int
     */
    public VisualCustomFilter setUniform(String key, int value) {
        // Ints go through setIntUniform, a different path from appendScriptConfig's
        // setAttributeInt.
        if (this.filterInternal != null)
            this.filterInternal.setIntUniform(key, value);
        return this;
    }

    public VisualCustomFilter setUniform(String key, Matrix4f value) {

        if (this.filterInternal != null) {
            this.filterInternal.setMatrixUniform(key, value);
        }

        return this;
    }

    public VisualCustomFilter setUniform(String key, float[] value) {
        // Also the target of the single-float overload.
        if (this.filterInternal != null)
            this.filterInternal.setAttributeFloats(key, value);
        return this;
    }

    /**
     * 设置uniform值
     *
     * @param key     填写一个uniform[i]的名字,数组就按存储顺序来
     * @param uniform 此uniform项
     * @return 链式调用
     */
    public VisualCustomFilter setUniform(String key, UniformValue[] uniform) {
        // Defaults allPass to false.
        return setUniform(key, uniform, false);
    }

    /**
     * 设置uniform值
     *
     * @param key       填写一个uniform[i]的名字,数组就按存储顺序来
     * @param uniform   此uniform项
     * @param allPass   仅仅传输一个,还是全部都会传输到shader
     * @return 链式调用
     */
    public VisualCustomFilter setUniform(String key, UniformValue[] uniform, boolean allPass) {

        if (this.filterInternal != null) {
            this.filterInternal.setUniformValues(key, uniform, allPass);
        }

        return this;
    }

    public void setVersion(int version) {
        // The version is stored in every case; from 8 upward the effect also receives setSize(128,
        // 0), while lower versions leave the effect unchanged, even if 8 or more was set earlier.
        this.version = version;
        if (version >= 8 && this.filterInternal != null) {
            this.filterInternal.setSize(128, 0);
        }
    }

    /**
     * 设置顶点着色器
     *
     * @param vertexshader
     */
    public VisualCustomFilter setVertexShader(String vertexshader) {

        if (this.filterInternal != null) {
            this.filterInternal.removeAttribute(vertexshader);
        }

        return this;
    }

    @Override
    public String toString() {
        // Custom filters show the effect name and built-ins the stored name; of each child list
        // only the first entry's name appears, or an empty string for a null or empty list.
        String value;
        if (filterInternal != null) {
            value = "name=" + filterInternal.getName();
        } else {
            value = "buildin:" + builtin;
        }
        return "VisualCustomFilter{" +
                value +
                ", inputs ='" + (inputs != null && inputs.size() > 0 ? inputs.get(0).getName() : "") + '\'' +
                ", others='" + (others != null && others.size() > 0 ? others.get(0).getName() : "") + '\'' +
                '}';
    }

    /**
     * 获取此滤镜是否作为转场特技
     *
     * @return byTransiton
     */
    public boolean useByTransition() {
        return byTransition;
    }

}
